// Stand-in for the Google Play Billing service, which no registry reachable here serves: only
// the members that the game calls, answering as a store whose player has not paid.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
