package unnamed;

/**
 * Stand-in for the ad network's listener of an interstitial's load and close.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad() {
    }

    public void onAdClosed() {
    }
}
