// Stand-in for the ad SDK's request parameters (com.bytedance.sdk.openadsdk), written from the
// calls in GTS.java. It shows no ad: a load delivers an ad at once and showing one completes at once.
package com.bytedance.sdk.openadsdk;

/** Request parameters. Only the reward name and amount are kept, for onRewardVerify. */
public class AdSlot {
	final String rewardName;
	final int rewardAmount;

	private AdSlot(String rewardName, int rewardAmount) {
		this.rewardName = rewardName;
		this.rewardAmount = rewardAmount;
	}

	public static class Builder {
		private String rewardName = "";
		private int rewardAmount;

		public Builder setCodeId(String codeId) {
			return this;
		}

		public Builder setSupportDeepLink(boolean support) {
			return this;
		}

		public Builder setImageAcceptedSize(int width, int height) {
			return this;
		}

		public Builder setOrientation(int orientation) {
			return this;
		}

		public Builder setAdCount(int count) {
			return this;
		}

		public Builder setExpressViewAcceptedSize(float width, float height) {
			return this;
		}

		public Builder setRewardName(String name) {
			rewardName = name;
			return this;
		}

		public Builder setRewardAmount(int amount) {
			rewardAmount = amount;
			return this;
		}

		public Builder setUserID(String userId) {
			return this;
		}

		public Builder setMediaExtra(String extra) {
			return this;
		}

		public AdSlot build() {
			return new AdSlot(rewardName, rewardAmount);
		}
	}
}
