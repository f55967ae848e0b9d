/*
 * Parses one product JSON entry into its sku, type, title, currency code and price in micros.
 */
package com.google.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product of the store, read from an entry of the billing service's DETAILS_LIST.
 */
public class ProductDetail {

    private final String sku;
    private final String type;
    private final String title;
    private final String priceCurrencyCode;
    private final long priceAmountMicros;

    /**
     * optString and optLong yield an empty string and 0 for missing keys, so only malformed JSON
     * throws. The price is in micros: 1990000 means 1.99 in priceCurrencyCode.
     */
    public ProductDetail(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        type = o.optString("type");
        title = o.optString("title");
        priceCurrencyCode = o.optString("price_currency_code");
        priceAmountMicros = o.optLong("price_amount_micros");
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
