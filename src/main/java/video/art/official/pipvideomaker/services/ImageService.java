/*
 * Runs on IntentService's worker thread, one intent at a time. Each selected image from
 * VideoProject.processedIndex on, capped at the current frame count, becomes a 640x480 JPEG with
 * the theme's colour matrix, named frame_<i>.jpg in a folder named after the theme; its path
 * replaces or is appended to VideoProject.frames at i, and the list is trimmed to the image count.
 * Frames are then expanded into imagePaths and ready is raised, which VideoPreviewActivity waits
 * for before starting another pass.
 */
package video.art.official.pipvideomaker.services;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AppStorage;
import unnamed.ImageData;
import unnamed.ImageFilters;
import unnamed.VideoProject;

/**
 * Renders the selected images, from VideoProject.processedIndex on, into JPEG frames of one fixed
 * even size with the selected theme's effect, in the theme's folder under AppStorage.baseDir; keeps
 * VideoProject.frames and imagePaths in order and sets ready when done.
 */
public class ImageService extends IntentService {
    public static final int FRAME_WIDTH = 640;
    public static final int FRAME_HEIGHT = 480;
    /**
     * volatile because the worker thread writes it and the main thread reads it.
     */
    public static volatile boolean ready;

    public ImageService() {
        super("ImageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Cleared first so the preview does not start another pass while this one runs.
        ready = false;
        VideoProject project = new VideoProject();
        ArrayList<ImageData> images = project.getSelectedImages();
        ArrayList<String> frames = VideoProject.frames;
        File folder = new File(AppStorage.baseDir, VideoProject.selectedThemeName);
        folder.mkdirs();
        // Capped at frames.size() so the list gets no gaps: with 3 frames and processedIndex 5,
        // rendering starts at 3 and appends in order.
        int start = Math.min(VideoProject.processedIndex, frames.size());
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(ImageFilters.getMatrix(VideoProject.selectedEffectId)));
        for (int i = start; i < images.size(); i++) {
            File frame = new File(folder, "frame_" + i + ".jpg");
            renderFrame(images.get(i).imagePath, frame, paint);
            if (i < frames.size()) {
                frames.set(i, frame.getAbsolutePath());
            } else {
                frames.add(frame.getAbsolutePath());
            }
        }
        // Drops frames left over after photos were removed: 5 frames and 3 images leave 3.
        while (frames.size() > images.size()) {
            frames.remove(frames.size() - 1);
        }
        // Marks every image as processed; a later edit or reorder lowers it again.
        VideoProject.processedIndex = images.size();
        ArrayList<String> paths = new ArrayList<>();
        for (String frame : frames) {
            // Each frame is repeated frameCount times: frames A, B with frameCount 3 give A, A, A,
            // B, B, B.
            for (int j = 0; j < VideoProject.frameCount; j++) {
                paths.add(frame);
            }
        }
        VideoProject.imagePaths = paths;
        ready = true;
    }

    /**
     * Fits the image, centred, on a black frame of the fixed size.
     */
    private static void renderFrame(String path, File out, Paint paint) {
        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        Bitmap source = BitmapFactory.decodeFile(path);
        // An undecodable file still yields an all-black frame, keeping frame numbers aligned with
        // the images.
        if (source != null) {
            // The smaller ratio fits the whole image: 1280x720 gives min(0.5, 0.667) = 0.5, so it
            // is drawn 640x360 at top 60 with black bands above and below.
            float scale = Math.min((float) FRAME_WIDTH / source.getWidth(), (float) FRAME_HEIGHT / source.getHeight());
            int w = Math.round(source.getWidth() * scale);
            int h = Math.round(source.getHeight() * scale);
            int left = (FRAME_WIDTH - w) / 2;
            int top = (FRAME_HEIGHT - h) / 2;
            canvas.drawBitmap(source, null, new Rect(left, top, left + w, top + h), paint);
        }
        try {
            FileOutputStream stream = new FileOutputStream(out);
            // JPEG at quality 90.
            frame.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
