/*
 * Application subclass that publishes itself as a static context, reads a Facebook application id
 * with AppInfo.getMetaData, configures the NoHttp library and keeps the app locale in step with
 * LocaleUtil. The system locale is saved first in attachBaseContext, which runs before onCreate,
 * and again on each configuration change; after each change the locale from
 * LocaleUtil.getCurrentLocale is reapplied. ResourceLib, DeviceInfoUtil and FyjpToastUtil read
 * sContext, so they only work after onCreate has run.
 */
package com.melretec.vjpsdk.agent.ui;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.melretec.vjpsdk.agent.util.AppInfo;
import com.melretec.vjpsdk.agent.util.LocaleUtil;
import com.yanzhenjie.nohttp.c.a;
import com.yanzhenjie.nohttp.c.e;
import com.yanzhenjie.nohttp.j;
import com.yanzhenjie.nohttp.k;
import com.yanzhenjie.nohttp.n;
import com.yanzhenjie.nohttp.s;

import java.util.Locale;

public class JPApplication extends Application{
    public static Context sContext;
    public static String sFacebookId = "";
    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything else in onCreate, so the code reached from here and the utilities
        // that read sContext later have an application context.
        sContext = this;

        sFacebookId = AppInfo.getMetaData(getApplicationContext(),"com.facebook.sdk.ApplicationId");

        // 初始化NoHttp
        j.a builder = new j.a(this, (byte) 0);
        builder.b = 15000;
        builder.c = 15000;
        a store = new e(this);
        store.a = true;
        builder.i = store;
        builder.k = new s();
        builder.e = com.yanzhenjie.nohttp.d.a.a();
        builder.d = 3;
        n.a = new j(builder, (byte) 0);
        k.a();
        k.a("JPSDK");

        LocaleUtil.applyLocale();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LocaleUtil.saveSystemLocale();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtil.saveSystemLocale();
        Context context = JPApplication.sContext;
        Locale locale = LocaleUtil.getCurrentLocale();
        // Locale.setDefault changes the JVM default used by formatting calls, which is separate
        // from the resource configuration set below.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        // setLocale and createConfigurationContext exist from API 17. Older versions change the
        // Resources configuration in place through the deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            context.createConfigurationContext(config);
        } else {
            config.locale = locale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        LocaleUtil.applyLocale();
    }

}
