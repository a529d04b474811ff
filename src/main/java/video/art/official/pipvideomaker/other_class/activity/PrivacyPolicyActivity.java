/*
 * Loads the page at AdHelper.privacyUrl into the layout's WebView; when that URL is null nothing
 * is loaded and the view stays blank. No WebView client or settings are set here.
 */
package video.art.official.pipvideomaker.other_class.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import unnamed.AdHelper;

import video.art.official.pipvideomaker.R;

/**
 * Shows the privacy policy page at AdHelper.privacyUrl.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView webView = findViewById(R.id.webView);
        if (AdHelper.privacyUrl != null) {
            webView.loadUrl(AdHelper.privacyUrl);
        }
    }
}
