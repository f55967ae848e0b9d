/*
 * Receives whether logout succeeded, with a message when it failed.
 */
package com.melretec.vjpsdk.agent.listener;

public interface JPLogoutListener {

    void LogoutSuccess();

    void LogoutFailed(String msg);
}
