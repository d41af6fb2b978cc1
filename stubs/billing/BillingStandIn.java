// Stand-in for the store's billing service (Google Play Billing is not served). There is no store
// here: every purchase answers "not paid", on the main thread.
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BillingStandIn {

    public interface PurchaseListener {
        void onPurchaseResult(boolean purchased);
    }

    public static void purchase(Activity activity, String productId, PurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchaseResult(false));
    }
}
