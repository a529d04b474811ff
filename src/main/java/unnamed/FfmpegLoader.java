/*
 * A lazily made singleton that copies the "ffmpeg" asset to the files dir and marks it executable,
 * reporting each step through FfmpegListener on the calling thread.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the bundled ffmpeg binary from the assets to AppStorage.getFfmpegPath and marks it
 * executable.
 */
public class FfmpegLoader {
    private static FfmpegLoader instance;
    private final Context context;

    private FfmpegLoader(Context context) {
        // The application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized FfmpegLoader getInstance(Context context) {
        if (instance == null) {
            instance = new FfmpegLoader(context);
        }
        return instance;
    }

    /**
     * Throws when the asset is missing; a failed copy is reported through onFailure.
     */
    public void load(FfmpegListener listener) throws FfmpegException {
        InputStream in;
        try {
            in = context.getAssets().open("ffmpeg");
        } catch (IOException e) {
            throw new FfmpegException("ffmpeg binary not bundled: " + e.getMessage());
        }
        // Callbacks start only once the asset opens; a missing asset throws before any of them is
        // called.
        listener.onStart();
        File target = new File(AppStorage.getFfmpegPath(context));
        try {
            AppStorage.copy(in, target);
            // Passing false for ownerOnly lets every user run the file.
            if (!target.setExecutable(true, false)) {
                throw new IOException("cannot mark " + target + " executable");
            }
            listener.onMessage("ffmpeg copied to " + target);
            listener.onSuccess();
        } catch (IOException e) {
            listener.onFailure(e.getMessage());
        }
        // Runs after both onSuccess and onFailure.
        listener.onFinish();
    }
}
