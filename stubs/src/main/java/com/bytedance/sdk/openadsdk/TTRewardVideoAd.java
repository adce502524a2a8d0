// Stand-in for the ad SDK's reward video ad (com.bytedance.sdk.openadsdk), written from the calls
// in GTS.java. It shows no ad: a load delivers an ad at once and showing one completes at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * A loaded reward ad. In the stand-in, showing calls onAdShow, onVideoComplete,
 * onRewardVerify(true, amount, name, 0, "") and onAdClose synchronously on the showing thread.
 */
public interface TTRewardVideoAd {
	void setRewardAdInteractionListener(RewardAdInteractionListener listener);

	void setDownloadListener(TTAppDownloadListener listener);

	void showRewardVideoAd(Activity activity);

	interface RewardAdInteractionListener {
		void onAdShow();

		void onAdVideoBarClick();

		void onAdClose();

		void onVideoComplete();

		void onVideoError();

		void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,
				String errorMsg);

		void onSkippedVideo();
	}
}
