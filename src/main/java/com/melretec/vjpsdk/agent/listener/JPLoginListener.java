/*
 * Receives the login outcome: a result on success, a message on failure, or a cancel.
 */
package com.melretec.vjpsdk.agent.listener;

import com.melretec.vjpsdk.agent.model.LoginResult;

public interface JPLoginListener {

    void loginSuccess(LoginResult loginResult);

    void loginFail(String msg);

    void loginCancel();
}
