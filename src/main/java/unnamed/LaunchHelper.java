/*
 * Starts loading one interstitial on construction, using the unit id from the prefs that
 * AppListLoader saves.
 */
package unnamed;

import android.app.Activity;

import com.u.securekeys.SecureEnvironment;

/**
 * The launch interstitial: ready when it has loaded and ads are approved.
 */
public class LaunchHelper {
    private final InterstitialAd interstitialAd;

    public LaunchHelper(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(AdHelper.getPref(activity, SecureEnvironment.getString("admob_inter")));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isReady() {
        return AdHelper.approved && interstitialAd.isLoaded();
    }

    public void launch() {
        // show itself checks neither approval nor loading, so isReady comes first.
        interstitialAd.show();
    }
}
