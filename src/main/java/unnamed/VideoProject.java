package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

import video.art.official.pipvideomaker.other_class.activity.SplashScreenFB;

/**
 * The one video project. All state is static, so every new VideoProject() sees the same images,
 * GIF style and listener.
 */
public class VideoProject {
    private static final ArrayList<ImageData> selectedImages = new ArrayList<>();
    private static int gifStyle = -1;
    private static ProgressListener listener;

    public static int processedIndex;
    public static boolean imagesChanged;
    public static int selectedEffectId = 0;
    public static String selectedThemeName = "Original";
    /** One rendered frame file per selected image. */
    public static ArrayList<String> frames = new ArrayList<>();
    /** The concat entries: each frame listed frameCount times. */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public static int frameCount = 30;
    public static float imageDuration = 2f;
    public static AudioData audio;
    public static boolean showSplash = true;

    /**
     * The live shared list, not a copy; changes go straight into the project.
     */
    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public void removeImage(int position) {
        selectedImages.remove(position);
    }

    public int getGifStyle() {
        return gifStyle;
    }

    public void setGifStyle(int style) {
        gifStyle = style;
    }

    public ProgressListener getListener() {
        return listener;
    }

    public void setListener(ProgressListener progressListener) {
        listener = progressListener;
    }

    /**
     * Stores the image paths, the theme, the effect and the image duration.
     */
    public void saveProject(Context context) {
        // Only the paths are stored, one per line.
        ArrayList<String> paths = new ArrayList<>();
        for (ImageData data : selectedImages) {
            paths.add(data.imagePath);
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("project", Context.MODE_PRIVATE).edit();
        editor.putString("images", TextUtils.join("\n", paths));
        editor.putString("theme", selectedThemeName);
        editor.putInt("effect", selectedEffectId);
        editor.putFloat("duration", imageDuration);
        // apply writes to disk in the background, but readers see the values at once.
        editor.apply();
    }

    public void show(Activity activity) {
        // With showSplash false this does nothing.
        if (showSplash) {
            activity.startActivity(new Intent(activity, SplashScreenFB.class));
        }
    }
}
