/*
 * Shows the privacy policy in a WebView, loading the address held in a string resource with zoom
 * controls and JavaScript enabled.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class PASWON_PrivacyPolicy extends AppCompatActivity {
    WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paswon_activity_privacy_policy);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        wv = findViewById(R.id.wv);
        WebSettings webSettings = wv.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps navigation inside this WebView. The override defers to
        // the default, which does not hand links to another app.
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(getResources().getString(R.string.privacy));
    }

    private class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
