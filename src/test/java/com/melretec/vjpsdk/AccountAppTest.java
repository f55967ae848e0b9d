package com.melretec.vjpsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import console.AppTest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the account job tests: Unity's calls made and answered, and the LINE user forgotten.
 */
public abstract class AccountAppTest extends AppTest {

    @After
    public void forgetLineUser() {
        System.clearProperty("line.user");
    }

    /**
     * Makes the call as Unity does, runs the app until quiet and returns the one message it sent
     * back to Unity.
     */
    protected String call(Runnable unityCall) {
        int before = unity().size();
        unityCall.run();
        settle();
        List<String> sent = unity();
        assertEquals("messages to Unity " + sent.subList(before, sent.size()), before + 1, sent.size());
        return sent.get(before);
    }

    protected static String after(String prefix, String message) {
        assertTrue(message, message.startsWith(prefix));
        return message.substring(prefix.length());
    }

    protected static String userId(String message) throws JSONException {
        return new JSONObject(after("loginSuccess ", message)).getString("userID");
    }

    protected static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
