// Stand-in for the ad SDK's ad loader (com.bytedance.sdk.openadsdk), written from the calls in
// GTS.java. It shows no ad: a load delivers an ad at once and showing one completes at once.
package com.bytedance.sdk.openadsdk;

/**
 * Loads ads. In the stand-in each load calls the listener synchronously on the caller's thread:
 * first ...AdLoad(ad), then ...Cached(); onError is never called.
 */
public interface TTAdNative {
	void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener);

	void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener);

	interface FullScreenVideoAdListener {
		void onError(int code, String message);

		void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

		void onFullScreenVideoCached();
	}

	interface RewardVideoAdListener {
		void onError(int code, String message);

		void onRewardVideoAdLoad(TTRewardVideoAd ad);

		void onRewardVideoCached();
	}
}
