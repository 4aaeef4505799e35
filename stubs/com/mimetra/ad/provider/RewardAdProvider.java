// Stand-in for the ad network's reward ad provider type: nothing here uses one.
package com.mimetra.ad.provider;

public interface RewardAdProvider {
}
