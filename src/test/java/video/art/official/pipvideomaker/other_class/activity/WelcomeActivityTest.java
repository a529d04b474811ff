package video.art.official.pipvideomaker.other_class.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import video.art.official.pipvideomaker.R;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static String textOf(View view) {
        return ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
    }

    @Test
    public void launcherShowsAppNameAndFourMenuEntries() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("video.art.official.pipvideomaker", WelcomeActivity.class.getName());
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Video Maker", ((TextView) activity.findViewById(R.id.txt_appname)).getText().toString());
        int[] ids = {R.id.ll_start, R.id.ll_creation, R.id.ll_share, R.id.ll_more};
        String[] labels = {"Start", "My Creation", "Share", "More Apps"};
        for (int i = 0; i < ids.length; i++) {
            View entry = activity.findViewById(ids[i]);
            assertTrue(entry.isShown());
            assertEquals(labels[i], textOf(entry));
        }
    }
}
