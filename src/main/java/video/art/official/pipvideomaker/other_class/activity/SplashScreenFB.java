/*
 * Shows the splash layout and finishes itself 2 seconds later through a Runnable posted on the
 * main looper. While resumed, a NetworkReceiver listens for connectivity broadcasts; each one that
 * finds a network builds a new interstitial with the unit id AdHelper.getPref returns for a
 * SecureEnvironment key, and loads it. The load listener shows the ad only if AdHelper.approved is
 * set at that moment.
 */
package video.art.official.pipvideomaker.other_class.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.u.securekeys.SecureEnvironment;

import unnamed.AdHelper;
import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.InterstitialAd;

import video.art.official.pipvideomaker.R;
import video.art.official.pipvideomaker.other_class.util.NetworkReceiver;

/**
 * The splash over the home screen: shows the app name and closes itself after a short delay.
 * Online, it loads an interstitial and shows it once loaded when ads are approved.
 */
public class SplashScreenFB extends AppCompatActivity {
    static final long SPLASH_MS = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable close = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    private NetworkReceiver networkReceiver;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The close timer runs on its own; ad loading does not delay it.
        handler.postDelayed(close, SPLASH_MS);
    }

    public void onNetworkChanged() {
        if (!AdHelper.isNetworkAvailable(this)) {
            return;
        }
        // Replaces any earlier ad, so each later connectivity change starts a fresh load.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdHelper.getPref(this, SecureEnvironment.getString("admob_inter")));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // approved is read when the ad finishes loading, not when the request started.
                if (AdHelper.approved) {
                    interstitialAd.show();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending finish so the Runnable is not left queued for a destroyed activity.
        handler.removeCallbacks(close);
        super.onDestroy();
    }
}
