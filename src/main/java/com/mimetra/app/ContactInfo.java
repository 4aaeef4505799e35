package com.mimetra.app;

import android.content.Context;

import com.mimetra.R;

public class ContactInfo {

    /**
     * The address feedback mail is sent to.
     */
    public static String getFeedbackEmail(Context ctx) {
        return ctx.getString(R.string.feedback_email);
    }
}
