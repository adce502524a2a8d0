// Stand-in for the app store's billing service, which is not available here. It takes no payment:
// every purchase is answered unpaid, later on the main thread, as a store's answer arrives.
// Only tests may set paid.
package billing;

import android.os.Handler;
import android.os.Looper;

public final class Billing {

	public interface Listener {
		void onResult(boolean paid);
	}

	static boolean paid;

	public static void purchase(int product, final Listener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onResult(paid);
			}
		});
	}
}
