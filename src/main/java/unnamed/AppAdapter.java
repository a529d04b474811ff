/*
 * Binds each AppItem to an inflated app_item row, with Glide loading the icon from its icon
 * string, and opens the item's play_link with an ACTION_VIEW intent on tap; the list is the
 * caller's own and is read on every bind.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import video.art.official.pipvideomaker.R;

/**
 * The config's apps, each an icon and a name; a tap opens the app's link.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppHolder> {
    private final Activity activity;
    /**
     * Held by reference, so a caller that changes the list must notify the adapter itself.
     */
    private final ArrayList<AppItem> items;

    public AppAdapter(Activity activity, ArrayList<AppItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(activity).inflate(R.layout.app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        final AppItem item = items.get(position);
        holder.name.setText(item.app_name);
        Glide.with(activity).load(item.icon).into(holder.icon);
        // A fresh listener on every bind, because a recycled holder would otherwise keep the
        // previous row's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.play_link)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        AppHolder(View view) {
            super(view);
            // Both ids must exist in R.layout.app_item, or binding fails on a null view.
            icon = view.findViewById(R.id.ivAppIcon);
            name = view.findViewById(R.id.tvAppName);
        }
    }
}
