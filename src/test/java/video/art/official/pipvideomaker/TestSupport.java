package video.art.official.pipvideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdHelper;
import unnamed.AppItem;
import unnamed.AppStorage;
import unnamed.FfmpegListener;
import unnamed.FfmpegLoader;
import unnamed.ImageData;
import unnamed.VideoProject;
import video.art.official.pipvideomaker.services.ImageService;

/**
 * Shared set-up for the tests: fresh storage folders and project state, and waiting on the
 * app's background threads.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Points AppStorage at a new temporary folder and resets the project and config state. Each
     * test has its own Application, so the FfmpegLoader made for an earlier one is dropped too.
     */
    public static File freshState() throws Exception {
        Field loader = FfmpegLoader.class.getDeclaredField("instance");
        loader.setAccessible(true);
        loader.set(null, null);
        // Each test starts a Glide of its own; an earlier test's views keep the one they had.
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
        // The FileProvider keeps the storage roots it saw first; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File root = Files.createTempDirectory("videomaker").toFile();
        AppStorage.appDir = root;
        AppStorage.baseDir = new File(root, ".data");
        AppStorage.tempDir = new File(AppStorage.baseDir, "temp");
        AppStorage.outputDir = new File(root, "Videos");
        AppStorage.tempDir.mkdirs();
        AppStorage.outputDir.mkdirs();
        new VideoProject().getSelectedImages().clear();
        new VideoProject().setGifStyle(-1);
        new VideoProject().setListener(null);
        VideoProject.frames.clear();
        VideoProject.imagePaths = new ArrayList<>();
        VideoProject.processedIndex = 0;
        VideoProject.imagesChanged = false;
        VideoProject.selectedEffectId = 0;
        VideoProject.selectedThemeName = "Original";
        VideoProject.audio = null;
        VideoProject.showSplash = true;
        ImageService.ready = false;
        AdHelper.accountUrl = null;
        AdHelper.privacyUrl = null;
        AdHelper.approved = false;
        AdHelper.appList = new ArrayList<AppItem>();
        AdHelper.moreApps = new ArrayList<AppItem>();
        return root;
    }

    /** Copies the ffmpeg stand-in into the app's files as the home screen does, failing on any error. */
    public static void installFfmpeg() throws Exception {
        FfmpegLoader.getInstance(RuntimeEnvironment.getApplication()).load(new FfmpegListener() {
            public void onStart() { }
            public void onMessage(String message) { }
            public void onSuccess() { }
            public void onFailure(String message) { throw new AssertionError(message); }
            public void onFinish() { }
        });
    }

    /** Runs the main looper until the condition holds, or fails after the timeout. */
    public static void idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long until = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A JPEG of one colour. */
    public static File writeJpeg(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Adds a JPEG of the given colour to the project. */
    public static ImageData addImage(int color) throws IOException {
        ImageData image = new ImageData();
        image.imagePath = writeJpeg(new File(AppStorage.baseDir, "img" + System.nanoTime() + ".jpg"), 320, 240, color).getAbsolutePath();
        new VideoProject().getSelectedImages().add(image);
        return image;
    }

    /** Starts the ImageService as Android would and waits until it has rendered. */
    public static void runImageService() throws Exception {
        ImageService.ready = false;
        Robolectric.buildService(ImageService.class, new Intent(RuntimeEnvironment.getApplication(), ImageService.class))
                .create().startCommand(0, 1);
        idleUntil(() -> ImageService.ready, 20000);
    }
}
