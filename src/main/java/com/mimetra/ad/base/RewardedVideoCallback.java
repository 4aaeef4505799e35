/*
 * Marker interface that adds nothing to AdCallback; BaseRewardedVideoAd implements it.
 */
package com.mimetra.ad.base;

import com.mimetra.ad.common.AdCallback;

public interface RewardedVideoCallback extends AdCallback {
}
