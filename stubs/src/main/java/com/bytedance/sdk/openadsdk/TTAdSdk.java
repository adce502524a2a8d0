// Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk), written from the calls in
// GTS.java. It shows no ad: a load delivers an ad at once and showing one completes at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

/**
 * Entry point. {@link #init} and {@link #getAdManager} hand out one shared manager; its loader
 * delivers ads synchronously on the caller's thread, and a shown ad runs its interaction listener
 * synchronously on the thread that shows it.
 */
public final class TTAdSdk {

	private static final TTAdManager MANAGER = new Manager();

	private TTAdSdk() {
	}

	/** Nothing to set up; returns the shared manager. */
	public static TTAdManager init(Context context, TTAdConfig config) {
		return MANAGER;
	}

	public static TTAdManager getAdManager() {
		return MANAGER;
	}

	private static final class Manager implements TTAdManager {
		private final TTAdNative loader = new Loader();

		@Override
		public void requestPermissionIfNecessary(Context context) {
		}

		@Override
		public TTAdNative createAdNative(Context context) {
			return loader;
		}
	}

	/** Every load succeeds at once: ...AdLoad(ad), then ...Cached(), on the caller's thread. */
	private static final class Loader implements TTAdNative {
		@Override
		public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
			listener.onFullScreenVideoAdLoad(new FullScreenAd());
			listener.onFullScreenVideoCached();
		}

		@Override
		public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
			listener.onRewardVideoAdLoad(new RewardAd(slot.rewardAmount, slot.rewardName));
			listener.onRewardVideoCached();
		}
	}

	/** Showing runs show, complete and close at once. */
	private static final class FullScreenAd implements TTFullScreenVideoAd {
		private volatile FullScreenVideoAdInteractionListener listener;

		@Override
		public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
			listener = l;
		}

		@Override
		public void showFullScreenVideoAd(Activity activity) {
			FullScreenVideoAdInteractionListener l = listener;
			if (l == null) return;
			l.onAdShow();
			l.onVideoComplete();
			l.onAdClose();
		}
	}

	/** Showing runs show, complete, a verified reward (the slot's amount and name) and close. */
	private static final class RewardAd implements TTRewardVideoAd {
		private final int rewardAmount;
		private final String rewardName;
		private volatile RewardAdInteractionListener listener;

		RewardAd(int rewardAmount, String rewardName) {
			this.rewardAmount = rewardAmount;
			this.rewardName = rewardName;
		}

		@Override
		public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
			listener = l;
		}

		/** Nothing is downloaded, so the download listener is never called. */
		@Override
		public void setDownloadListener(TTAppDownloadListener l) {
		}

		@Override
		public void showRewardVideoAd(Activity activity) {
			RewardAdInteractionListener l = listener;
			if (l == null) return;
			l.onAdShow();
			l.onVideoComplete();
			l.onRewardVerify(true, rewardAmount, rewardName, 0, "");
			l.onAdClose();
		}
	}
}
