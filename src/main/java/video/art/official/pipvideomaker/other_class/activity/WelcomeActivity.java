/*
 * This is the app's home screen. On first creation it asks for storage permissions on API 23 and
 * later, loads the ffmpeg binary, marks it executable with chmod, and then either runs the launch
 * helper or shows a splash. Its buttons open image selection, saved creations, the privacy policy,
 * a "more apps" page, a share sheet and an interstitial ad. Ad settings and app lists are kept in
 * static AdHelper fields that loadData, loadCachedConfig and onAppsLoaded read and write. A
 * network receiver is registered on each resume and unregistered on each pause.
 */
package video.art.official.pipvideomaker.other_class.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.u.securekeys.SecureEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdHelper;
import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.AppAdapter;
import unnamed.AppItem;
import unnamed.AppListLoader;
import unnamed.AppStorage;
import unnamed.DataManager;
import unnamed.FfmpegException;
import unnamed.FfmpegListener;
import unnamed.FfmpegLoader;
import unnamed.InterstitialAd;
import unnamed.LaunchHelper;
import unnamed.VideoProject;

import video.art.official.pipvideomaker.R;
import video.art.official.pipvideomaker.activity.ImageSelectionActivity;
import video.art.official.pipvideomaker.activity.MyCreationActivity;
import video.art.official.pipvideomaker.other_class.util.NetworkReceiver;

/**
 * Acts as the AppListLoader listener, so every loadAds call below reports back through
 * onAppsLoaded on this activity.
 */
public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener, AppListLoader.Listener {

    private LinearLayout startLayout, creationLayout, shareLayout, moreLayout;
    private ImageView privacyImage, adImage;
    private TextView appNameText;
    private NetworkReceiver networkReceiver;
    private DataManager dataManager;
    private AppAdapter appAdapter;
    private AppListLoader appListLoader;
    private RecyclerView appRecyclerView;
    private InterstitialAd interstitialAd;
    /**
     * Shows the splash in startLaunchFlow, and its listener is cleared when the start button is
     * tapped.
     */
    private VideoProject splashHelper;
    private LaunchHelper launchHelper;

    /**
     * Holds the URI from the most recent share; each share overwrites it.
     */
    private Uri shareUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        appListLoader = new AppListLoader();
        dataManager = DataManager.getInstance(this);
        bindViews();
        // Must run after bindViews, because it uses appRecyclerView, which bindViews assigns; in
        // the other order it would throw a NullPointerException.
        setupRecyclerView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }
        splashHelper = new VideoProject();
        // If the ffmpeg load fails, the error is only printed, and onCreate still runs chmod and
        // the launch flow.
        try {
            loadFfmpeg();
        } catch (FfmpegException e) {
            e.printStackTrace();
        }
        Log.i("MainActivity", "oncreate: " + AppStorage.getFfmpegPath(this));
        // Make the bundled binary executable
        try {
            // Mode 755 gives the owner read, write and execute, and everyone else read and
            // execute, so the file at the ffmpeg path can be started as a process. waitFor blocks
            // this thread until chmod exits, and destroy runs whether or not the wait was
            // interrupted.
            String CHMOD = "/system/bin/chmod";
            String MODE = "755";
            Process process = new ProcessBuilder(CHMOD, MODE, AppStorage.getFfmpegPath(this)).start();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs last, after the binary has been made executable.
        startLaunchFlow();
    }

    /**
     * The listener only logs failure and progress messages under the tag "ffmpeg". Start, success
     * and finish do nothing, so a caller learns of a failure only through a thrown
     * FfmpegException.
     */
    private void loadFfmpeg() throws FfmpegException {
        Log.e("loadLib", "call");

        FfmpegLoader.getInstance(this).load(new FfmpegListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String message) {
                Log.e("ffmpeg", message);
            }

            @Override
            public void onMessage(String message) {
                Log.e("ffmpeg", message);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Builds a new LaunchHelper on every call. If it reports ready, it launches; otherwise the
     * splash is shown instead.
     */
    private void startLaunchFlow() {
        launchHelper = new LaunchHelper(this);
        if (launchHelper.isReady()) {
            launchHelper.launch();
        } else {
            splashHelper.show(this);
        }
    }

    /**
     * Collects only the permissions not yet granted and requests them together under code 124.
     * Example: write granted, read missing gives a one-item request for read; if both are granted
     * the list is empty and no dialog appears.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            List<String> permissionNames = new ArrayList<>();

            if (!addMissingPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // A label is added only when the permission is missing and no rationale is to be
                // shown, because addMissingPermission returns false only in that case.
                permissionNames.add("Write Storage");
            }
            if (!addMissingPermission(permissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionNames.add("Read Storage");
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 124);
            }
        }
    }

    /**
     * For a missing permission on API 23 and later, it appends the permission and returns whether
     * a rationale should be shown. For a granted permission, or on older versions, it appends
     * nothing and returns true.
     */
    private boolean addMissingPermission(List<String> permissions, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            return shouldShowRequestPermissionRationale(permission);
        }
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 124:
                // Both entries start at PERMISSION_GRANTED, so a permission missing from the
                // result arrays counts as granted. Only a returned PERMISSION_DENIED makes the
                // screen finish.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // The two arrays are paired by index, so each permission's entry is replaced by
                // its own result.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // If either storage permission comes back denied, the screen shows a toast and
                // finishes.
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    return;
                }
                return;
            // Request code 3 from the share button: the share goes ahead once read permission is granted.
            case 3:
                // An empty result array, as happens when the request is interrupted, shares
                // nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareApp();
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    private void bindViews() {
        appNameText = findViewById(R.id.txt_appname);
        // Typeface.createFromAsset throws if the font asset is absent, which would stop onCreate
        // before any click listener is set.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Bboken_heart.ttf");
        appNameText.setTypeface(typeface);
        appRecyclerView = findViewById(R.id.rvApplist);
        startLayout = findViewById(R.id.ll_start);
        startLayout.setOnClickListener(this);
        creationLayout = findViewById(R.id.ll_creation);
        creationLayout.setOnClickListener(this);
        shareLayout = findViewById(R.id.ll_share);
        shareLayout.setOnClickListener(this);
        moreLayout = findViewById(R.id.ll_more);
        moreLayout.setOnClickListener(this);
        privacyImage = findViewById(R.id.iv_privacypolicy);
        privacyImage.setOnClickListener(this);
        adImage = findViewById(R.id.iv_ad);
        adImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Start and creation both use request code 112, which onActivityResult ignores. Only 101
        // from the back press is acted on. In both cases the interstitial is tried right after the
        // new screen is launched.
        switch (view.getId()) {

            case R.id.ll_start:
                // Clears the static splash flag and removes the splash listener before leaving for
                // image selection.
                VideoProject.showSplash = false;
                splashHelper.setListener(null);
                startActivityForResult(new Intent(WelcomeActivity.this, ImageSelectionActivity.class), 112);
                showInterstitialAd();
                break;

            case R.id.ll_creation:
                startActivityForResult(new Intent(WelcomeActivity.this, MyCreationActivity.class), 112);
                showInterstitialAd();
                break;

            case R.id.iv_privacypolicy:
                startActivity(new Intent(WelcomeActivity.this, PrivacyPolicyActivity.class));
                break;

            case R.id.ll_more:
                // Opening more apps needs both a network connection and an account URL, which
                // loadCachedConfig fills from the saved config.
                if (AdHelper.isNetworkAvailable(this) && AdHelper.accountUrl != null) {
                    openMoreApps();
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ll_share:
                // Below API 23 the share goes straight ahead. Otherwise it waits for read
                // permission, asked for under code 3.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    shareApp();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareApp();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                }
                break;

            case R.id.iv_ad:
                showInterstitialAd();
                break;
        }
    }

    /**
     * Encodes the launcher icon as a PNG at quality 100 into image.png in the external cache,
     * replacing any earlier copy. It then shares the image with a Play Store link built from the
     * package name.
     */
    private void shareApp() {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        File file = new File(getExternalCacheDir() + "/image.png");
        try {
            FileOutputStream stream = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            // Without the image there is nothing to share; the tap does nothing.
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later the file is exposed through the FileProvider authority, and
            // older versions get a plain file URI.
            shareUri = FileProvider.getUriForFile(this, "video.art.official.pipvideomaker.provider", file);
        } else {
            shareUri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    /**
     * If no installed app can open the account URL, a toast is shown instead of letting
     * ActivityNotFoundException escape.
     */
    private void openMoreApps() {
        Uri uri = Uri.parse(AdHelper.accountUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    private void setupRecyclerView() {
        appRecyclerView.setHasFixedSize(true);

        // One row laid out horizontally gives a single sideways-scrolling strip of app items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        appRecyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * When online, it creates and requests a fresh interstitial, shows any app list already held
     * in AdHelper, then requests the main list. The "more apps" list is requested only if
     * AdHelper.appList is still empty when it is checked again. When offline, it falls back to the
     * saved config.
     */
    public void loadData() {
        if (AdHelper.isNetworkAvailable(this)) {
            interstitialAd = createInterstitialAd();
            requestInterstitialAd();
            if (AdHelper.appList.size() > 0) {
                showAppList(AdHelper.appList);
            }
            loadAds(false);
            if (AdHelper.appList.size() <= 0) {
                loadAds(true);
            }
        } else {
            loadCachedConfig();
        }
    }

    /**
     * Makes the list visible and replaces the adapter on every call, so the newest list always
     * wins.
     */
    private void showAppList(ArrayList<AppItem> appList) {
        appRecyclerView.setVisibility(View.VISIBLE);
        appAdapter = new AppAdapter(this, appList);
        appRecyclerView.setAdapter(appAdapter);
    }


    /**
     * The flag picks which list onAppsLoaded fills.
     */
    private void loadAds(boolean moreApp) {
        appListLoader.loadAds(this, moreApp);
    }


    /**
     * Reads the config saved under "splash_json"; a null or empty value does nothing. Any missing
     * key makes getString or getJSONObject throw a JSONException, which skips every step after
     * that point, including the app list.
     */
    private void loadCachedConfig() {
        String data = AdHelper.getPref(this, "splash_json");
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject appDataJson = jsonObject.getJSONObject("app_data");
                if (appDataJson != null) {
                    AdHelper.privacyUrl = appDataJson.getString(SecureEnvironment.getString("privacy"));
                    AdHelper.accountUrl = appDataJson.getString(SecureEnvironment.getString("account"));
                    // The approved flag is true only when the value is exactly "1". Example: "1"
                    // gives true, while "0" or "" gives false.
                    if (appDataJson.getString(SecureEnvironment.getString("approve")) != null && !appDataJson.getString(SecureEnvironment.getString("approve")).equals("") && appDataJson.getString(SecureEnvironment.getString("approve")).equals("1")) {
                        AdHelper.approved = true;
                    } else {
                        AdHelper.approved = false;
                    }
                    // Each ad unit id is copied into preferences under the same key it was read
                    // with, where createInterstitialAd later looks up the interstitial id.
                    AdHelper.savePref(this, SecureEnvironment.getString("fb_banner"), appDataJson.getString(SecureEnvironment.getString("fb_banner")));
                    AdHelper.savePref(this, SecureEnvironment.getString("fb_inter"), appDataJson.getString(SecureEnvironment.getString("fb_inter")));
                    AdHelper.savePref(this, SecureEnvironment.getString("fb_native"), appDataJson.getString(SecureEnvironment.getString("fb_native")));
                    AdHelper.savePref(this, SecureEnvironment.getString("admob_inter"), appDataJson.getString(SecureEnvironment.getString("admob_inter")));
                    AdHelper.savePref(this, SecureEnvironment.getString("admob_native"), appDataJson.getString(SecureEnvironment.getString("admob_native")));
                    AdHelper.savePref(this, SecureEnvironment.getString("admob_banner"), appDataJson.getString(SecureEnvironment.getString("admob_banner")));
                    AdHelper.savePref(this, SecureEnvironment.getString("admob_video"), appDataJson.getString(SecureEnvironment.getString("admob_video")));

                }
                JSONArray appListJson = jsonObject.getJSONArray("app_list");
                // An empty app list returns early and leaves the strip as it was.
                if (appListJson.length() == 0) {
                    return;
                }
                ArrayList<AppItem> items = appListLoader.parseAppList(appListJson);
                showAppList(items);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is registered on every resume. The matching unregister in onPause keeps
        // the registrations paired one to one.
        networkReceiver = new NetworkReceiver(WelcomeActivity.this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }


    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. It opens FinishActivity with code 101, and this
        // screen finishes only if that activity returns RESULT_OK.
        startActivityForResult(new Intent(WelcomeActivity.this, FinishActivity.class), 101);
        showInterstitialAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> items, boolean moreApp) {
        if (moreApp) {
            if (items != null) {
                AdHelper.moreApps = items;
            } else {
                AdHelper.moreApps = new ArrayList<>();
            }
        } else {
            if (items != null) {
                AdHelper.appList = items;
            } else {
                AdHelper.appList = new ArrayList<>();
            }
            showAppList(AdHelper.appList);
        }
    }

    /**
     * The ad unit id comes from the preference saved under the admob_inter key. After each close
     * the ad requests a new one, so the next show has a fresh ad ready.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdHelper.getPref(this, SecureEnvironment.getString("admob_inter")));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitialAd();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad() {

            }
        });
        return interstitialAd;
    }

    /**
     * Uses the interstitialAd field, so it must run after createInterstitialAd has assigned it, as
     * it does in loadData.
     */
    private void requestInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Nothing happens unless the approved flag is set, an ad exists and it has finished loading.
     * The field stays null until loadData runs while online.
     */
    private void showInterstitialAd() {
        if (AdHelper.approved && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
