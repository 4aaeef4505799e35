/*
 * Shared base for the quiz screens. It switches off sharing and rewards, switches off ads while
 * the remove-ads purchase is held, and tells the inherited ad setup which container and house-ad
 * image to use. It closes the shared DataManager database when a screen stops, and adds hints to
 * the database when an install is rewarded. Subclasses override single hooks, such as
 * isShareEnabled or onStop, and keep the rest.
 */
package com.mimetra.logoquiz;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.mimetra.ad.AdManager;
import com.mimetra.app.BaseAppActivity;
import com.mimetra.util.DebugLog;
import com.mimetra.logoquiz.database.DataManager;
import com.mimetra.logoquiz.database.HintManager;
import com.mimetra.logoquiz.iap.AndroidIapWorker;
import com.mimetra.logoquiz.iap.SkuRegistry;

public class BaseActivity extends BaseAppActivity {

    HintManager hintManager;




    protected boolean isShareEnabled() {
        return false;
    }

    // No ads while the remove-ads item is owned.
    @Override
    protected boolean isAdEnabled() {
        // The SKU id comes from SkuRegistry and the ownership check from the IAP worker, both
        // looked up from the application context on every call, so a purchase made while the app
        // runs takes effect the next time this is asked.
        return !AndroidIapWorker.getInstance(getApplicationContext()).isEntitled(SkuRegistry.getInstance(getApplicationContext()).removeAd.id);
    }

    @Override
    protected boolean isRewardEnabled() {
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onStop() {
        // Subclasses that override onStop also call close before calling super, so for them close
        // runs twice per stop.
        DataManager.getInstance(BaseActivity.this).close();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // ad container id
    @Override
    protected int getAdContainerId() {
        return R.id.adsBottom;
    }

    @Override
    protected int getHouseAdViewId() {
        return R.id.houseAdImgView;
    }

    /**
     * Only writes the promo link to the debug log when logging is on; nothing is opened.
     */
    public void promo(View view) {
        if (DebugLog.enabled){
            DebugLog.log("BaseActivity","promo the house ad -- " + AdManager.getInstance().getConfig().promoLink);
        }
    }

    public void onInit() {

    }

    @Override
    protected void awardInstallHints(boolean isFirst, String app, boolean isPackaged) {
        // The HintManager is created on the first award and then reused by later awards on this
        // screen.
        if (hintManager == null) {
            hintManager = new HintManager(this);
        }

        int hints = 0;
        // A first install earns 6 hints and a repeat install earns 1. For example, isFirst false
        // gives 1, and the toast reads "only 1 hints".
        if (isFirst) {
            hints = 6;
        } else {
            hints = 1;
        }

        hintManager.addHints(DataManager.getInstance(getApplicationContext()).getDatabase(), hints);

        if (isFirst) {
            Toast.makeText(this, "You have been awarded " + hints + " hints for installing " + app, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "You have been awarded only " + hints + " hints, since it's not the first time installing " + app, Toast.LENGTH_LONG).show();
        }
    }
}
