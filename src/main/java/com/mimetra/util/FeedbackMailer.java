package com.mimetra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Feedback mail and the exit confirmation.
 */
public class FeedbackMailer {

    /**
     * Opens a mail app addressed to email. The body is added only when it is not null.
     */
    public static void sendFeedback(Activity activity, String email, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        try {
            activity.startActivity(Intent.createChooser(intent, subject));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No mail app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks "Exit the game?". onExit runs only on yes; no just closes the dialog.
     */
    public static void confirmExit(final Activity activity, final Runnable onExit) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onExit != null) {
                            onExit.run();
                        }
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Matches only part 1 (1 + 1 == 2). Every other part gives "nocode".
     */
    public static String getPart(int n) {
        if (n + 1 == 2) {
            return "MAIL_PART_PLACEHOLDER";
        }

        return "nocode";
    }
}
