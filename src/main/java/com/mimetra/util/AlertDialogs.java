package com.mimetra.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds simple message dialogs. They are returned, not shown. A resource argument of -1 means
 * none. Every dialog has an OK button.
 */
public class AlertDialogs {

    /**
     * Message from a resource, optional title and icon. Cancelable.
     */
    public static AlertDialog create(Context ctx, int messageRes, int titleRes, int iconRes) {
        return build(ctx, null, messageRes, titleRes, iconRes, null, false, null, true);
    }

    /**
     * Message text, optional title and icon. Cancelable.
     */
    public static AlertDialog create(Context ctx, String message, int titleRes, int iconRes) {
        return build(ctx, message, -1, titleRes, iconRes, null, false, null, true);
    }

    /**
     * Message text, optional title and icon, an OK listener (may be null).
     */
    public static AlertDialog create(Context ctx, String message, int titleRes, int iconRes,
                                     DialogInterface.OnClickListener okListener, boolean cancelable) {
        return build(ctx, message, -1, titleRes, iconRes, okListener, false, null, cancelable);
    }

    /**
     * A question with OK and Cancel. The message text is used when not null, else messageRes.
     * Either listener may be null; a null one just closes the dialog.
     */
    public static AlertDialog create(Context ctx, String message, int messageRes, int titleRes,
                                     DialogInterface.OnClickListener okListener,
                                     DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        return build(ctx, message, messageRes, titleRes, -1, okListener, true, cancelListener, cancelable);
    }

    private static AlertDialog build(Context ctx, String message, int messageRes, int titleRes, int iconRes,
                                     DialogInterface.OnClickListener okListener, boolean withCancel,
                                     DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        if (message != null) {
            builder.setMessage(message);
        } else if (messageRes > 0) {
            builder.setMessage(messageRes);
        }
        if (titleRes > 0) {
            builder.setTitle(titleRes);
        }
        if (iconRes > 0) {
            builder.setIcon(iconRes);
        }
        builder.setPositiveButton(android.R.string.ok, okListener);
        if (withCancel) {
            builder.setNegativeButton(android.R.string.cancel, cancelListener);
        }
        builder.setCancelable(cancelable);
        return builder.create();
    }
}
