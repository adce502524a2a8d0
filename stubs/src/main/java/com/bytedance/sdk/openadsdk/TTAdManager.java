// Stand-in for the ad SDK's manager (com.bytedance.sdk.openadsdk), written from the calls in
// GTS.java. It shows no ad: a load delivers an ad at once and showing one completes at once.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Obtained from {@link TTAdSdk}. */
public interface TTAdManager {
	/** Does nothing in the stand-in. */
	void requestPermissionIfNecessary(Context context);

	/** Returns a non-null loader. */
	TTAdNative createAdNative(Context context);
}
