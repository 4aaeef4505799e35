/*
 * Robolectric tests of the two outward actions on the logo guess screen. Asking friends shares the
 * logo image through a chooser, and reporting a wrong name opens a mail chooser. Each test builds
 * the screen with preview(), clicks one button, then reads the next started intent through
 * chosen(), which unwraps the chooser.
 */
package com.mimetra.logoquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ask friends (job 8) and report a wrong name (job 9), from the guess screen's buttons. */
public class LogoPreviewSharingTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Inserts an unguessed stage-1 logo named "Acme" with this id, then creates, starts and
     * resumes the screen; the "_id" extra is how the screen learns which logo to show.
     */
    private Activity preview(int logoId) {
        TestData.logo(app, logoId, "Acme", 1, false);
        Intent intent = new Intent(app, LogoPreviewActivity.class).putExtra("_id", logoId);
        return Robolectric.buildActivity(LogoPreviewActivity.class, intent).setup().get();
    }

    /** The chooser's inner intent, checked to be a chooser first. */
    private static Intent chosen(Intent started) {
        // Fails the test unless the started intent is a chooser, then returns the intent it wraps,
        // or null if it has no EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        return started.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void askFriendsSharesTheLogoImageFromTheCacheByContentUri() {
        Activity preview = preview(5);
        preview.findViewById(R.id.btn_ask_logo).performClick();

        Intent send = chosen(shadowOf(preview).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI carries only the provider authority and the file name, so the test
        // checks the real cache file separately below.
        assertEquals(Uri.parse("content://com.mimetra.logoquiz.provider.cachefile/quiz_img_temp.jpg"), uri);
        // The file it names is in the cache dir: a JPEG of the logo's size.
        Bitmap shared = BitmapFactory.decodeFile(new File(app.getCacheDir(), "quiz_img_temp.jpg").getPath());
        // 32 by 32 is the size the test expects for the logo image once decoded from the shared
        // JPEG.
        assertEquals(32, shared.getWidth());
        assertEquals(32, shared.getHeight());
    }

    @Test
    public void askFriendsOfflineSaysSoAndSharesNothing() {
        Activity preview = preview(5);
        // With no active network info, the screen sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        preview.findViewById(R.id.btn_ask_logo).performClick();
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivity());
        // No temp file may exist afterwards, so the offline check must come before the image is
        // written to the cache.
        assertTrue(!new File(app.getCacheDir(), "quiz_img_temp.jpg").exists());
    }

    @Test
    public void reportErrorMailsTheLogoIdAndThanks() {
        Activity preview = preview(42);
        preview.findViewById(R.id.btn_report_error).performClick();

        Intent mail = chosen(shadowOf(preview).getNextStartedActivity());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@app.example", mail.getDataString());
        // The subject and the body carry the id in two different forms, "id--42," and "id-42", so
        // each is matched with contains.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("id--42,"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("id-42"));
        // The thanks toast appears together with the mail chooser, not after it.
        assertEquals(app.getString(R.string.report_error), ShadowToast.getTextOfLatestToast());
    }
}
