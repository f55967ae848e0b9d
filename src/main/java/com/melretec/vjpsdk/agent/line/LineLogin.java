/*
 * Holds one shared LINE API client, plus an eagerly created LineLogin singleton and a helper that
 * formats the login query sent to the server. The client is built on the first LineLogin
 * construction from the SDK activity and the configured channel ID, and later constructions reuse
 * it.
 */
package com.melretec.vjpsdk.agent.line;

import com.melretec.vjpsdk.FoyoJPSDK;
import com.melretec.vjpsdk.agent.util.SdkConfig;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;

public final class LineLogin {
    public static LineApiClient lineApiClient;

    public static final class Companion {
        private static LineLogin instance;

        public static LineLogin getInstance() {
            return instance;
        }

        static {
            instance = new LineLogin();
        }
    }

    private LineLogin() {
        if (lineApiClient == null){
            lineApiClient = new LineApiClientBuilder(FoyoJPSDK.getInstance().getActivity(), SdkConfig.lineChannelId).build();
        }
    }

    /**
     * Example: userId U1 and token T1 give userId=U1&accessToken=T1.
     */
    public static String buildLoginQuery(String userId, String accessToken) {
        userId = "userId=" + userId;
        return userId + "&accessToken=" + accessToken;
    }

}
