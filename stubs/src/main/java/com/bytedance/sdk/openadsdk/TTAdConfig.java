// Stand-in for the ad SDK's configuration (com.bytedance.sdk.openadsdk), written from the calls in
// GTS.java. It shows no ad: a load delivers an ad at once and showing one completes at once.
package com.bytedance.sdk.openadsdk;

/** Configuration passed to {@link TTAdSdk#init}; the stand-in needs none of it. */
public class TTAdConfig {

	/** Every setter is accepted and ignored. */
	public static class Builder {
		public Builder appId(String appId) {
			return this;
		}

		public Builder useTextureView(boolean use) {
			return this;
		}

		public Builder allowShowNotify(boolean allow) {
			return this;
		}

		public Builder allowShowPageWhenScreenLock(boolean allow) {
			return this;
		}

		public Builder debug(boolean debug) {
			return this;
		}

		public Builder directDownloadNetworkType(int... networkTypes) {
			return this;
		}

		public Builder supportMultiProcess(boolean support) {
			return this;
		}

		public TTAdConfig build() {
			return new TTAdConfig();
		}
	}
}
