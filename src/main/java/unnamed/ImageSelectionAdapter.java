/*
 * Shows the chosen images in a grid backed by VideoProject.getSelectedImages(). Unless showAll is
 * set, 20 invisible placeholder cells follow the real ones. Each real cell loads its thumbnail
 * with Glide and has a remove button. Removing an image updates the selection, calls the optional
 * click listener and then refreshes the grid. In the activity's edit mode, removal also lowers
 * VideoProject.processedIndex, and the remove buttons are hidden once three or fewer images are
 * left.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import video.art.official.pipvideomaker.R;
import video.art.official.pipvideomaker.activity.ImageSelectionActivity;

public class ImageSelectionAdapter extends RecyclerView.Adapter {

    /**
     * View type for the placeholder cells after the real images; those cells are laid out but kept
     * invisible.
     */
    final int typeAddButton = 1;
    /**
     * When true, only the real images are counted and no placeholder cells are added.
     */
    public boolean showAll = false;
    final int typeItem = 0;
    ImageSelectionActivity activity;
    private RequestManager imageLoader;
    private LayoutInflater inflater;
    private ViewItemClickListener<Object> itemClickListener;
    private VideoProject selection;

    public ImageSelectionAdapter(ImageSelectionActivity activity) {
        this.activity = activity;
        selection = new VideoProject();
        inflater = LayoutInflater.from(activity);
        imageLoader = Glide.with(activity);
    }

    public void setItemClickListener(ViewItemClickListener<Object> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        ArrayList<ImageData> images = selection.getSelectedImages();
        // For example, 5 images with showAll false give 25 cells: positions 0 to 4 are images and
        // 5 to 24 are placeholders.
        return showAll ? images.size() : images.size() + 20;
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder type depends only on the position passing the number of real images, so
        // it shifts whenever an image is removed.
        if (!showAll && position >= selection.getSelectedImages().size()) {
            return typeAddButton;
        }
        return typeItem;
    }

    private boolean isAtMinimum() {
        // True only in edit mode with three or fewer images; for example, three images in edit
        // mode hide every remove button.
        return selection.getSelectedImages().size() <= 3 && activity.isEditMode;
    }

    public ImageData getItem(int position) {

        ArrayList<ImageData> images = selection.getSelectedImages();
        // A position past the real images, such as a placeholder, gets a new empty ImageData
        // instead of an exception.
        if (images.size() > position) {
            return images.get(position);
        }
        return new ImageData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImageSelectionHolder) holder, position);
    }

    public ImageSelectionHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.grid_selected_item, parent, false);
        ImageSelectionHolder holder = new ImageSelectionHolder(v);
        if (getItemViewType(viewType) == typeAddButton) {
            v.setVisibility(View.INVISIBLE);

        } else {
            v.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    public void bindHolder(final ImageSelectionHolder holder, final int position) {

        // Visibility is set on every bind because holders are reused between placeholder and image
        // positions.
        if (getItemViewType(position) == typeAddButton) {
            holder.itemView.setVisibility(View.INVISIBLE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            final ImageData item = getItem(position);

            imageLoader.load(item.imagePath).into(holder.thumb);

            if (isAtMinimum()) {
                holder.removeButton.setVisibility(View.GONE);
            } else {
                holder.removeButton.setVisibility(View.VISIBLE);
            }

            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside edit mode processedIndex is left alone.
                    if (activity.isEditMode) {
                        // Keeps processedIndex at or below the cell before the removed one; for
                        // example, index 5 and removing position 2 gives min(5, 1) = 1, and
                        // removing position 0 gives 0.
                        VideoProject.processedIndex = Math.min(VideoProject.processedIndex, Math
                                .max(0, position - 1));
                    }
                    // Uses the position captured at bind time; the notifyDataSetChanged below
                    // rebinds every cell so later taps see the new positions.
                    selection.removeImage(position);

                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, item);
                    }
                    // Checked after the removal, so the warning appears on the removal that brings
                    // the count down to three.
                    if (isAtMinimum()) {
                        Toast.makeText(activity,
                                "At least 3 images require \nif you want to remove this images than add more images.",
                                Toast
                                        .LENGTH_LONG)
                                .show();
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public class ImageSelectionHolder extends RecyclerView.ViewHolder {
        private View clickableView;
        private ImageView editButton;
        View itemView;
        private ImageView removeButton;
        private ImageView thumb;

        public ImageSelectionHolder(View v) {
            super(v);
            itemView = v;
            thumb = v.findViewById(R.id.ivThumb);
            removeButton = v.findViewById(R.id.ivRemove);
            clickableView = v.findViewById(R.id.clickableView);
            editButton = v.findViewById(R.id.ivEdit);
            // Edit buttons are always hidden in this grid.
            editButton.setVisibility(View.GONE);
        }
    }
}
