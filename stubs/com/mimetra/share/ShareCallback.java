// Stand-in for the social share library's result callback: nothing is ever shared here, so it has no methods.
package com.mimetra.share;

public interface ShareCallback {
}
