/*
 * Holds the global configuration the SDK receives: domains for API and tracking calls,
 * string-valued feature switches, notice and agreement popups, and phone area codes.
 * GlobalConfigManager keeps one instance and takes its API base URLs from apiDomain and tjDomain.
 */
package com.melretec.vjpsdk.agent.manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GlobalBean implements Serializable {
    public String apiDomain = "";
    public String tjDomain = "";// 域名
    /**
     * The switches are strings; only httpDns starts at "1", and the others start empty.
     */
    public String httpDns = "1";//是否使用httpdns打开
    public String autologin = "";//是否启用快速登录
    public String floating = "";//是否启用悬浮球
    public String bindtips = "";//是否弹出绑定提示窗
    public String mobile = "";//强制绑定手机号
    public String password = "";//强制修改密码
    public NoticeBean noticeBean;//公告弹窗
    public Agreement agreement;//协议
    public List<AreaCode> phonecode = new ArrayList<>();
    private String areaCodeJson = "";//用于保存手机区号数据Json

    /**
     * 是否获取过global配置
     */
    public boolean apiDomainIsEmpty() {
        // Calls equals on the literal, so a null apiDomain gives false instead of throwing.
        return "".equals(apiDomain);
    }

    public int fcmreceivedWait = 300; // 客户端等待服务端推送消息的时间
    /**
     * 公告通知弹窗信息
     */
    public static final class NoticeBean {
        public String state = "";
        public String title = "";
        public String body = "";
    }

    public static final class Agreement {
        public String state = "";
        public String url = "";
    }

    public String getAreaCodeJson() {
        return areaCodeJson;
    }

    public void setAreaCodeJson(String areaCodeJson) {
        this.areaCodeJson = areaCodeJson;
    }
}
