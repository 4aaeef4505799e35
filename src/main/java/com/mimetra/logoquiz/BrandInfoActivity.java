/*
 * Shows details for one logo that the caller passes in the intent: its image, its name and its
 * wiki page in a WebView with JavaScript on. Links tapped in the page load in the same WebView
 * through LinkWebViewClient. The back button plays a click and then does the normal back
 * navigation.
 */
package com.mimetra.logoquiz;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.image.ImageLoader;
import com.mimetra.logoquiz.stage.Logo;
import com.mimetra.logoquiz.util.SoundPlayer;

public class BrandInfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.read_more_layout);

        Intent intent = this.getIntent();
        // The caller must put a Logo parcel under this key. Without it current is null and the
        // next line throws.
        Logo current = intent.getParcelableExtra("current_selected_logo");
        Drawable image = ImageLoader.loadDrawable(this, current.handleImageName());
        ((ImageView) findViewById(R.id.brandImageReadMore)).setImageDrawable(image);
        ((TextView) findViewById(R.id.brandNameReadMore)).setText(current.name);

        WebView brandInfo = (WebView) findViewById(R.id.webBrandInfoReadMore);
        WebSettings webSettings = brandInfo.getSettings();

        webSettings.setJavaScriptEnabled(true);
        brandInfo.loadUrl(current.wikiUrl);
        // From here on, redirects and link taps go through LinkWebViewClient and no longer open an
        // outside app.
        brandInfo.setWebViewClient(new LinkWebViewClient());

        initAdViews();
    }


    public void back(View v) {
        SoundPlayer.playClick(this);
        this.onBackPressed();
    }

    // keeps followed links inside the web view
    private class LinkWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL into the same view and returning true marks the navigation as
            // handled, so the system never gives it to another app.
            view.loadUrl(url);
            return true;

        }
    }

}
