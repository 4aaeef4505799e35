/*
 * Checks the read-more path from the guess screen. A click on the read-more button starts
 * BrandInfoActivity with the logo as a parcelable extra, or, with no active network, shows the
 * no-internet toast and starts nothing. The captured intent is then used to build a real
 * BrandInfoActivity, which is checked for the brand image, the brand name and the page it loads.
 */
package com.mimetra.logoquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.logoquiz.stage.Logo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BrandInfoActivityTest extends AppTest {

    private static Activity preview(int logoId) {
        // Opens the guess screen for a logo in stage 1; the logo must already be seeded in the
        // database through TestData.logo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogoPreviewActivity.class)
                .putExtra("_id", logoId).putExtra("stage", 1);
        return Robolectric.buildActivity(LogoPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void readMoreShowsTheBrandPageOfTheLogo() {
        TestData.logo(RuntimeEnvironment.getApplication(), 7, "Acme", 1, true);
        Activity preview = preview(7);

        preview.findViewById(R.id.btn_read_wiki).performClick();
        Intent started = shadowOf(preview).getNextStartedActivity();
        assertEquals(BrandInfoActivity.class.getName(), started.getComponent().getClassName());
        Logo sent = started.getParcelableExtra("current_selected_logo");
        assertEquals(7, sent.id);

        // The intent captured from the preview builds the brand screen, so the logo extra is
        // checked across the hand-off as well.
        Activity brand = Robolectric.buildActivity(BrandInfoActivity.class, started).setup().get();
        assertNotNull(((ImageView) brand.findViewById(R.id.brandImageReadMore)).getDrawable());
        assertEquals("Acme", ((TextView) brand.findViewById(R.id.brandNameReadMore)).getText().toString());
        WebView web = brand.findViewById(R.id.webBrandInfoReadMore);
        // The loaded page address ends in the logo id, 7 here.
        assertEquals("https://wiki.example/7", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void readMoreOfflineSaysSoAndOpensNothing() {
        Context app = RuntimeEnvironment.getApplication();
        TestData.logo(app, 7, "Acme", 1, true);
        Activity preview = preview(7);
        // The network is dropped after the preview is built, so only the click sees the device as
        // offline, not the screen's creation.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        preview.findViewById(R.id.btn_read_wiki).performClick();
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivity());
    }
}
