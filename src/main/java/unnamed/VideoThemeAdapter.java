/*
 * Lists video themes from ThemeItem entries, each giving a thumbnail resource, a name and an
 * effect id. A cell is checked when its effect id equals VideoProject.selectedEffectId. Tapping a
 * theme whose name differs from VideoProject.selectedThemeName clears VideoProject.frames and
 * stores the new name and effect id. It then starts ImageService, resets and refreshes the
 * activity's preview, rebinds every cell and calls the listener. All of this state lives in
 * VideoProject's static fields, which the activity and the service can also reach.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.ArrayList;

import video.art.official.pipvideomaker.R;
import video.art.official.pipvideomaker.activity.VideoPreviewActivity;
import video.art.official.pipvideomaker.services.ImageService;

public class VideoThemeAdapter extends RecyclerView.Adapter {


    /**
     * Themes in display order; positions in the two getters and in bindHolder index into this
     * list.
     */
    private ArrayList<ThemeItem> items = new ArrayList<>();
    private OnThemeChosenListener listener;
    private RequestManager imageLoader;
    private LayoutInflater inflater;
    private VideoProject selection;

    int position = 0;
    VideoPreviewActivity activity;



    public VideoThemeAdapter(VideoPreviewActivity activity, ArrayList<ThemeItem>
            items, OnThemeChosenListener listener) {
        this.activity = activity;
        selection = new VideoProject();
        inflater = LayoutInflater.from(this.activity);
        this.items = items;
        imageLoader = Glide.with(this.activity);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VideoThemeHolder) holder, position);
    }


    public interface OnThemeChosenListener {
        void onThemeChosen(int position);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside items, as ArrayList.get does.
     */
    public int getThumbId(int position) {
        return items.get(position).getThumbId();
    }

    public int getEffectId(int position) {
        return items.get(position).getEffectId();
    }

    public void bindHolder(final VideoThemeHolder holder, final int position) {
        int thumbId = getThumbId(position);
        final int effectId = getEffectId(position);


        holder.thumb.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(activity).load(thumbId).into(holder.thumb);
        holder.name.setText(items.get(position).getName());


        // Checked state follows the effect id, so two themes sharing an effect id would both show
        // as checked.
        holder.checkBox.setChecked(effectId == VideoProject.selectedEffectId);

        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the names' text, so tapping the current theme changes nothing.
                if (!items.get(position).getName().equals(VideoProject.selectedThemeName)) {
                    // The logged path uses the previous theme's name, because it runs before
                    // selectedThemeName is reassigned.
                    Log.i("jj", "onClick: " + new File(AppStorage.baseDir, VideoProject.selectedThemeName).getAbsolutePath());
                    // Old frames are dropped before the new theme's fields are set and the service
                    // starts.
                    VideoProject.frames.clear();
                    VideoProject.selectedThemeName = items.get(position).getName();
                    VideoProject.selectedEffectId = items.get(position).getEffectId();
                    // regenerate the frames for the new theme
                    Intent imageService = new Intent(activity, ImageService.class);
                    activity.startService(imageService);
                    // Reset before refresh, after the new theme fields and the service start are
                    // in place.
                    activity.resetPreview();
                    activity.refreshPreview();
                    // Rebinds every cell so the checkbox moves to the theme with the new effect
                    // id.
                    notifyDataSetChanged();
                    // Called only when the theme actually changed; tapping the current theme skips
                    // it.
                    listener.onThemeChosen(position);
                }

            }
        });
    }

    /**
     * Every cell uses the same layout, whatever viewType is.
     */
    public VideoThemeHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.movie_theme_items, parent, false);
        return new VideoThemeHolder(v);
    }

    public class VideoThemeHolder extends RecyclerView.ViewHolder {


        CheckBox checkBox;
        private View clickableView;
        private View root;
        private TextView name;
        private ImageView thumb;

        public VideoThemeHolder(View v) {
            super(v);
            checkBox = v.findViewById(R.id.cbSelect);
            thumb = v.findViewById(R.id.ivThumb);
            name = v.findViewById(R.id.tvThemeName);
            clickableView = v.findViewById(R.id.clickableView);
            root = v;
        }

    }
}
