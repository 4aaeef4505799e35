/*
 * Holds the catalogue of purchasable SKUs in one shared instance. It is built once in initSkus,
 * and later getInstance calls only swap the stored context. Each SKU carries an id, a hint count,
 * a type and a bit value. Six SKUs are always listed. The two largest hint packs are listed only
 * outside test mode. findSku matches ids case-insensitively and returns null when nothing matches.
 */
package com.mimetra.logoquiz.iap;

import android.content.Context;

import com.mimetra.iap.Sku;
import com.mimetra.app.AppInfo;

import java.util.ArrayList;

public class SkuRegistry {

    ArrayList<Sku> skus;
    public Sku hint120, hint250, hint510, hint1100, hint2300, hint9800, hint4800, removeAd;
    static SkuRegistry instance;
    Context context;

    public static synchronized SkuRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new SkuRegistry(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    private SkuRegistry(Context context) {
        this.context = context;
        skus = new ArrayList<Sku>();
        initSkus();
    }

    private void initSkus() {
        hint120 = new Sku().setId("com.mimetra.logoquiz.hint120").setHintCount(120).setType(1).setBit(0x01);
        hint250 = new Sku().setId("com.mimetra.logoquiz.hint250").setHintCount(250).setType(1).setBit(0x02);
        hint510 = new Sku().setId("com.mimetra.logoquiz.hint510").setHintCount(510).setType(1).setBit(0x04);
        hint1100 = new Sku().setId("com.mimetra.logoquiz.hint1100").setHintCount(1100).setType(1).setBit(0x08);
        hint2300 = new Sku().setId("com.mimetra.logoquiz.hint2300").setHintCount(2300).setType(1).setBit(0x10);
        hint4800 = new Sku().setId("com.mimetra.logoquiz.hint4800").setHintCount(4800).setType(1).setBit(0x20);
        hint9800 = new Sku().setId("com.mimetra.logoquiz.hint9800").setHintCount(9800).setType(1).setBit(0x40);
        // The remove-ad SKU has type 2 while the hint packs have type 1. Its hint count of 50 is
        // the bonus AndroidIapWorker grants with the entitlement.
        removeAd = new Sku().setId("com.mimetra.logoquiz.removead").setHintCount(50).setType(2).setBit(0x05);
        skus.add(hint120);
        skus.add(hint250);
        skus.add(hint510);
        skus.add(hint1100);
        skus.add(hint2300);
        skus.add(removeAd);

        boolean isTestMode = AppInfo.isTestMode(context);
        // In test mode hint4800 and hint9800 still exist as fields, but they are left out of skus,
        // so findSku and getSkus do not return them.
        if (!isTestMode) {
            skus.add(hint4800);
            skus.add(hint9800);
        }
    }

    public Sku findSku(String skuId) {
        for (Sku sku : skus) {
            if (sku.id.equalsIgnoreCase(skuId)) {
                return sku;
            }
        }
        return null;
    }

    /**
     * Returns the internal list itself, so changes made by a caller affect every later lookup.
     */
    public ArrayList<Sku> getSkus() {
        return skus;
    }

}
