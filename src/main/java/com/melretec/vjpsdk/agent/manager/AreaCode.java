/*
 * Serializable pair of a phone area code's display name and its code.
 */
package com.melretec.vjpsdk.agent.manager;

import java.io.Serializable;

public class AreaCode implements Serializable {

    public AreaCode(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public AreaCode() {

    }

    public String name;
    public String code;
}
