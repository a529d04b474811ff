/*
 * Forwards every broadcast it receives to the context given to its constructor, calling the
 * refresh method of whichever of three activity types that context is.
 */
package video.art.official.pipvideomaker.other_class.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import video.art.official.pipvideomaker.other_class.activity.FinishActivity;
import video.art.official.pipvideomaker.other_class.activity.SplashScreenFB;
import video.art.official.pipvideomaker.other_class.activity.WelcomeActivity;

public class NetworkReceiver extends WakefulBroadcastReceiver {

    Context activity;

    public NetworkReceiver(Context activity) {
        this.activity = activity;
    }

    /**
     * With this constructor, activity stays null, every instanceof check fails and onReceive does
     * nothing.
     */
    public NetworkReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The checks run in order; a context of none of the three types is ignored, and the
        // intent's contents are never read.
        if (activity instanceof WelcomeActivity)
            ((WelcomeActivity) activity).loadData();
        else if (activity instanceof FinishActivity)
            ((FinishActivity) activity).onNetworkChanged();
        else if (activity instanceof SplashScreenFB)
            ((SplashScreenFB) activity).onNetworkChanged();
    }
}
