/*
 * Registers CachedFileProvider with Robolectric under the authority used in base and opens files
 * through the app's ContentResolver. A one-segment name must open that file in the cache dir
 * read-only, and every other path must be refused with FileNotFoundException.
 */
package com.mimetra.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.mimetra.logoquiz.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class CachedFileProviderTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final String base = "content://com.mimetra.logoquiz.provider.cachefile/";
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // This runs before each test so the resolver can route base URIs to the provider, and the
        // authority here must match the one in base.
        Robolectric.setupContentProvider(CachedFileProvider.class, "com.mimetra.logoquiz.provider.cachefile");
        resolver = context.getContentResolver();
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }

    @Test
    public void opensACacheFileReadOnly() throws Exception {
        write(new File(context.getCacheDir(), "shared.png"), "picture");

        // Asked for read-write, it is read-only. (Left open: closing one needs java.io opened.)
        ParcelFileDescriptor pfd = resolver.openFileDescriptor(Uri.parse(base + "shared.png"), "rw");
        byte[] buffer = new byte[32];
        int n = new FileInputStream(pfd.getFileDescriptor()).read(buffer);
        assertEquals("picture", new String(buffer, 0, n));
        try {
            // Any write through the descriptor must fail with IOException; reaching fail means the
            // rw mode was honoured.
            new FileOutputStream(pfd.getFileDescriptor()).write(1);
            fail("the descriptor is writable");
        } catch (IOException expected) {
        }
    }

    @Test
    public void refusesPathsOutsideTheCacheDirTheDirItselfAndUnknownUris() throws Exception {
        File cache = context.getCacheDir();
        write(new File(context.getFilesDir(), "secret.txt"), "secret");
        // The cache path plus "2" names a sibling dir whose path begins with the cache dir's, so a
        // check by string prefix alone would let it through.
        write(new File(cache.getPath() + "2", "x.txt"), "sibling");
        // cache/b exists, so a/b is refused for having two segments and not because the file is
        // missing.
        write(new File(cache, "b"), "b");

        // The encoded %2F keeps each ../ inside a single segment, so it reaches the provider as
        // one name that climbs out of the cache dir.
        String[] refused = {
                base + "..%2F" + context.getFilesDir().getName() + "%2Fsecret.txt", // outside
                base + "..%2F" + cache.getName() + "2%2Fx.txt", // a sibling sharing the prefix
                base + "..%2F" + cache.getName(), // the cache dir itself
                base + "a/b", // unknown: two segments
        };
        for (String uri : refused) {
            try {
                resolver.openFileDescriptor(Uri.parse(uri), "r");
                fail("opened " + uri);
            } catch (FileNotFoundException expected) {
            }
        }
    }
}
