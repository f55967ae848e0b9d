package com.melretec.vjpsdk.agent.listener;

public interface JPMigrationCallback {

    /**
     * @param migrationCode the code to enter on the other device
     * @param expires       when the code stops being valid, as the server gives it
     */
    void onSuccess(String migrationCode, String expires);

    void onFail(String msg);
}
