/*
 * Keeps one GlobalBean for the SDK, created when the holder class loads on the first getInstance
 * call. init replaces that bean and sets the endpoint and tracking base URLs from its domains.
 */
package com.melretec.vjpsdk.agent.manager;

import com.melretec.vjpsdk.agent.net.ApiUrls;

import java.util.ArrayList;

public final class GlobalConfigManager {

    public GlobalBean globalBean = new GlobalBean();

    private static boolean initialized = false;

    private GlobalConfigManager() {
        // Until init runs, the default bean has an empty area code list and an agreement, but no
        // notice.
        globalBean.phonecode = new ArrayList<>();
        globalBean.agreement = new GlobalBean.Agreement();
    }

    static final class InstanceHolder {
        public static GlobalConfigManager INSTANCE = new GlobalConfigManager();
    }

    public static GlobalConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void init(GlobalBean bean) {
        this.globalBean = bean;
        this.initialized = true;
        //初始化url
        ApiUrls.ApiEndpoints.setBaseUrl(bean.apiDomain);
        ApiUrls.TrackingUrls.setBaseUrl(bean.tjDomain);
    }
}
