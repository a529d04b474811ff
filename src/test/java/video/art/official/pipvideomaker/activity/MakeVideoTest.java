/*
 * Drives the video-making screens on a fresh project per test: photo picking, the preview with its
 * theme, GIF and arrange lists, editing and music. Project state is static and shared, so any
 * VideoProject instance, this class's field included, sees what helpers and activities changed.
 * Preview tests add images, open VideoPreviewActivity, check that it started ImageService, then
 * run that service by hand until it renders. Screens that call one another are built by hand from
 * the recorded intents, and results are fed back through the shadows.
 */
package video.art.official.pipvideomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppStorage;
import unnamed.AudioData;
import unnamed.ImageData;
import unnamed.VideoProject;
import video.art.official.pipvideomaker.R;
import video.art.official.pipvideomaker.TestSupport;
import video.art.official.pipvideomaker.services.ImageService;

/**
 * Making a video, part 1: picking photos, the preview's themes, GIF overlays, arranging, editing and music.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeVideoTest {
    /**
     * Each test has its own Application, read again in setUp after the state reset.
     */
    private Application app;
    /**
     * Any instance reads the same shared selection, gif style and listener, so this one sees
     * images added through TestSupport and the activities.
     */
    private final VideoProject project = new VideoProject();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshState();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Answers the photo chooser as the system would. It checks that the wrapped request is
     * GET_CONTENT with multiple selection allowed, then returns a ClipData of count red JPEGs from
     * the cache folder.
     */
    private ImageSelectionActivity pickPhotos(int count) throws Exception {
        ImageSelectionActivity activity = Robolectric.buildActivity(ImageSelectionActivity.class).setup().get();
        activity.findViewById(R.id.tvAddPhotos).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        Intent get = picker.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertTrue(get.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            File photo = TestSupport.writeJpeg(new File(app.getCacheDir(), "photo" + i + ".jpg"), 320, 240, Color.RED);
            if (clip == null) {
                // The first URI creates the ClipData and later ones are added as items; a count of
                // 0 would return a null clip.
                clip = ClipData.newRawUri("photos", Uri.fromFile(photo));
            } else {
                clip.addItem(new ClipData.Item(Uri.fromFile(photo)));
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The preview is expected to start ImageService on creation; the service is then run here
     * until it reports ready.
     */
    private VideoPreviewActivity openPreview(int images, int color) throws Exception {
        for (int i = 0; i < images; i++) {
            TestSupport.addImage(color);
        }
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class).setup().get();
        assertEquals(ImageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        TestSupport.runImageService();
        return preview;
    }

    /**
     * Idles once so the list has bound and laid out its rows before children are read.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void threePickedPhotosReachThePreviewAsThreeFrames() throws Exception {
        VideoProject.audio = new AudioData();
        ImageSelectionActivity selection = pickPhotos(3);
        // Picking photos clears any audio set earlier on the project.
        assertNull(VideoProject.audio);
        assertEquals(3, project.getSelectedImages().size());
        for (ImageData image : project.getSelectedImages()) {
            // Picked photos are copied under baseDir rather than used from the cache folder.
            assertTrue(image.imagePath.startsWith(AppStorage.baseDir.getPath()));
        }
        selection.findViewById(R.id.tvDone).performClick();
        Intent next = shadowOf(selection).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(VideoPreviewActivity.class, next).setup();
        TestSupport.runImageService();
        assertEquals(3, VideoProject.frames.size());
        // Each image yields frameCount paths, so 3 images give 3 times frameCount.
        assertEquals(3 * VideoProject.frameCount, VideoProject.imagePaths.size());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(VideoProject.frames.get(2), size);
        assertEquals(ImageService.FRAME_WIDTH, size.outWidth);
        // The last path is the third image's frame, so each image's rendered frame closes its own
        // run of paths.
        assertEquals(VideoProject.frames.get(2), VideoProject.imagePaths.get(3 * VideoProject.frameCount - 1));
    }

    @Test
    public void doneWithTwoPhotosOnlyToasts() throws Exception {
        ImageSelectionActivity selection = pickPhotos(2);
        selection.findViewById(R.id.tvDone).performClick();
        // With two photos Done starts nothing and only shows the toast.
        assertNull(shadowOf(selection).getNextStartedActivity());
        assertEquals("Select at least 3 images", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removalInEditModeStopsAtThreeAndBackRendersAgain() throws Exception {
        VideoPreviewActivity preview = openPreview(4, Color.BLUE);
        preview.findViewById(R.id.tvAddMore).performClick();
        ShadowActivity.IntentForResult add = shadowOf(preview).getNextStartedActivityForResult();
        // Built from the preview's for-result intent, so the selection screen runs in its edit
        // mode.
        ImageSelectionActivity activity = Robolectric.buildActivity(ImageSelectionActivity.class, add.intent).setup().get();
        RecyclerView grid = list(activity, R.id.rvSelectedImages);
        grid.getChildAt(2).findViewById(R.id.ivRemove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, project.getSelectedImages().size());
        // After the image at position 2 is removed, processedIndex is 1, so rendering resumes from
        // there.
        assertEquals(1, VideoProject.processedIndex);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("At least 3 images require"));
        // Once three images remain, the remove buttons are hidden and a toast says why.
        assertFalse(grid.getChildAt(0).findViewById(R.id.ivRemove).isShown());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        shadowOf(preview).receiveResult(add.intent, Activity.RESULT_CANCELED, null);
        // Moves the paused looper's clock forward 600 ms, so delayed work posted on the cancel
        // runs; only then is the new service start expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ImageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        TestSupport.runImageService();
        assertEquals(3, VideoProject.frames.size());
        assertEquals(3 * VideoProject.frameCount, VideoProject.imagePaths.size());

        // In edit mode Done with three images finishes with RESULT_OK instead of opening a
        // preview.
        ImageSelectionActivity again = Robolectric.buildActivity(ImageSelectionActivity.class, add.intent).setup().get();
        again.findViewById(R.id.tvDone).performClick();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    @Test
    public void arrangingKeepsTwoAndMarksImagesChanged() throws Exception {
        VideoPreviewActivity preview = openPreview(3, Color.BLUE);
        RecyclerView arrange = list(preview, R.id.rvArrange);
        // The preview's arrange list has no three-image floor: removal goes down to two and marks
        // imagesChanged.
        arrange.getChildAt(2).findViewById(R.id.ivRemove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, project.getSelectedImages().size());
        assertEquals(1, VideoProject.processedIndex);
        assertTrue(VideoProject.imagesChanged);
        // With two left, the remove buttons are hidden.
        assertFalse(arrange.getChildAt(0).findViewById(R.id.ivRemove).isShown());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ImageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        TestSupport.runImageService();
        assertEquals(2, VideoProject.frames.size());
        assertEquals(2 * VideoProject.frameCount, VideoProject.imagePaths.size());
    }

    @Test
    public void afterADragEditAndRemoveTakeTheMovedImage() throws Exception {
        VideoPreviewActivity preview = openPreview(3, Color.BLUE);
        RecyclerView arrange = list(preview, R.id.rvArrange);
        ImageData first = project.getSelectedImages().get(0);
        // ItemTouchHelper adds itself as the list's first item decoration, so its private callback
        // is read by reflection and onMove is called directly to move row 0 to row 1.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(arrange.getItemDecorationAt(0))).onMove(arrange,
                arrange.findViewHolderForAdapterPosition(0), arrange.findViewHolderForAdapterPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        View moved = arrange.findViewHolderForAdapterPosition(1).itemView;
        moved.findViewById(R.id.ivEdit).performClick();
        ImageData sent = (ImageData) shadowOf(preview).getNextStartedActivityForResult().intent.getSerializableExtra("imagedataobject");
        // Edit and remove on the moved row act on the image that was first, so the rows follow the
        // moved data.
        assertEquals(first.imagePath, sent.imagePath);
        moved.findViewById(R.id.ivRemove).performClick();
        assertEquals(2, project.getSelectedImages().size());
        assertFalse(project.getSelectedImages().contains(first));
    }

    @Test
    public void anotherThemeRendersTheFramesAgainWithItsEffect() throws Exception {
        VideoPreviewActivity preview = openPreview(3, Color.RED);
        // Frames are 640 by 480 or larger around (320,240), and a red photo stays red with the
        // original theme.
        int before = BitmapFactory.decodeFile(VideoProject.frames.get(0)).getPixel(320, 240);
        assertTrue(Color.red(before) > 200 && Color.green(before) < 60);

        View grey = list(preview, R.id.rvThemes).getChildAt(1);
        assertEquals("Grey", ((TextView) grey.findViewById(R.id.tvThemeName)).getText().toString());
        // Choosing Grey sets effect id 1 and clears the frames before a new render starts.
        grey.findViewById(R.id.clickableView).performClick();
        assertEquals("Grey", VideoProject.selectedThemeName);
        assertEquals(1, VideoProject.selectedEffectId);
        assertTrue(VideoProject.frames.isEmpty());
        assertEquals(ImageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        TestSupport.runImageService();
        assertEquals(3, VideoProject.frames.size());
        int after = BitmapFactory.decodeFile(VideoProject.frames.get(0)).getPixel(320, 240);
        // After the grey render, red and green are within 10 of each other.
        assertTrue(Math.abs(Color.red(after) - Color.green(after)) < 10);
    }

    @Test
    public void gifTapSetsTheStyleAndTheFirstClearsIt() throws Exception {
        VideoPreviewActivity preview = openPreview(3, Color.RED);
        // Seven GIF entries; Glide decodes the thumbnails in the background, so the test waits
        // until both are GifDrawables.
        RecyclerView gifs = list(preview, R.id.rvGifs);
        assertEquals(7, gifs.getAdapter().getItemCount());
        ImageView gif1 = gifs.getChildAt(1).findViewById(R.id.ivThumb);
        ImageView gif2 = gifs.getChildAt(2).findViewById(R.id.ivThumb);
        TestSupport.idleUntil(() -> gif1.getDrawable() instanceof GifDrawable && gif2.getDrawable() instanceof GifDrawable, 20000);
        // Different first pixels show that rows 1 and 2 load different GIFs.
        assertNotEquals(((GifDrawable) gif1.getDrawable()).getFirstFrame().getPixel(0, 0),
                ((GifDrawable) gif2.getDrawable()).getFirstFrame().getPixel(0, 0));
        gifs.getChildAt(2).findViewById(R.id.clickableView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The style equals the tapped position, and the row's checkbox becomes checked; tapping
        // row 0 sets the style back to -1.
        assertEquals(2, project.getGifStyle());
        assertTrue(((CheckBox) gifs.getChildAt(2).findViewById(R.id.cbSelect)).isChecked());
        gifs.getChildAt(0).findViewById(R.id.clickableView).performClick();
        assertEquals(-1, project.getGifStyle());
    }

    @Test
    public void editResultReplacesTheImagePath() throws Exception {
        VideoPreviewActivity preview = openPreview(3, Color.RED);
        list(preview, R.id.rvArrange).getChildAt(1).findViewById(R.id.ivEdit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(ParticularImageEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        ImageData sent = (ImageData) edit.intent.getSerializableExtra("imagedataobject");
        assertEquals(project.getSelectedImages().get(1).imagePath, sent.imagePath);

        ParticularImageEditActivity.lastSavedPath = TestSupport.writeJpeg(new File(AppStorage.appDir, "edited.jpg"), 100, 100, Color.GREEN).getPath();
        // The result comes with null data; the replacement path is taken from the static
        // lastSavedPath.
        shadowOf(preview).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertEquals(ParticularImageEditActivity.lastSavedPath, project.getSelectedImages().get(1).imagePath);
        // Only the edited image, at position 1, changes, and processedIndex becomes 1 with
        // imagesChanged set.
        assertEquals(1, VideoProject.processedIndex);
        assertTrue(VideoProject.imagesChanged);
    }

    @Test
    public void pickedMusicSetsTheProjectAudio() throws Exception {
        // Loads the ffmpeg binary into the app's files as the home screen does, failing the test
        // on any error.
        TestSupport.installFfmpeg();
        File track = new File(app.getCacheDir(), "track.mp3");
        // The test's own 3-second sine MP3 is made by an ffmpeg found on the host's PATH.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=duration=3", track.getPath()).start();
        assertEquals(0, ffmpeg.waitFor());

        VideoPreviewActivity preview = openPreview(3, Color.RED);
        preview.findViewById(R.id.tvMusic).performClick();
        Intent picker = shadowOf(preview).getNextStartedActivity();
        assertEquals("audio/*", ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(preview).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(track)));
        assertTrue(new File(VideoProject.audio.path).length() > 0);
        // The project's audio points to a non-empty file whose measured length is 3000 ms, within
        // 100 ms.
        assertEquals(3000, VideoProject.audio.durationMs, 100);
    }
}
