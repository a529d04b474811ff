/*
 * Robolectric tests for the saved-videos screen. setUp resets shared state with
 * TestSupport.freshState, points AppStorage.outputDir at a Videos folder on external storage and
 * writes two .mp4 files with set modification times, plus a .txt that must be ignored. open builds
 * and starts MyCreationActivity and runs the main looper; pick opens a row's overflow menu and
 * passes the chosen item to the adapter's CreationMenuHandler. The tests cover ordering and
 * playback, the empty message, sharing through a shadowed media scanner, viewing through the
 * content provider, and deletion with its confirmation dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import video.art.official.pipvideomaker.R;
import video.art.official.pipvideomaker.TestSupport;
import video.art.official.pipvideomaker.activity.MyCreationActivity;
import video.art.official.pipvideomaker.activity.VideoPlayActivity;

/**
 * My creations: the saved videos listed newest first, played, shared, deleted and viewed.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    /**
     * older gets the earlier timestamp, so it is listed second.
     */
    private File older;
    private File newer;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshState();
        // On external storage, as in the app, where the FileProvider serves it.
        AppStorage.outputDir = new File(Environment.getExternalStorageDirectory(), "Videos");
        AppStorage.outputDir.mkdirs();
        older = new File(AppStorage.outputDir, "video_a.mp4");
        newer = new File(AppStorage.outputDir, "video_b.mp4");
        Files.write(older.toPath(), new byte[]{1});
        Files.write(newer.toPath(), new byte[]{2});
        // Not an .mp4, so it must not appear in the list.
        Files.write(new File(AppStorage.outputDir, "notes.txt").toPath(), new byte[]{3});
        // Distinct modification times fix the order: newer, at 2000000000 ms, must come first.
        older.setLastModified(1000000000L);
        newer.setLastModified(2000000000L);
    }

    private MyCreationActivity activity;
    private RecyclerView list;

    private void open() {
        activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        list = activity.findViewById(R.id.rvVideos);
        // Runs pending main-looper tasks so the RecyclerView has laid out its rows before the
        // tests read its children.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the row's overflow menu and picks the item. */
    private void pick(int row, int item) {
        // The overflow click comes first, as in the app, before the item reaches a
        // CreationMenuHandler built from this adapter.
        list.getChildAt(row).findViewById(R.id.overflow).performClick();
        CreationAdapter adapter = (CreationAdapter) list.getAdapter();
        // assertTrue checks that the handler reports the item as handled.
        assertTrue(adapter.new CreationMenuHandler().onMenuItemClick(new RoboMenuItem(item)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videosAreListedNewestFirstAndPlayOnTap() {
        open();
        // Two entries: both .mp4 files, with notes.txt left out.
        assertEquals(2, VideoRepository.videoPaths.size());
        // newer leads because its modification time is larger.
        assertEquals(newer.getPath(), VideoRepository.videoPaths.get(0));
        assertEquals("video_b.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // Both the play/pause button and the thumbnail open VideoPlayActivity with that row's path
        // as EXTRA_TEXT.
        list.getChildAt(1).findViewById(R.id.playpause).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(older.getPath(), play.getStringExtra(Intent.EXTRA_TEXT));
        list.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        assertEquals(newer.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noVideoSaysSo() {
        // With both videos gone only notes.txt remains, and it is filtered out, so the list is
        // empty.
        older.delete();
        newer.delete();
        open();
        assertTrue(activity.findViewById(R.id.tvNoVideo).isShown());
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }

    /** The media scanner, which Robolectric leaves silent, reporting each file as scanned. */
    @Implements(MediaScannerConnection.class)
    public static class CompletingScanner {
        /**
         * Fixed URI that the share intent must carry as EXTRA_STREAM.
         */
        static final Uri SCANNED = Uri.parse("content://media/external/video/media/7");

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                // Calls back at once for each path, so code that waits for the scan goes on
                // synchronously.
                callback.onScanCompleted(path, SCANNED);
            }
        }
    }

    @Test
    @Config(shadows = CompletingScanner.class)
    public void shareStartsAChooserWithTheScannedVideo() {
        open();
        // Row 1 is the older video.
        pick(1, R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals("Share Video", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(CompletingScanner.SCANNED, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void viewStartsActionViewOnTheVideosContentUri() {
        open();
        // Row 0 is the newer video, so the provider path must end with video_b.mp4.
        pick(0, R.id.action_view);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("video.art.official.pipvideomaker.provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/video_b.mp4"));
        // The receiving app needs this grant to read the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("video/*", view.getType());
    }

    @Test
    public void deleteAsksThenRemovesFileAndRowUntilNoneIsLeft() {
        open();
        pick(0, R.id.action_delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels: the file and both rows stay.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(newer.exists());
        assertEquals(2, list.getAdapter().getItemCount());

        pick(0, R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newer.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(older.getPath(), VideoRepository.videoPaths.get(0));
        // Clears toast history so the last check can only see a toast raised by the final
        // deletion.
        ShadowToast.reset();

        pick(0, R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(older.exists());
        // Deleting the last video empties the shared list and shows the same toast as opening with
        // no videos.
        assertTrue(VideoRepository.videoPaths.isEmpty());
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }
}
