/*
 * Forwards custom analytics events to Firebase Analytics through one shared AnalyticsManager,
 * copying a map of string parameters into a Bundle for each event. The analytics field must be
 * assigned before logCustomEvent is called. An event with a null parameter map is not sent at all.
 */
package com.melretec.vjpsdk.agent.analytics;

import android.os.Bundle;

import com.melretec.vjpsdk.agent.util.SdkLog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

public final class AnalyticsManager {
    public FirebaseAnalytics analytics;

    public static final class InstanceHolder {
        private static AnalyticsManager instance;

        public static AnalyticsManager getInstance() {
            return instance;
        }

        static {
            instance = new AnalyticsManager();
        }
    }

    public final void logCustomEvent(String eventName, HashMap<String, String> params) {
        if (params != null) {
            SdkLog.logInfo("FyFirebaseAnalytics customEvent has param");
            Bundle bundle = new Bundle();

            for (String key : params.keySet()) {
                bundle.putString(key, params.get(key));
            }

            this.analytics.logEvent(eventName, bundle);
        }

    }
}
