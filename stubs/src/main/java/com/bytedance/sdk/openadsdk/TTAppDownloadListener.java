// Stand-in for the ad SDK's download listener (com.bytedance.sdk.openadsdk), written from the
// calls in GTS.java. It shows no ad: a load delivers an ad at once and showing one completes at once.
package com.bytedance.sdk.openadsdk;

/** Download progress for ads that install apps; the stand-in downloads nothing and never calls it. */
public interface TTAppDownloadListener {
	void onIdle();

	void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

	void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

	void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

	void onDownloadFinished(long totalBytes, String fileName, String appName);

	void onInstalled(String fileName, String appName);
}
