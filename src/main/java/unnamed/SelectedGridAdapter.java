/*
 * Shows the chosen images as a reorderable grid backed by VideoProject.getSelectedImages(), with
 * exactly one cell per image. Each cell loads its thumbnail with Glide and has remove and edit
 * buttons. The remove button is hidden once two or fewer images are left. Removing lowers
 * VideoProject.processedIndex, sets imagesChanged, calls the optional click listener and refreshes
 * the whole grid. moveItem swaps two entries and animates the move, which is why the click
 * handlers read the holder's current adapter position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Collections;

import video.art.official.pipvideomaker.R;

public class SelectedGridAdapter extends RecyclerView.Adapter {

    final int typeAddButton = 1;

    final int typeItem = 0;
    private ViewItemClickListener<Object> itemClickListener;
    private RequestManager imageLoader;
    private LayoutInflater inflater;
    private VideoProject selection;
    private OnEditRequestedListener listener;

    public SelectedGridAdapter(Context context, OnEditRequestedListener listener) {
        selection = new VideoProject();
        inflater = LayoutInflater.from(context);
        imageLoader = Glide.with(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Unlike a grid with trailing placeholders, the count is exactly the number of selected
        // images.
        return selection.getSelectedImages().size();
    }

    public ImageData getItem(int position) {

        ArrayList<ImageData> images = selection.getSelectedImages();
        // An out-of-range position gets a new empty ImageData instead of throwing.
        if (images.size() <= position) {
            return new ImageData();
        } else {
            return images.get(position);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SelectedGridHolder) holder, position);
    }

    public SelectedGridHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.grid_selected_item, parent, false);
        SelectedGridHolder holder = new SelectedGridHolder(v);
        if (getItemViewType(viewType) == typeAddButton) {
            v.setVisibility(View.INVISIBLE);

        } else {
            v.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    public void bindHolder(final SelectedGridHolder holder, final int position) {
        // Always visible, because every position here is a real image.
        holder.itemView.setVisibility(View.VISIBLE);
        final ImageData item = getItem(position);
        imageLoader.load(item.imagePath).into(holder.thumb);

        // keep at least two images
        if (getItemCount() <= 2) {
            // With three images every cell shows remove; after one is removed, the refresh hides
            // it on both remaining cells.
            holder.removeButton.setVisibility(View.GONE);
        } else {
            holder.removeButton.setVisibility(View.VISIBLE);
        }

        // Positions are 0-based, so the first cell is labelled 1.
        holder.number.setText(String.valueOf(position + 1));

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position: a drag moves cells without binding them again.
                int position = holder.getAdapterPosition();
                // Lowers processedIndex to at most the cell before the removed one; for example,
                // index 4 and removing position 3 gives min(4, 2) = 2.
                VideoProject.processedIndex = Math.min(VideoProject.processedIndex, Math.max(0, position - 1));
                // Set on every removal, even when processedIndex does not change.
                VideoProject.imagesChanged = true;
                selection.removeImage(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item);
                }
                // Full refresh because every later cell's number shifts after a removal.
                notifyDataSetChanged();
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the holder's current position, which stays correct after moveItem
                // without a rebind.
                listener.onEditRequested(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Collections.swap exchanges just the two entries, so dragging one step at a time moves an
     * item along its path; notifyItemMoved animates the change without rebinding the cells.
     */
    public synchronized void moveItem(int oldPos, int newPos) {
        Collections.swap(selection.getSelectedImages(), oldPos, newPos);
        notifyItemMoved(oldPos, newPos);

    }


    public interface OnEditRequestedListener {
        void onEditRequested(int position);
    }

    public class SelectedGridHolder extends RecyclerView.ViewHolder {

        private ImageView thumb;
        private ImageView removeButton;
        View itemView;
        private ImageView editButton;
        private TextView number;

        public SelectedGridHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            number = itemView.findViewById(R.id.textNumber);
            // The number is bound each time but stays hidden, because nothing here makes it
            // visible.
            number.setVisibility(View.INVISIBLE);
            thumb = itemView.findViewById(R.id.ivThumb);
            removeButton = itemView.findViewById(R.id.ivRemove);
            editButton = itemView.findViewById(R.id.ivEdit);
        }
    }
}
