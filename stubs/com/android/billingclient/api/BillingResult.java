// Stand-in for the Google Play Billing service, which no registry reachable here serves: only
// the members that the game calls, answering as a store whose player has not paid.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
