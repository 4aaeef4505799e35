// Stand-in for the house-ad provider type: says whether house ads are on.
package com.mimetra.ad.provider;

public interface HouseAdProvider {

	boolean isEnabled();
}
