package com.google.pay;

/**
 * Receives the outcome of a product detail query: success, an unknown id, or a failure.
 */
public abstract interface IQueryProductDetailListener
{
  public abstract void querySuccess(long paramLong, String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract void queryIdNoExist();
  
  public abstract void queryFailed(int paramInt, String paramString);
}
