/*
 * Drives the single-photo editor through its tool buttons on a 200 by 100 red JPEG, using a fresh
 * activity per test. The tests check what the tools leave behind: the displayed bitmap's size,
 * pixels drawn from views, colour filters, child views of the main frame, results and saved files.
 * The small helpers click, idle the looper, read the shown bitmap, render a view to read one
 * pixel, or send a touch. Sticker tests also drive AddTextActivity and hand its result back by
 * hand.
 */
package video.art.official.pipvideomaker.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppStorage;
import unnamed.ImageData;
import unnamed.StickerView;
import video.art.official.pipvideomaker.R;
import video.art.official.pipvideomaker.TestSupport;
import video.art.official.pipvideomaker.view.HorizontalListView;

/**
 * Editing one photo: crop, effects, text stickers, the adjustment bars and saving.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPhotoTest {
    /**
     * Built anew in setUp for every test, after the shared storage and project state are reset.
     */
    private ParticularImageEditActivity activity;
    /**
     * The main ImageView; shown() assumes its drawable is a BitmapDrawable.
     */
    private ImageView mainImage;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshState();
        ImageData image = new ImageData();
        // The photo is 200 wide and 100 high; the crop and save assertions below rely on these
        // sizes.
        image.imagePath = TestSupport.writeJpeg(new File(AppStorage.baseDir, "photo.jpg"), 200, 100, Color.RED).getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParticularImageEditActivity.class)
                .putExtra("imagedataobject", image);
        // The photo reaches the editor only as the serialized ImageData extra under
        // "imagedataobject".
        activity = Robolectric.buildActivity(ParticularImageEditActivity.class, intent).setup().get();
        mainImage = activity.findViewById(R.id.ivMainImage);
    }

    /**
     * Idles the main looper after the click, so work the handler posts has run before the caller
     * asserts.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap shown() {
        return ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
    }

    /**
     * Draws the whole view into a new bitmap at its laid-out size and reads one pixel, so it sees
     * filters and child drawing, not just the source bitmap.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /**
     * Down and event times are both now, with no meta state; the event is dispatched straight to
     * the view, not through the window.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void cropTakesTheChosenRatioAndTintsOnlyItsButton() {
        click(R.id.llCrop);
        assertTrue(activity.findViewById(R.id.cropImageView).isShown());
        assertFalse(mainImage.isShown());
        // Picking a ratio tints only its own button orange with SRC_ATOP, while the fit button
        // stays white.
        click(R.id.button1_1);
        int orange = activity.getColor(R.color.buttonbackground);
        int white = activity.getColor(R.color.white);
        assertEquals(new PorterDuffColorFilter(orange, PorterDuff.Mode.SRC_ATOP), ((ImageView) activity.findViewById(R.id.button1_1)).getColorFilter());
        assertEquals(new PorterDuffColorFilter(white, PorterDuff.Mode.SRC_ATOP), ((ImageView) activity.findViewById(R.id.buttonFitImage)).getColorFilter());
        click(R.id.icDone1);
        assertTrue(mainImage.isShown());
        // A 1:1 crop of the 200 by 100 photo is 100 by 100, and the main frame's layout width is
        // set to match it.
        assertEquals(100, shown().getWidth());
        assertEquals(100, shown().getHeight());
        assertEquals(100, activity.findViewById(R.id.mainFrame).getLayoutParams().width);

        click(R.id.llCrop);
        click(R.id.icRotateRight);
        click(R.id.button16_9);
        // Back throws away the rotation and the 16:9 choice, so the shown width stays 100.
        click(R.id.icBack1);
        assertEquals(100, shown().getWidth());
        click(R.id.llCrop);
        click(R.id.icRotateLeft);
        click(R.id.buttonFitImage);
        click(R.id.icDone1);
        assertEquals(100, shown().getWidth());
        // The expected 100 by 200 is the 200 by 100 photo after one quarter turn. So the crop view
        // starts again from the photo, and the right turn made before Back does not count.
        assertEquals(200, shown().getHeight());
    }

    @Test
    public void effectTapFiltersThePhotoAndMovesTheSelection() {
        int before = pixel(mainImage, 50, 50);
        click(R.id.llEffect);
        HorizontalListView effects = activity.findViewById(R.id.hlv_effect);
        assertTrue(effects.isShown());
        // The effect list has 18 entries; item 3 is tapped by view, position and id all equal to
        // 3.
        assertEquals(18, effects.getAdapter().getCount());
        View third = effects.getChildAt(3);
        effects.performItemClick(third, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        int after = pixel(mainImage, 50, 50);
        assertNotEquals(before, after);
        // On the red photo the chosen effect leaves a pixel with little red and strong green.
        assertTrue(Color.red(after) < 60 && Color.green(after) > 200);
        // The tapped item gets the border_1 background and item 0 reverts to border_2, so only one
        // item looks selected.
        assertEquals(R.drawable.border_1, shadowOf(effects.getChildAt(3).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.border_2, shadowOf(effects.getChildAt(0).getBackground()).getCreatedFromResId());
        click(R.id.llEffect);
        assertFalse(effects.isShown());
    }

    /**
     * Runs the text round trip by hand: read the for-result intent, build AddTextActivity with it,
     * type and press Done. The result is then fed back with a null data intent. The new sticker is
     * taken as the frame's last child.
     */
    private StickerView addSticker(String text) {
        click(R.id.llText);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddTextActivity.class.getName(), asked.intent.getComponent().getClassName());
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, asked.intent).setup().get();
        ((EditText) addText.findViewById(R.id.etText)).setText(text);
        addText.findViewById(R.id.tvTextDone).performClick();
        assertTrue(addText.isFinishing());
        // Only the result code goes back; whatever builds the sticker must come from outside the
        // result intent, such as AddTextActivity.textBitmap.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(addText).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout frame = activity.findViewById(R.id.mainFrame);
        return (StickerView) frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    public void textStickersAreAddedSelectedAndDeleted() {
        // With no text typed, Done keeps the screen open and shows a toast instead of finishing.
        AddTextActivity empty = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        empty.findViewById(R.id.tvTextDone).performClick();
        assertFalse(empty.isFinishing());
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());

        FrameLayout frame = activity.findViewById(R.id.mainFrame);
        int children = frame.getChildCount();
        StickerView first = addSticker("Hello");
        StickerView second = addSticker("World");
        assertEquals(children + 2, frame.getChildCount());
        // Only the selected sticker, here the latest one, is red at (24,24); the other sticker is
        // not.
        assertEquals(Color.RED, pixel(second, 24, 24));
        assertNotEquals(Color.RED, pixel(first, 24, 24));

        // The text is drawn offset by 24, so its centre is 24 plus half the text bitmap; a down
        // event there moves the selection to the first sticker.
        touch(first, MotionEvent.ACTION_DOWN, 24 + AddTextActivity.textBitmap.getWidth() / 2f, 24 + AddTextActivity.textBitmap.getHeight() / 2f);
        assertEquals(Color.RED, pixel(first, 24, 24));
        assertNotEquals(Color.RED, pixel(second, 24, 24));

        // A down at (24,24) on the selected sticker removes it from the frame, leaving the second
        // one last.
        touch(first, MotionEvent.ACTION_DOWN, 24, 24);
        assertEquals(children + 1, frame.getChildCount());
        assertEquals(second, frame.getChildAt(frame.getChildCount() - 1));
    }

    /**
     * The second click must set GONE, not merely INVISIBLE, to pass.
     */
    private void assertToggles(int tool, int bar) {
        click(tool);
        assertTrue(activity.findViewById(bar).isShown());
        click(tool);
        assertEquals(View.GONE, activity.findViewById(bar).getVisibility());
    }

    /**
     * Throws if the photo's filter is missing or is not a ColorMatrixColorFilter. The result is
     * the 4 by 5 matrix flattened row by row.
     */
    private float[] matrixOnPhoto() {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) mainImage.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void adjustmentBarsToggleAndSetTheirMatrix() {
        assertToggles(R.id.llBrightness, R.id.ll_seek_b);
        assertToggles(R.id.llSaturation, R.id.ll_seek_sat);
        assertToggles(R.id.llContrast, R.id.ll_seek_con);

        ((SeekBar) activity.findViewById(R.id.sbBrightness)).setProgress(205);
        // Brightness progress 205 gives an identity matrix plus 10 in each colour row's offset
        // column, so every channel is raised by 10.
        assertArrayEquals(new float[]{1, 0, 0, 0, 10, 0, 1, 0, 0, 10, 0, 0, 1, 0, 10, 0, 0, 0, 1, 0}, matrixOnPhoto(), 1e-4f);
        ((SeekBar) activity.findViewById(R.id.sbSaturation)).setProgress(0);
        // Saturation 0 makes each colour row the same weighted sum of R, G and B (0.3086, 0.6094,
        // 0.082), giving grey. Each new bar replaces the matrix rather than adding to it.
        assertArrayEquals(new float[]{0.3086f, 0.6094f, 0.082f, 0, 0, 0.3086f, 0.6094f, 0.082f, 0, 0,
                0.3086f, 0.6094f, 0.082f, 0, 0, 0, 0, 0, 1, 0}, matrixOnPhoto(), 1e-4f);
        ((SeekBar) activity.findViewById(R.id.sbContrast)).setProgress(1);
        // Contrast progress 1 gives scale 2 with offset -127.5, that is 255*(1-2)/2, so mid-grey
        // 127.5 maps to itself: 127.5*2-127.5.
        assertArrayEquals(new float[]{2, 0, 0, 0, -127.5f, 0, 2, 0, 0, -127.5f, 0, 0, 2, 0, -127.5f, 0, 0, 0, 1, 0},
                matrixOnPhoto(), 1e-4f);
    }

    @Test
    public void doneSavesTheTrimmedCaptureAsJpeg() throws Exception {
        // With the permission granted first, Done saves without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.tv_done);
        TestSupport.idleUntil(() -> activity.isFinishing(), 20000);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File saved = new File(ParticularImageEditActivity.lastSavedPath);
        // Saved under the app folder's .temp_image, with the path left in the static lastSavedPath
        // for the caller.
        assertEquals(new File(AppStorage.appDir, ".temp_image"), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The saved size is the photo's own 200 by 100, so the capture is trimmed back to the
        // photo, and its centre stays red.
        assertEquals(200, jpeg.getWidth());
        assertEquals(100, jpeg.getHeight());
        assertTrue(Color.red(jpeg.getPixel(100, 50)) > 200);
    }

    @Test
    public void doneWaitsForTheStoragePermissionAndADenialKeepsTheScreen() throws Exception {
        click(R.id.tv_done);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Without the permission, Done asks with request code 112 and stays open.
        assertEquals(112, asked.requestCode);
        assertFalse(activity.isFinishing());
        activity.onRequestPermissionsResult(112, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // A denial asks nothing new (the last request is the same object) and does not finish.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertFalse(activity.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(112, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.idleUntil(() -> activity.isFinishing(), 20000);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File saved = new File(ParticularImageEditActivity.lastSavedPath);
        // Granting through the same callback then goes on to save and finish with RESULT_OK.
        assertTrue(saved.getPath().startsWith(AppStorage.appDir.getPath()) && saved.length() > 0);
    }

    @Test
    public void cropToContentKeepsTheOpaqueBoundsOrNothing() {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap has no content, so the result is null.
        assertNull(activity.cropToContent(bitmap));
        for (int x = 10; x <= 20; x++) {
            // Pixels for x 10 to 20 sit at y 5 when x is below 15 and at y 8 otherwise. The bounds
            // are x 10..20 and y 5..8, that is 11 wide and 4 high.
            bitmap.setPixel(x, x < 15 ? 5 : 8, Color.BLUE);
        }
        Bitmap trimmed = activity.cropToContent(bitmap);
        assertEquals(11, trimmed.getWidth());
        assertEquals(4, trimmed.getHeight());
    }
}
