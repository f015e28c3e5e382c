// Stand-in for the Google Play Billing service, which no registry reachable here serves: only
// the members that the game calls, answering as a store whose player has not paid. Connecting
// succeeds, the one product on sale has details, the purchase flow ends without a payment (the
// user cancelled) and the player owns nothing. Only a test's own call to payNextPurchase() makes
// the next purchase flow end with a paid purchase. Results come back on the main thread, after
// the call returns, as the service sends them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static final String PRODUCT_ON_SALE = "ss001002.productid.allstage0";
    private static boolean paysNext = false;

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Purchase> owned = new ArrayList<>();
    private boolean connected = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next purchase flow ends with the player paying. */
    public static void payNextPurchase() {
        paysNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener or without enablePendingPurchases(); the real build()
         * throws IllegalArgumentException in either case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingResult answer(int code) {
        return new BillingResult(connected ? code : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    /**
     * Never calls onBillingServiceDisconnected, so a dropped connection is not simulated.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            connected = true;
            stateListener.onBillingSetupFinished(answer(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        connected = false;
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
        mainHandler.post(() -> {
            List<PurchaseHistoryRecord> records = new ArrayList<>();
            for (Purchase purchase : owned) {
                records.add(new PurchaseHistoryRecord(purchase.getSkus().get(0)));
            }
            historyListener.onPurchaseHistoryResponse(answer(BillingResponseCode.OK), connected ? records : null);
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        mainHandler.post(() -> {
            List<SkuDetails> details = new ArrayList<>();
            for (String sku : params.skus) {
                if (sku.equals(PRODUCT_ON_SALE)) {
                    details.add(new SkuDetails(sku));
                }
            }
            detailsListener.onSkuDetailsResponse(answer(BillingResponseCode.OK), connected ? details : null);
        });
    }

    /**
     * Opens no purchase screen and ignores the activity; payNextPurchase() alone decides the
     * outcome.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.skuDetails.getSku();
        final boolean pays = paysNext;
        paysNext = false;
        mainHandler.post(() -> {
            for (Purchase purchase : owned) {
                if (purchase.getSkus().contains(sku)) {
                    listener.onPurchasesUpdated(answer(BillingResponseCode.ITEM_ALREADY_OWNED), null);
                    return;
                }
            }
            if (!pays) {
                listener.onPurchasesUpdated(answer(BillingResponseCode.USER_CANCELED), null);
                return;
            }
            Purchase purchase = new Purchase(sku, "token-" + sku + "-" + owned.size());
            owned.add(purchase);
            List<Purchase> updated = new ArrayList<>();
            updated.add(purchase);
            listener.onPurchasesUpdated(answer(BillingResponseCode.OK), updated);
        });
        return answer(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener purchasesListener) {
        mainHandler.post(() -> purchasesListener.onQueryPurchasesResponse(answer(BillingResponseCode.OK),
                connected ? new ArrayList<>(owned) : null));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        mainHandler.post(() -> {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                    ackListener.onAcknowledgePurchaseResponse(answer(BillingResponseCode.OK));
                    return;
                }
            }
            ackListener.onAcknowledgePurchaseResponse(answer(BillingResponseCode.ERROR));
        });
    }
}
