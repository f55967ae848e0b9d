package com.melretec.vjpsdk.agent.listener;

import com.melretec.vjpsdk.agent.model.PayResult;

/**
 * onGpStatus carries the text of any purchase problem; onCancel is the player's own cancel.
 */
public interface JPPayListener {

    void onSuccess(PayResult payResult);

    void onGpStatus(String gpStatus);

    void onCancel();
}
