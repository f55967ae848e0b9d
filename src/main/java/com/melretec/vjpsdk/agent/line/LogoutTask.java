/*
 * Logs the user out of LINE through the shared LineLogin.lineApiClient when run.
 */
package com.melretec.vjpsdk.agent.line;

public final class LogoutTask implements Runnable {

    final LineLogin lineLogin;

    public LogoutTask(LineLogin lineLogin) {
        this.lineLogin = lineLogin;
    }

    @Override
    public final void run() {
        LineLogin.lineApiClient.logout();
    }
}
