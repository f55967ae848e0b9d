package com.melretec.vjpsdk.agent.listener;

public interface JPConfirmMigrationCallback {

    /**
     * @param userId the id of the account moved to this device
     */
    void onSuccess(String userId);

    void onFail(String msg);
}
