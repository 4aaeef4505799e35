package com.mimetra.logoquiz;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.mimetra.app.BillingHelper;
import com.mimetra.logoquiz.database.DataManager;
import com.mimetra.logoquiz.iap.AndroidIapWorker;
import com.mimetra.logoquiz.iap.SkuRegistry;
import com.mimetra.logoquiz.util.SwarmUtil;
import com.swarmconnect.SwarmLeaderboard;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric keeps static state between tests of one run, while each test gets a new app: the
 * process-wide singletons are dropped after each test, as a new process would start without them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Clicks the view with the given id, as a player's tap, and returns the activity it started.
     */
    protected static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The package is installed on the device, as the store would install it. */
    protected static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The started intent is a chooser around a mail to the feedback address, its subject the app
     * name and version.
     */
    protected static void assertFeedbackMail(Activity activity, Intent started) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent sendTo = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sendTo.getAction());
        assertEquals("mailto:feedback@app.example", sendTo.getDataString());
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals("Logo Quiz v" + version, sendTo.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @After
    public void dropSingletons() throws Exception {
        DataManager manager = (DataManager) get(DataManager.class, "instance");
        if (manager != null) {
            manager.close();
        }
        set(DataManager.class, "instance", null);
        set(BillingHelper.class, "instance", null);
        set(AndroidIapWorker.class, "instance", null);
        set(SkuRegistry.class, "instance", null);
        set(SwarmUtil.class, "isLoginedSwarm", false);
        set(SwarmUtil.class, "sLeaderboard", null);
        ((Map<?, ?>) get(SwarmLeaderboard.class, "BOARDS")).clear();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(Class<?> type, String name) throws Exception {
        return field(type, name).get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }
}
