/*
 * Receives a product lookup's outcome: price in micros with details, an unknown ID, or a failure
 * code and message.
 */
package com.google.pay;

public abstract interface IQueryProductDetailListener
{
  public abstract void querySuccess(long priceAmountMicros, String priceCurrencyCode, String title, String sku, String type);
  
  public abstract void queryIdNoExist();
  
  public abstract void queryFailed(int code, String message);
}
