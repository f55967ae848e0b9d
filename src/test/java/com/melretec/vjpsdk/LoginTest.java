/*
 * Calls each account job through MainActivity as Unity would and reads the single reply message.
 * loginSuccess carries JSON with userID and token, and failures carry a reason after their prefix.
 * The line.user system property decides whether the LINE login screen signs in U123 or cancels.
 * Pointing ApiEndpoints at a closed port makes the requests fail, so the tests can check both the
 * success and failure replies of each job.
 */
package com.melretec.vjpsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.melretec.vjpsdk.agent.line.LineLogin;
import com.melretec.vjpsdk.agent.net.ApiUrls;
import com.melretec.vjpsdk.agent.net.ServerApi;
import com.ralrorel.foyo.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The login jobs as Unity calls them: quick login, LINE login, logout, migration, account removal.
 */
public class LoginTest extends AccountAppTest {

    @Test
    public void quickLoginKeepsOneAccountPerDeviceAndReportsRefusals() throws Exception {
        start(true);
        String first = call(MainActivity::QuickLogin);
        String uid = userId(first);
        // The token handed to Unity is the one the server stored for the account.
        assertEquals(server.account(uid).get("token"), new JSONObject(after("loginSuccess ", first)).getString("token"));
        // A second quick login on the same device returns the same userID instead of creating a
        // new account.
        assertEquals(uid, userId(call(MainActivity::QuickLogin)));

        server.disableDevice(FoyoJPSDK.getInstance().getDeviceId());
        // For a disabled device, the failure reason is the localized disabled-user message.
        assertEquals("loginFail " + text(R.string.fyjp_user_disabled_contact_customer), call(MainActivity::QuickLogin));
    }

    @Test
    public void lineLoginSignsInTheLineUserThenReusesTheKeptToken() throws Exception {
        start(true);
        // With no line.user set, the LINE sign-in is cancelled.
        assertEquals("loginFail loginCancelled", call(MainActivity::LineLogin));

        System.setProperty("line.user", "U123");
        String uid = userId(call(MainActivity::LineLogin));
        // The account is stored with utype "line".
        assertEquals("line", server.account(uid).get("utype"));

        // the login screen would now cancel: only the verifyToken branch can log in again
        System.clearProperty("line.user");
        assertEquals(uid, userId(call(MainActivity::LineLogin)));

        // a refused sign-in is the only answer, though the earlier user is still cached
        after("loginFail ", call(() -> ServerApi.getInstance().login(activity, "userId=")));
    }

    @Test
    public void logoutEndsTheSessionAndTheLineSignIn() throws Exception {
        start(true);
        // Logout before any login fails with "no login".
        assertEquals("logoutFail no login", call(MainActivity::Logout));

        System.setProperty("line.user", "U123");
        userId(call(MainActivity::LineLogin));
        assertEquals("logoutSuccess", call(MainActivity::Logout));
        // Logging out also ends the LINE sign-in, so the kept token no longer verifies.
        assertFalse(LineLogin.lineApiClient.verifyToken().isSuccess());
        // The session is gone, so a second logout fails just like the first.
        assertEquals("logoutFail no login", call(MainActivity::Logout));
    }

    @Test
    public void migrationCodeMovesTheAccountToThisDevice() throws Exception {
        start(true);
        System.setProperty("line.user", "U123");
        String uid = userId(call(MainActivity::LineLogin));

        // after strips the prefix, leaving only the migration code.
        String code = after("getMigrationSuccess ", call(MainActivity::getMigrationCode));
        assertEquals("queryMigrationSuccess", call(() -> MainActivity.queryMigrationCode(code)));
        // A code with an extra leading character is refused as invalid.
        assertEquals("queryMigrationFail migration code is invalid", call(() -> MainActivity.queryMigrationCode("x" + code)));
        // Confirmation returns the userID of the account that issued the code.
        assertEquals("confirmMigrationSuccess " + uid, call(() -> MainActivity.confirmMigrationCode(code)));
        // the session holds the token that the confirmation issued
        after("getMigrationSuccess ", call(MainActivity::getMigrationCode));
        // without the migration this device's quick login would make a new account
        assertEquals(uid, userId(call(MainActivity::QuickLogin)));

        // With nothing listening, each of the three migration calls replies with its failure
        // prefix.
        ApiUrls.ApiEndpoints.setBaseUrl("http://127.0.0.1:1/"); // nothing listens there
        after("getMigrationFail ", call(MainActivity::getMigrationCode));
        after("queryMigrationFail ", call(() -> MainActivity.queryMigrationCode(code)));
        after("confirmMigrationFail ", call(() -> MainActivity.confirmMigrationCode(code)));
    }

    @Test
    public void removeUserDeletesTheLoggedInAccount() throws Exception {
        start(true);
        // With no logged-in user, there is nothing to remove.
        assertEquals("removeUserCallback unbind account fail!", call(MainActivity::removeUser));

        String uid = userId(call(MainActivity::QuickLogin));
        // The base URL is saved so it can be restored after the failing attempt.
        String base = ApiUrls.ApiEndpoints.baseUrl;
        ApiUrls.ApiEndpoints.setBaseUrl("http://127.0.0.1:1/"); // nothing listens there
        // The failed removal leaves the account in place, so the next call can still delete it.
        after("removeUserCallback ", call(MainActivity::removeUser));
        ApiUrls.ApiEndpoints.setBaseUrl(base);
        assertEquals("removeUserCallback Remove Success", call(MainActivity::removeUser));
        // The server no longer holds the account.
        assertNull(server.account(uid));
    }
}
