// Stand-in for the ad network's native ad provider type: nothing here uses one.
package com.mimetra.ad.provider;

public interface NativeAdProvider {
}
