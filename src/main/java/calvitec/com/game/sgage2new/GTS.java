/*
 * Runs the game's Android activity. On start it fits the logical screen to the real display,
 * configures the LGame framework, installs the GTP screen and the music manager, registers itself
 * in GTR.gts, and then initializes the ad SDK. Purchases go through Billing and report back
 * through GTR.buyID and GTP.gm.SMSdone. Three ad slots (one full-screen, two rewarded) share one
 * cycle: a Load method requests an ad unless one is held or pending, SDK callbacks fill the ad
 * field and its flags, and the matching Show method posts playback to the main looper. Each Show
 * method uses the ad object already held, so it relies on an earlier Load having delivered one.
 */
package calvitec.com.game.sgage2new;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import billing.Billing;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.loon.framework.android.game.LGameAndroid2DActivity;
import org.loon.framework.android.game.LMode;

public class GTS extends LGameAndroid2DActivity {

	private Context context;

	public static int mProductNum = 1;
	
	/**
	 * Set to 2 in both onCreateDoing and onMain, so it holds 2 whichever of them runs first.
	 */
	public static int YYS;
	/**
	 * Real display size in landscape terms: after InitVarByScreen the width is always the longer
	 * side.
	 */
	private static int scWidthReal;
	private static int scHeightReal;
	
	public GTP Game;

	public TTAdManager ttAdManager;// 获取SDK单例对象
	public TTAdNative mTTAdNative;// 创建广告请求工厂类
	public TTFullScreenVideoAd mttFullVideoAd; 	// 全屏
	public TTRewardVideoAd mttRewardVideoAd1;		// 激励
	public TTRewardVideoAd mttRewardVideoAd2;		// 激励
	/**
	 * Bound to the main looper, so the Show methods run ad playback on the UI thread whatever
	 * thread calls them.
	 */
	public static Handler mHandler = new Handler(Looper.getMainLooper());
	Activity thisActivity;
	
	@Override
	public void onCreateDoing() {
		YYS = 2;
	}
	
	@Override
	public void onMain() {
		YYS = 2;
		
		// Must run before maxScreen, which reads the scWidthReal and scHeightReal fields this call
		// fills.
		InitVarByScreen();
		
		maxScreen(scWidthReal, scHeightReal);
		
		initialization(true, LMode.FitFill);

		setShowLogo(false);
		setShowMemory(false);
		setBackLocked(true);
		setFPS(25);

		// Game is assigned only here, which is why the pause and resume handlers check it for
		// null.
		this.setScreen(Game = new GTP(this));
		
		showScreen();
		
		GTCGame.snd = new GMusicManager(getBaseContext());
		
		thisActivity =  this;
		// Publishes this activity in GTR.gts next to the screen and scale values that
		// InitVarByScreen wrote there.
		GTR.gts = this;
		context = this;
		
		//init sdk
		TTAdSdk.init(getApplicationContext(),
				new TTAdConfig.Builder()
						.appId("5120071")
						.useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
						.allowShowNotify(true) //是否允许sdk展示通知栏提示
						.allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
						.debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
						.directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
						.supportMultiProcess(true).build());//是否支持多进程，true支持
		//step3:创建TTAdNative对象,用于调用广告请求接口
		ttAdManager = TTAdSdk.getAdManager();
		// mTTAdNative is created only at the end of onMain, so every Load method must run after
		// onMain has finished.
		ttAdManager.requestPermissionIfNecessary(this.getApplicationContext());
		mTTAdNative = ttAdManager.createAdNative(this.getApplicationContext());
	}
	
	/**
	 * Picks a UI directory, a logical resolution and scale factors from the real display. For
	 * example, 480x800 portrait is swapped to 800x480, giving /ui400/ at 400x240 with scale 2. A
	 * 1280x720 display falls through to the last branch, with scaleX 3.2 and scaleY 3.0.
	 */
	private void InitVarByScreen() {
	    Display display = getWindowManager().getDefaultDisplay(); 

		scWidthReal = display.getWidth(); 
		int height = display.getHeight(); 
		scHeightReal = height; 

		// 横屏：宽取较大的一边
		if(scWidthReal < scHeightReal) {
			scHeightReal = scWidthReal;
			scWidthReal = height; 
		}
		
		// Any width under 500 gets the 480x320 layout at scale 1, whatever the height.
		if(scWidthReal < 500)  {
			GTR.strUIDir = "/ui480/";
			GTR.scWidth = 480;
			GTR.scHeight = 320;
			GTR.scaleX = 1.0f;
			GTR.scaleY = 1.0f;
		} else if(scWidthReal == 800) {
			GTR.strUIDir = "/ui400/"; 
			GTR.scWidth = 400;
			GTR.scHeight = 240;
			GTR.scaleX = 2f;
			GTR.scaleY = 2f;
		} else if(scWidthReal == 854) {
			GTR.strUIDir = "/ui400/"; 
			GTR.scWidth = 427;
			GTR.scHeight = 240;
			GTR.scaleX = 2f;
			GTR.scaleY = 2f;
		}
		else {
			GTR.strUIDir = "/ui400/"; 
			GTR.scaleX = (scWidthReal)/400.0f;
			GTR.scaleY = (scHeightReal)/240.0f;
			GTR.scWidth = 400;
			GTR.scHeight = 240;			
		}
	}

	@Override
	public void onGameDestroy() {
		
	}

	@Override
	public void onGamePaused() {
		if(Game != null) Game.onGamePaused();
	}

	@Override
	public void onGameResumed() {
		if(Game != null) Game.onGameResumed();
	}

	/**
	 * The store answers later; paid gives buyID i+1, the numbering SMSdone's cases use, unpaid 0.
	 */
	public void Buy(final int i) {
		Billing.purchase(i, new Billing.Listener() {
			public void onResult(boolean paid) {
				GTR.buyID = paid ? i + 1 : 0;
				// SMSdone runs on both outcomes, so it receives buyID 0 when the purchase is not
				// paid.
				GTP.gm.SMSdone();
			}
		});
	}

	/**
	 * True only after the SDK reports that the current ad's video is cached; it is reset to false
	 * when a new ad object arrives.
	 */
	public boolean AdScreenIsLoaded;
	public boolean AdRewardIsLoaded1;
	public boolean AdRewardIsLoaded2;
	// true from a request until its ad or its error arrives
	private boolean AdScreenLoading, AdRewardLoading1, AdRewardLoading2;

	/**
	 * A non-null mttFullVideoAd means an ad is held, and AdScreenLoading that a request is pending;
	 * the ad is cleared on error or close, so the next call requests again.
	 */
	public void AdScreenLoad() {
		if(mttFullVideoAd != null || AdScreenLoading) return;		//先检查是否已经下载或正在下载
		// Set before the request is sent, so another call made while the ad is loading returns at
		// the guard above.
		AdScreenLoading = true;
		
		   //step4:创建广告请求参数AdSlot
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId("945615539")
				.setSupportDeepLink(true)
				.setImageAcceptedSize(1080, 1920)
				.setOrientation(2)
				 .build();
		   //step5:请求广告
		   mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
		       @Override
		       public void onError(int code, String message) {
		    	   mttFullVideoAd = null;		//清除掉对象
		    	   // Clearing both the ad and the pending flag lets the next AdScreenLoad call
		    	   // retry.
		    	   AdScreenLoading = false;
		       }
		       //返回广告
		       @Override
		       public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
		           mttFullVideoAd = ad;
		           AdScreenLoading = false;
		           // A fresh ad object has no cached video yet; onFullScreenVideoCached sets this
		           // flag later.
		           AdScreenIsLoaded = false;
					  //step6:设置广告互动监听回调
		           mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
		                  @Override
		                  public void onAdShow() {
		                  }
		                  @Override
		                  public void onAdVideoBarClick() {
		                  }
		                  @Override
		                  public void onAdClose() {
		  					// Only the ad reference is cleared; AdScreenIsLoaded keeps its value
		  					// until the next ad object arrives.
		  					mttFullVideoAd = null;		//清除掉对象
		                  }
		                  @Override
		                  public void onVideoComplete() {
		                  }
		                  @Override
		                  public void onSkippedVideo() {
		                  }
		              });
		       }
		       @Override
		       public void onFullScreenVideoCached() {
		    	   // Arrives after onFullScreenVideoAdLoad for the same request, marking that the
		    	   // video can now play.
		    	   AdScreenIsLoaded = true;
		       }
		   });
	}
	public void AdScreenShow() {
		// The ad field is read when the runnable runs on the main thread, not when it is posted.
		mHandler.post(new Runnable() {
            @Override
            public void run() {
            	mttFullVideoAd.showFullScreenVideoAd(thisActivity);
            }
        });
	}

	/**
	 * Same request cycle as AdScreenLoad for the first rewarded slot, which also drops its ad on a
	 * playback error.
	 */
	public void AdRewardLoad1() {
		if(mttRewardVideoAd1 != null || AdRewardLoading1) return;		//先检查是否已经下载或正在下载
		// Marks the request as pending so repeated calls return at the guard until the ad or the
		// error arrives.
		AdRewardLoading1 = true;
		
		   //step4:创建广告请求参数AdSlot
		   AdSlot adSlot = new AdSlot.Builder()
				.setCodeId("945615542")
				.setSupportDeepLink(true)
				.setAdCount(2)
				.setExpressViewAcceptedSize(500,500) //个性化模板广告需要设置期望个性化模板广告的大小,单位dp,激励视频场景，只要设置的值大于0即可
				.setImageAcceptedSize(1080, 1920)
				.setRewardName("金币") //奖励的名称
				.setRewardAmount(1)  //奖励的数量
				.setUserID("user123")//用户id,必传参数
				.setOrientation(2)//设置期望视频播放的方向
				.setMediaExtra("media_extra") //附加参数，可选
				 .build();
		   //step5:请求广告
	       mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
	       @Override
	       public void onError(int code, String message) {
	    	   mttRewardVideoAd1 = null;		//清除掉对象
	    	   // Both fields are cleared so the next AdRewardLoad1 call can request again.
	    	   AdRewardLoading1 = false;
	       }
	       //视频广告素材缓存完成
				@Override
	       public void onRewardVideoCached() {
	    	   // Only this callback sets the flag to true; onRewardVideoAdLoad below resets it for
	    	   // each new ad.
	    	   AdRewardIsLoaded1 = true;
	       }
			 //视频广告素材加载到，如title,视频url等,不一定可播放
			 @Override
			 public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
		     mttRewardVideoAd1 = ad;
		     AdRewardLoading1 = false;
		     // The new ad's material is not cached yet, so the flag waits for onRewardVideoCached.
		     AdRewardIsLoaded1 = false;
	           //step6:设置广告互动监听回调
		     mttRewardVideoAd1.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
		           @Override
		           public void onAdShow() {
		           }
		           @Override
		           public void onAdVideoBarClick() {
		           }
		           @Override
		           public void onAdClose() {
	    	    	   // Clearing the ad after it closes makes the next AdRewardLoad1 call request
	    	    	   // a fresh one.
	    	    	   mttRewardVideoAd1 = null;		//清除掉对象
		           }
		           @Override
		           public void onVideoComplete() {
		           }
		           @Override
		           public void onVideoError() {
		    	   		// A playback error also frees the slot, so the next load call replaces the
		    	   		// ad.
		    	   		mttRewardVideoAd1 = null;		//清除掉对象
		           }
		           @Override
		           public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
		           }
		           @Override
		           public void onSkippedVideo() {
		           }
		       });
		       
	        //step7:设置下载监听
	        mttRewardVideoAd1.setDownloadListener(new TTAppDownloadListener() {
	                @Override
	                public void onIdle() {
	                }
	                @Override
	                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
	                }
	                @Override
	                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
	                }
	                @Override
	                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
	                }
	                @Override
	                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
	                }
	                @Override
	                public void onInstalled(String fileName, String appName) {
	                }
	            });
	        }

	       });
		
	}
	public void AdRewardShow1() {
		// Plays the ad held at the moment the runnable runs on the main looper.
		mHandler.post(new Runnable() {
            @Override
            public void run() {
            	mttRewardVideoAd1.showRewardVideoAd(thisActivity);
            }
        });
	}

	/**
	 * Mirror of AdRewardLoad1 for the second rewarded slot, with its own code ID, ad field and
	 * flags.
	 */
	public void AdRewardLoad2() {
		if(mttRewardVideoAd2 != null || AdRewardLoading2) return;		//先检查是否已经下载或正在下载
		// Set before the request so a second call made while it is pending returns at the guard.
		AdRewardLoading2 = true;
		
		   //step4:创建广告请求参数AdSlot
		   AdSlot adSlot = new AdSlot.Builder()
				.setCodeId("945615541")
				.setSupportDeepLink(true)
				.setAdCount(2)
				.setExpressViewAcceptedSize(500,500) //个性化模板广告需要设置期望个性化模板广告的大小,单位dp,激励视频场景，只要设置的值大于0即可
				.setImageAcceptedSize(1080, 1920)
				.setRewardName("金币") //奖励的名称
				.setRewardAmount(1)  //奖励的数量
				.setUserID("user123")//用户id,必传参数
				.setOrientation(2)//设置期望视频播放的方向
				.setMediaExtra("media_extra") //附加参数，可选
				 .build();
		   //step5:请求广告
	       mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
	       @Override
	       public void onError(int code, String message) {
	    	   mttRewardVideoAd2 = null;		//清除掉对象
	    	   // Clearing both fields lets the next AdRewardLoad2 call retry.
	    	   AdRewardLoading2 = false;
	       }
	       //视频广告素材缓存完成
				@Override
	       public void onRewardVideoCached() {
	    	   AdRewardIsLoaded2 = true;
	       }
			 //视频广告素材加载到，如title,视频url等,不一定可播放
			 @Override
			 public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
		     mttRewardVideoAd2 = ad;
		     AdRewardLoading2 = false;
		     // A new ad starts uncached; onRewardVideoCached sets the flag to true.
		     AdRewardIsLoaded2 = false;
	           //step6:设置广告互动监听回调
		     mttRewardVideoAd2.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
		           @Override
		           public void onAdShow() {
		           }
		           @Override
		           public void onAdVideoBarClick() {
		           }
		           @Override
		           public void onAdClose() {
	    	    	   // Frees the second slot after its ad closes, so it is requested again.
	    	    	   mttRewardVideoAd2 = null;		//清除掉对象
		           }
		           @Override
		           public void onVideoComplete() {
		           }
		           @Override
		           public void onVideoError() {
		    	   		mttRewardVideoAd2 = null;		//清除掉对象
		           }
		           @Override
		           public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
		           }
		           @Override
		           public void onSkippedVideo() {
		           }
		       });
		       
	        //step7:设置下载监听
	        mttRewardVideoAd2.setDownloadListener(new TTAppDownloadListener() {
	                @Override
	                public void onIdle() {
	                }
	                @Override
	                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
	                }
	                @Override
	                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
	                }
	                @Override
	                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
	                }
	                @Override
	                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
	                }
	                @Override
	                public void onInstalled(String fileName, String appName) {
	                }
	            });
	        }

	       });
		
	}
	public void AdRewardShow2() {
		// Posts playback of the second rewarded ad to the main looper.
		mHandler.post(new Runnable() {
            @Override
            public void run() {
            	mttRewardVideoAd2.showRewardVideoAd(thisActivity);
            }
        });
	}

	/**
	 * Each Load returns at once if its slot holds an ad or has a request pending, so repeated
	 * calls request only the slots that are empty.
	 */
	public void AdCheckLoad() {
		   AdScreenLoad();
		   AdRewardLoad1();
		   AdRewardLoad2();
	}

}
