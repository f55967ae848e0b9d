/*
 * Callback that is handed an OrderParam on a success event.
 */
package com.google.pay;

public abstract interface IabHelperCallbackListener
{
  public abstract void onGgSuccess(OrderParam orderParam);
}
