package com.google.pay;

/**
 * A paid purchase as the purchase screen answered it, handed to the SDK server for its check.
 */
public class OrderParam {

    public String purchaseData;
    public String dataSignature;
    public int responseCode;
    public int resultCode;
    /** "inapp" or "subs". */
    public String currBuyType;

    public boolean isInapp() {
        return GooglePay.ITEM_TYPE_INAPP.equals(currBuyType);
    }
}
