package com.melretec.vjpsdk.agent.listener;

/**
 * Receives the outcome of FoyoJPSDK.init. Set it before init, or an early config error is dropped.
 */
public interface JPInitStatusListener {

    void initFail(int errCode, String msg);

    void initSuccess();
}
