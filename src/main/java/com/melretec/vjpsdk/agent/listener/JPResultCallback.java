/*
 * Reports success, or failure with a message.
 */
package com.melretec.vjpsdk.agent.listener;

public interface JPResultCallback {

    void onSuccess();

    void onFail(String msg);
}
