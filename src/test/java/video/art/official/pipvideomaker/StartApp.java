/*
 * Launches the app from the package manager's launch intent under Robolectric, then sends a
 * connectivity broadcast. It then runs the main looper in a loop until the app list's rows all
 * show icons or 20 seconds pass. Finally it draws the window's decor view into a bitmap and writes
 * it out as a PNG. The wait loop and iconsShown share only the RecyclerView, and the screenshot is
 * written even when the wait times out.
 */
package video.art.official.pipvideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import video.art.official.pipvideomaker.other_class.activity.WelcomeActivity;

/**
 * The start command (start.sh), not a test: launches the launcher activity in Robolectric as
 * Android would, delivers the connectivity broadcast, waits for the app list from the config
 * server stand-in and writes a PNG of the screen to the path in -Dscreenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The launch intent carries the manifest's main action and launcher category, so the
        // activity gets what a home screen would send, while its class is still fixed as
        // WelcomeActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Sent after setup(), so only receivers registered by then can see it.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView apps = activity.findViewById(R.id.rvApplist);
        // Wall-clock deadline: each round idles the main looper to run posted work, then sleeps
        // 100 ms to give background threads time. Running out of time does not fail.
        long until = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < until && !iconsShown(apps)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View screen = activity.getWindow().getDecorView();
        // Uses the laid-out decor size; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    /**
     * True only when an adapter is set, at least one row is attached and every attached row's icon
     * has a drawable; detached rows are not checked.
     */
    private static boolean iconsShown(RecyclerView apps) {
        if (apps.getAdapter() == null || apps.getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < apps.getChildCount(); i++) {
            ImageView icon = apps.getChildAt(i).findViewById(R.id.ivAppIcon);
            if (icon.getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
