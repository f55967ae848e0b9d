/*
 * Carries a game role's identity, level, server and VIP data with an event type, and prints every
 * field through toString.
 */
package com.melretec.vjpsdk.agent.model;

import java.io.Serializable;

public class FyjpRoleInfo implements Serializable {
    public static final int CREATEROLE = 10;
    public static final int ENTERGAME = 11;
    public static final int LEVELUP = 12;

    /**
     * Starts at -1, outside the event codes CREATEROLE, ENTERGAME and LEVELUP (10, 11, 12), so an
     * unset type can be told apart.
     */
    public int type = -1;//类型
    public String roleId = "";//角色ID
    public String roleName = "";//角色名字
    /**
     * Level, VIP level and creation time are strings too, and they default to empty.
     */
    public String roleLevel = "";//角色等级
    public String serverId = "";//游戏区ID
    public String serverName = "";//游戏区名字
    public String roleVipLevel = "";//角色VIP等级
    public String roleCreateTime = "";//角色创建时间

    @Override
    public String toString() {
        return "FyjpRoleInfo{" +
                "type=" + type +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleVipLevel='" + roleVipLevel + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                '}';
    }
}
