/*
 * Shows video files as RecyclerView rows, each with the file name, a Glide thumbnail, a play
 * button and an overflow menu. Tapping the thumbnail or play button hands the row position to the
 * listener. The overflow button records its row in selectedPosition and opens a popup menu.
 * CreationMenuHandler reads that field to share the video, delete it after a confirmation dialog,
 * or open it in a viewer. Sharing first runs the media scanner and then sends the content uri the
 * scan produced.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import video.art.official.pipvideomaker.R;

public class CreationAdapter extends RecyclerView.Adapter {

    /**
     * Assigned from the constructor argument without copying, so deleting a row also removes the
     * path from the caller's list.
     */
    private List<String> paths;
    private Context context;
    private OnCreationClickListener listener;

    /**
     * Row whose overflow button was tapped last; share, delete and view all act on this row, not
     * on the row the menu was drawn from.
     */
    private int selectedPosition;

    public CreationAdapter(Context context, ArrayList<String> paths, OnCreationClickListener
            listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CreationHolder) holder, position);
    }

    public CreationHolder createHolder(ViewGroup parent, int viewType) {

        // Inflated without attaching because RecyclerView adds the view itself; every row uses
        // this one layout, whatever viewType is.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.creation_item, parent, false);

        return new CreationHolder(itemView);
    }

    /**
     * The listeners below capture the position at bind time, and a row keeps that value until it
     * is bound again.
     */
    public void bindHolder(final CreationHolder holder, final int position) {
        String path = paths.get(position);
        File file = new File(path);

        holder.title.setText(file.getName());

        // Glide loads the path asynchronously; binding a recycled row replaces the request its
        // thumbnail had before.
        Glide.with(context).load(path).into(holder.thumbnail);

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        // Same callback as the thumbnail, so both controls trigger the same item action.
        holder.playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(holder.overflow);
                // Set after show() but still in time: a menu item can only be clicked after this
                // handler returns, so the handler always reads this row.
                selectedPosition = position;
            }
        });


    }


    private void showPopupMenu(View view) {
        // The wrapper applies the popup style to the menu without changing the adapter's context.
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.MyPopupMenu11);
        PopupMenu popup = new PopupMenu(ctw, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.main_album, popup.getMenu());
        popup.setOnMenuItemClickListener(new CreationMenuHandler());
        popup.show();
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public interface OnCreationClickListener {
        void onItemClick(int position);
    }

    public class CreationHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail, overflow, playPause;

        public CreationHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            thumbnail = view.findViewById(R.id.thumbnail);
            overflow = view.findViewById(R.id.overflow);
            playPause = view.findViewById(R.id.playpause);

        }
    }

    /**
     * Handles the three entries of the overflow menu, each acting on the path at selectedPosition.
     */
    class CreationMenuHandler implements PopupMenu.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            boolean handle = false;
            // Returns true for share, delete and view to mark the click as consumed; any other id
            // returns false.
            switch (menuItem.getItemId()) {

                case R.id.action_share:
                    String videoPath = paths.get(selectedPosition);
                    shareVideo("Share Video", videoPath);
                    handle = true;
                    break;
                case R.id.action_delete:
                    // Nothing is deleted until DELETE is pressed; CANCEL, or dismissing the
                    // dialog, leaves the file and the list as they were.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Are you sure to delete ?");
                    builder.setCancelable(true);
                    builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String videoPath = paths.get(selectedPosition);
                            File file = new File(videoPath);
                            // The path leaves the list only when the file existed and was deleted;
                            // a missing file, or one that could not be deleted, stays listed.
                            if (file.exists() && file.delete()) {
                                // List.remove(Object) drops only the first equal string, so a path
                                // listed twice keeps one entry.
                                paths.remove(videoPath);
                            }
                            // Runs even when nothing was removed, and rebinds every row so the
                            // captured positions match the list again.
                            notifyDataSetChanged();
                            // The message depends on VideoRepository.videoPaths being empty, not
                            // on this adapter's own list.
                            if (VideoRepository.videoPaths.size() == 0) {
                                Toast.makeText(context, "No Video Found..", Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    });
                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                    handle = true;
                    break;
                case R.id.action_view:
                    Intent viewIntent = new Intent();
                    viewIntent.setAction(Intent.ACTION_VIEW);
                    // A content uri from the app's FileProvider, readable by the app that opens it.
                    viewIntent.setDataAndType
                            (FileProvider.getUriForFile(context, "video.art.official.pipvideomaker.provider",
                                    new File(VideoRepository.videoPaths.get(selectedPosition))),
                                    "video/*");
                    viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Needed because the context might not be an Activity, and starting an
                    // activity from a non-Activity context requires a new task.
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(viewIntent);
                    handle = true;
                    break;
                default:
                    handle = false;
                    break;
            }
            return handle;
        }
    }

    /**
     * Returns at once; the chooser opens later, from the scan completion callback.
     */
    public void shareVideo(final String subject, String videoPath) {
        // scan first so the video has a content uri to share
        MediaScannerConnection.scanFile
                (context, new String[]{videoPath}, null, new MediaScannerConnection
                        .OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        shareIntent.putExtra(Intent.EXTRA_TITLE, subject);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // Lets the task clear the chooser and whatever it launched when the task
                        // is reset from the launcher.
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        context.startActivity(Intent.createChooser(shareIntent, "share"));
                    }
                });
    }
}
