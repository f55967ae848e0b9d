/*
 * Login result; uid, nickName and token start null, and extra starts empty.
 */
package com.melretec.vjpsdk.agent.model;

import java.io.Serializable;

public class LoginResult implements Serializable {
    public String uid;
    public String nickName;
    public String token;
    public String extra = "";
}
