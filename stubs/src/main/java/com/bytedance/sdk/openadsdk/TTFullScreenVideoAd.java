// Stand-in for the ad SDK's full-screen video ad (com.bytedance.sdk.openadsdk), written from the
// calls in GTS.java. It shows no ad: a load delivers an ad at once and showing one completes at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * A loaded full-screen ad. In the stand-in, showing calls onAdShow, onVideoComplete and onAdClose
 * synchronously on the showing thread.
 */
public interface TTFullScreenVideoAd {
	void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

	void showFullScreenVideoAd(Activity activity);

	interface FullScreenVideoAdInteractionListener {
		void onAdShow();

		void onAdVideoBarClick();

		void onAdClose();

		void onVideoComplete();

		void onSkippedVideo();
	}
}
