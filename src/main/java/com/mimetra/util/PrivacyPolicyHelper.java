package com.mimetra.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.mimetra.R;

public class PrivacyPolicyHelper {

    /**
     * Opens the privacy policy page in a browser. Nothing happens when no browser is found.
     */
    public static void open(Activity activity) {
        String url = activity.getString(R.string.privacy_policy_url);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            if (DebugLog.enabled)
                DebugLog.warn("PrivacyPolicyHelper", "no browser for " + url);
        }
    }
}
