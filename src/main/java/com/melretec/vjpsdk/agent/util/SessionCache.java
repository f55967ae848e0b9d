/*
 * Holds the signed-in user and the selected role in static fields for the process; both are null
 * until set. hasUserInfo is a null check on the user.
 */
package com.melretec.vjpsdk.agent.util;

import android.os.Environment;

import com.melretec.vjpsdk.agent.model.FyjpRoleInfo;
import com.melretec.vjpsdk.agent.model.UserInfo;

public final class SessionCache {
    private static UserInfo userInfo = null;
    private static FyjpRoleInfo roleInfo = null;

    /**
     * Computed once when the class loads, so the paths stay fixed for the process; acinfoFile is
     * the file acinfo inside acinfoDir.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
    public static final String acinfoDir = rootDir+"foyo/acinfo/";
    public static final String acinfoFile = rootDir+"foyo/acinfo/acinfo";

    public static FyjpRoleInfo getRoleInfo(){
        return roleInfo;
    }

    public static UserInfo getUserInfo(){
        return userInfo;
    }

    public static void setRoleInfo(FyjpRoleInfo role){
        roleInfo = role;
    }

    public static void setUserInfo(UserInfo user){
        userInfo = user;
    }

    public static boolean hasUserInfo(){
        return userInfo != null;
    }
}
