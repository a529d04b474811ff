/*
 * Shows a row of theme thumbnails, loaded by Glide from the drawable resource ids in items. Each
 * cell is checked when its position equals VideoProject's gif style. A tap stores the position as
 * the new gif style, or -1 for the first cell, and then passes the raw position to the listener.
 * The adapter does not refresh its own cells after a tap.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import video.art.official.pipvideomaker.R;
import video.art.official.pipvideomaker.activity.VideoPreviewActivity;

public class ThemeAdapter extends RecyclerView.Adapter {

    /**
     * Drawable resource ids, one per theme, in display order.
     */
    private ArrayList<Integer> items = new ArrayList<>();
    private VideoPreviewActivity activity;
    private VideoProject selection;
    private OnThemeSelectedListener listener;
    private LayoutInflater inflater;

    public ThemeAdapter(VideoPreviewActivity activity, ArrayList<Integer> items, OnThemeSelectedListener
            listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
        selection = new VideoProject();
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
        bindHolder((ThemeHolder) holder, position);
    }

    public ThemeHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.movie_theme_items, parent, false);
        return new ThemeHolder(v);
    }

    public void bindHolder(final ThemeHolder holder, final int position) {
        // FIT_XY stretches each thumbnail to fill the cell, whatever its aspect ratio.
        holder.thumb.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(activity).load(items.get(position)).into(holder.thumb);


        // Since tapping the first cell stores -1, no box matches the stored value after that tap.
        holder.checkBox.setChecked(position == selection.getGifStyle());

        holder.clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the first theme clears the selection
                if (position == 0) {
                    selection.setGifStyle(-1);
                } else {
                    selection.setGifStyle(position);
                }
                // The listener always receives the tapped position, including 0, not the -1 that
                // was stored.
                listener.onThemeSelected(position);

            }
        });

    }


    public interface OnThemeSelectedListener {
        void onThemeSelected(int position);
    }

    public class ThemeHolder extends RecyclerView.ViewHolder {

        private View root;
        private ImageView thumb;
        private TextView themeName;
        CheckBox checkBox;
        private View clickableView;

        public ThemeHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbSelect);
            thumb = itemView.findViewById(R.id.ivThumb);
            themeName = itemView.findViewById(R.id.tvThemeName);
            clickableView = itemView.findViewById(R.id.clickableView);
            root = itemView;
        }
    }


}
