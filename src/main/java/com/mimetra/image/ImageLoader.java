package com.mimetra.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.mimetra.util.DebugLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images from the app's assets. A missing asset gives null.
 */
public class ImageLoader {
    static final String TAG = "ImageLoader";

    public static Bitmap loadBitmap(Context ctx, String assetPath) {
        return loadBitmap(ctx, assetPath, null);
    }

    /**
     * config is the preferred bitmap config, or null for the decoder's default.
     */
    public static Bitmap loadBitmap(Context ctx, String assetPath, Bitmap.Config config) {
        InputStream in = null;
        try {
            in = ctx.getAssets().open(assetPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (config != null) {
                options.inPreferredConfig = config;
            }
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            if (DebugLog.enabled)
                DebugLog.warn(TAG, "cannot open asset " + assetPath);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    public static Drawable loadDrawable(Context ctx, String assetPath) {
        Bitmap bitmap = loadBitmap(ctx, assetPath);
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(ctx.getResources(), bitmap);
    }
}
