package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Where the app keeps its files: the app folder on external storage, the rendered frames in a
 * folder per theme under baseDir, the lists in tempDir, the finished videos in outputDir, and the
 * ffmpeg binary in the app's files dir.
 */
public class AppStorage {
    /**
     * Fixed at class load from the external storage root.
     */
    public static File appDir = new File(Environment.getExternalStorageDirectory(), "VideoMaker");
    public static File baseDir = new File(appDir, ".data");
    public static File tempDir = new File(baseDir, "temp");
    public static File outputDir = new File(appDir, "Videos");

    static {
        // mkdirs also creates appDir and baseDir. Its result is ignored, so later writes can still
        // fail if a folder could not be made.
        tempDir.mkdirs();
        outputDir.mkdirs();
    }

    public static String getFfmpegPath(Context context) {
        return new File(context.getFilesDir(), "ffmpeg").getAbsolutePath();
    }

    /**
     * Minutes and seconds, for example 65000 ms gives "01:05".
     */
    public static String formatDuration(long ms) {
        // Integer division drops the leftover milliseconds. Minutes are not capped, so 3600000 ms
        // gives "60:00".
        long seconds = ms / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Copies the stream into the file and closes both.
     */
    public static void copy(InputStream in, File target) throws IOException {
        // try-with-resources closes the caller's stream even when the copy fails.
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Deletes every file in tempDir.
     */
    public static void cleanUp() {
        File[] files = tempDir.listFiles();
        // listFiles is null when tempDir is missing or unreadable.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subfolders are removed only when empty, and their contents are left alone.
            file.delete();
        }
    }
}
