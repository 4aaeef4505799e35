package com.mimetra.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.mimetra.provider.CachedFileProvider;
import com.mimetra.util.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSharer {

    /**
     * Writes the bitmap into the cache directory and returns its content URI served by
     * CachedFileProvider, or null when it cannot be written.
     */
    public static Uri saveImage(Context ctx, Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {
        File file = new File(ctx.getCacheDir(), fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.flush();
        } catch (IOException e) {
            DebugLog.error("ImageSharer", "cannot save " + fileName + ": " + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
        return Uri.parse("content://" + CachedFileProvider.getAuthority(ctx) + "/" + fileName);
    }
}
