/*
 * Builds full request URLs by joining a mutable base URL to a fixed path suffix, with one base for
 * tracking and one for the main API. Each getter reads the static base at call time. A setBaseUrl
 * call therefore changes every URL built after it, but not strings already returned.
 */
package com.melretec.vjpsdk.agent.net;

public final class ApiUrls {

    // 获取数据打点
    public final static class TrackingUrls {
        /**
         * Public and non-final, so it can also be reassigned directly, which skips the
         * trailing-slash handling in setBaseUrl.
         */
        public static String baseUrl = "https://tj.service.example/";

        public static void setBaseUrl(String url) {
            if(!"".equals(url)) {
                baseUrl = url;
                if(!url.substring(url.length() - 1).equals("/")) {
                    baseUrl += "/";
                }
            }
        }

        public static String getClientUrl() {
            return baseUrl + "tj/sdk/v2/client";
        }

        public static String getChatUrl() {
            return baseUrl + "tj/sdk/v2/chat";
        }
    }

    // 接口地址
    public final static class ApiEndpoints {
        public static String baseUrl = "https://api.service.example/";

        private static String quickLoginPath = "user/sdk/v2/quick_login";
        private static String removeAccountPath = "user/sdk/v2/remove_account";
        private static String checkLoginPath = "user/sdk/v2/cklogin";
        private static String authLoginPath = "user/sdk/v2/auth_login";
        private static String migrationCodePath = "user/sdk/v2/migration_code";
        private static String migrationCheckPath = "user/sdk/v2/migration_check";
        private static String migrationConfirmPath = "user/sdk/v2/migration_confirm";

        private static String orderPath = "pay/sdk/v2/order";
        private static String notifyPath = "pay/sdk/v2/notify";
        private static String queryPath = "pay/sdk/v2/query";
        private static String initPath = "client/sdk/v2/init";

        private static String fcmTokenPath = "client/sdk/v2/fcmtoken";
        private static String fcmReceivedPath = "client/sdk/v2/fcmreceived";
        private static String feedbackPath = "client/sdk/v2/feedback";
        private static String additionalEmailPath = "user/sdk/v2/additional_email";

        /**
         * Follows the same rules as the tracking setter: empty input is ignored, a missing
         * trailing slash is added, and null throws.
         */
        public static void setBaseUrl(String url) {
            if(!"".equals(url)) {
                baseUrl = "";
                baseUrl = url;
                if(!url.substring(url.length() - 1).equals("/")) {
                    baseUrl = baseUrl + "/";
                }
            }
        }

        public static String getQuickLoginUrl() {
            return baseUrl + quickLoginPath;
        }

        public static String getAuthLoginUrl() {
            return baseUrl + authLoginPath;
        }

        public static String getMigrationCodeUrl() {
            return baseUrl + migrationCodePath;
        }

        public static String getMigrationCheckUrl() {
            return baseUrl + migrationCheckPath;
        }

        public static String getMigrationConfirmUrl() {
            return baseUrl + migrationConfirmPath;
        }

        // payment url
        public static String getOrderUrl() {
            return baseUrl + orderPath;
        }

        public static String getNotifyUrl() {
            return baseUrl + notifyPath;
        }

        public static String getInitUrl() {
            return baseUrl + initPath;
        }

        // user

        public static String getRemoveAccountUrl() {
            return baseUrl + removeAccountPath;
        }

        // others url
        public static String getFcmTokenUrl() {
            return baseUrl + fcmTokenPath;
        }

        // built on the tracking host, not the API host
        public static String getFcmReceivedUrl() {
            // ApiEndpoints.setBaseUrl therefore leaves this URL unchanged; only
            // TrackingUrls.setBaseUrl or a direct assignment to its base moves it.
            return TrackingUrls.baseUrl + fcmReceivedPath;
        }

        public static String getFeedbackUrl() {
            return baseUrl + feedbackPath;
        }

        public static String getAdditionalEmailUrl() {
            return baseUrl + additionalEmailPath;
        }

    }

}
