package com.android.vending.billing;

/** Test code only: puts in the stand-in store a buyer who pays, or again one who does not. */
public class PayingStore {
    public static void buyerPays(boolean pays) {
        MarketBillingService.store = new MarketBillingService(pays);
    }
}
