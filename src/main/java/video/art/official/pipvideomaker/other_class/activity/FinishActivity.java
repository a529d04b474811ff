/*
 * Exit confirmation screen: Yes sets RESULT_OK and finishes, No acts as Back. A horizontal list
 * shows the shared AdHelper.moreApps. While the screen is resumed, a NetworkReceiver registered
 * for connectivity broadcasts calls onNetworkChanged, which asks AppListLoader for the list again
 * when a network is available; onAppsLoaded stores the answer back into AdHelper.moreApps and
 * swaps in a new adapter.
 */
package video.art.official.pipvideomaker.other_class.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import unnamed.AdHelper;
import unnamed.AppAdapter;
import unnamed.AppItem;
import unnamed.AppListLoader;

import video.art.official.pipvideomaker.R;
import video.art.official.pipvideomaker.other_class.util.NetworkReceiver;

/**
 * Asks whether to exit: Yes returns RESULT_OK, No goes back. Shows AdHelper.moreApps and reloads
 * them when the network changes.
 */
public class FinishActivity extends AppCompatActivity implements AppListLoader.Listener {
    private RecyclerView moreAppsList;
    private NetworkReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        moreAppsList = findViewById(R.id.rvMoreApps);
        moreAppsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        moreAppsList.setAdapter(new AppAdapter(this, AdHelper.moreApps));
        findViewById(R.id.tvYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes is the only path that sets RESULT_OK; No goes through onBackPressed and
                // leaves the result unset.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.tvNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void onNetworkChanged() {
        if (AdHelper.isNetworkAvailable(this)) {
            new AppListLoader().loadAds(this, true);
        }
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> items, boolean moreApp) {
        // A null list becomes an empty one, so the adapter and later readers of AdHelper.moreApps
        // always get a list.
        AdHelper.moreApps = items != null ? items : new ArrayList<AppItem>();
        moreAppsList.setAdapter(new AppAdapter(this, AdHelper.moreApps));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver on each resume, paired with the unregister in onPause;
        // CONNECTIVITY_ACTION is sticky, so registering can deliver it at once and start a reload.
        networkReceiver = new NetworkReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with onResume, since unregistering a receiver that was never registered
        // throws.
        unregisterReceiver(networkReceiver);
    }
}
