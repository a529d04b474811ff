/*
 * Drives WelcomeActivity's launcher menu under Robolectric: each test launches it, clicks a view
 * and checks which intent, permission request, toast or result follows. launch clears the
 * activities started during creation, so clickAndGetStarted sees only what the click starts and
 * returns null when nothing started. Started intents are checked by target class. The privacy and
 * back tests then build PrivacyPolicyActivity or FinishActivity from them to check the next step.
 * The back and permission tests also check when the welcome screen finishes itself.
 */
package video.art.official.pipvideomaker.other_class.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdHelper;
import unnamed.VideoProject;
import video.art.official.pipvideomaker.R;
import video.art.official.pipvideomaker.TestSupport;
import video.art.official.pipvideomaker.activity.ImageSelectionActivity;
import video.art.official.pipvideomaker.activity.MyCreationActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshState();
        app = RuntimeEnvironment.getApplication();
    }

    private WelcomeActivity launch() {
        // A MAIN/LAUNCHER intent starts the activity as the home screen would.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("video.art.official.pipvideomaker", WelcomeActivity.class.getName());
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Idling first runs work posted during creation; clearing afterwards drops the splash and
        // anything else started then, which later checks must not see.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private static String textOf(View view) {
        // Each menu entry is a ViewGroup whose first child is its TextView label.
        return ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
    }

    private static Intent clickAndGetStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherShowsAppNameAndFourMenuEntries() {
        WelcomeActivity activity = launch();
        assertEquals("Video Maker", ((TextView) activity.findViewById(R.id.txt_appname)).getText().toString());
        // ids and labels are paired by index, so reordering one array requires reordering the
        // other the same way.
        int[] ids = {R.id.ll_start, R.id.ll_creation, R.id.ll_share, R.id.ll_more};
        String[] labels = {"Start", "My Creation", "Share", "More Apps"};
        for (int i = 0; i < ids.length; i++) {
            View entry = activity.findViewById(ids[i]);
            // isShown requires the entry and every ancestor to be visible, not just the entry
            // itself.
            assertTrue(entry.isShown());
            assertEquals(labels[i], textOf(entry));
        }
    }

    @Test
    public void startClearsSplashAndOpensImageSelection() {
        WelcomeActivity activity = launch();
        Intent next = clickAndGetStarted(activity, R.id.ll_start);
        assertEquals(ImageSelectionActivity.class.getName(), next.getComponent().getClassName());
        // Start must turn the splash flag off and leave no listener set on a new VideoProject.
        assertFalse(VideoProject.showSplash);
        assertNull(new VideoProject().getListener());
    }

    @Test
    public void myCreationsOpensTheList() {
        Intent next = clickAndGetStarted(launch(), R.id.ll_creation);
        assertEquals(MyCreationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shareWithPermissionSendsLauncherIconThroughFileProvider() {
        // Granting read permission on the application lets the share path run instead of
        // requesting it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        WelcomeActivity activity = launch();
        Intent chooser = clickAndGetStarted(activity, R.id.ll_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the inner share intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=video.art.official.pipvideomaker",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The image goes out as a content URI under the app's provider authority, not as a file
        // path.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("video.art.official.pipvideomaker.provider", stream.getAuthority());
        File image = new File(activity.getExternalCacheDir(), "image.png");
        // The launcher icon must already be written into image.png in the external cache when
        // sharing.
        assertTrue(image.length() > 0);

        // An image that can not be written shares nothing, and the tap does not crash.
        assertTrue(image.delete() && image.mkdir());
        assertNull(clickAndGetStarted(activity, R.id.ll_share));
    }

    @Test
    public void shareWithoutPermissionAsksForItWithCode3() {
        WelcomeActivity activity = launch();
        // Without the permission nothing is started; the click only requests READ_EXTERNAL_STORAGE
        // with request code 3.
        assertNull(clickAndGetStarted(activity, R.id.ll_share));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    }

    @Test
    public void moreAppsOpensAccountOnlineAndToastsOtherwise() {
        WelcomeActivity activity = launch();
        // Before accountUrl is set, More Apps shows the no-connection toast instead of opening
        // anything.
        assertNull(clickAndGetStarted(activity, R.id.ll_more));
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());

        AdHelper.accountUrl = "http://localhost/apps";
        Intent view = clickAndGetStarted(activity, R.id.ll_more);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/apps", view.getDataString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Losing the network brings the toast back even though accountUrl is now set, so opening
        // needs both a URL and a connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Clearing the toast record ensures the next assertion sees a toast raised by this click.
        ShadowToast.reset();
        assertNull(clickAndGetStarted(activity, R.id.ll_more));
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyShowsThePolicyUrl() {
        Intent next = clickAndGetStarted(launch(), R.id.iv_privacypolicy);
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        // Set after the intent is captured but before the policy activity is built, because the
        // WebView must load the value present at creation.
        AdHelper.privacyUrl = "http://localhost/privacy.html";
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, next).setup().get();
        WebView webView = policy.findViewById(R.id.webView);
        assertEquals("http://localhost/privacy.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void adIconShowsNothingWithTheAdsStandIn() {
        // Tapping the ad icon must start no activity and must not crash.
        assertNull(clickAndGetStarted(launch(), R.id.iv_ad));
    }

    @Test
    public void backAsksFinishActivityAndOnlyYesCloses() {
        WelcomeActivity activity = launch();
        activity.onBackPressed();
        // Back does not finish directly; it starts FinishActivity for a result with request code
        // 101.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FinishActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(101, asked.requestCode);

        FinishActivity no = Robolectric.buildActivity(FinishActivity.class, asked.intent).setup().get();
        no.findViewById(R.id.tvNo).performClick();
        assertTrue(no.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(no).getResultCode());
        // receiveResult hands the FinishActivity result back to the welcome screen, the step the
        // system would perform between the two activities.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result must keep the welcome screen open.
        assertFalse(activity.isFinishing());

        FinishActivity yes = Robolectric.buildActivity(FinishActivity.class, asked.intent).setup().get();
        yes.findViewById(R.id.tvYes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // Only RESULT_OK closes the welcome screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storagePermissionDenialFinishesAndGrantStays() {
        String[] both = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Launch itself asks for the two storage permissions with request code 124.
        ShadowActivity.PermissionsRequest request = shadowOf(launch()).getLastRequestedPermission();
        assertEquals(124, request.requestCode);

        WelcomeActivity granted = launch();
        // Grant results use 0 for PERMISSION_GRANTED and -1 for PERMISSION_DENIED; with both
        // granted the activity stays.
        granted.onRequestPermissionsResult(124, both, new int[]{0, 0});
        assertFalse(granted.isFinishing());

        WelcomeActivity denied = launch();
        // One denial among the two is enough to finish the activity and show the storage toast.
        denied.onRequestPermissionsResult(124, both, new int[]{0, -1});
        assertTrue(denied.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions."));
    }
}
