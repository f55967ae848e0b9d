package console;

import com.melretec.vjpsdk.agent.net.ApiUrls;
import com.melretec.vjpsdk.agent.util.SessionCache;
import com.ralrorel.foyo.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/**
 * Base of the app's tests: a fresh SDK server stand-in for each test, MainActivity started as
 * Android does, and what the app sent to Unity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final String PREFIX = "UnitySendMessage foyoPlugin ";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    protected SdkServer server;
    protected MainActivity activity;

    @Before
    public void startServer() throws IOException {
        stdout = System.out;
        System.setOut(new PrintStream(out, true));
        server = SdkServer.start(0);
        ApiUrls.ApiEndpoints.setBaseUrl(server.baseUrl());
        // the session is static and would carry over from an earlier test
        SessionCache.setUserInfo(null);
    }

    @After
    public void stopServer() {
        server.stop();
        System.setOut(stdout);
    }

    /**
     * Starts MainActivity on a device with (or without) Google Play services and lets it settle.
     */
    protected MainActivity start(boolean playServices) {
        Host.device(playServices);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    protected void settle() {
        Host.settle(activity);
    }

    /**
     * The messages sent to Unity so far, each as "method text".
     */
    protected List<String> unity() {
        List<String> sent = new ArrayList<>();
        for (String line : out.toString().split("\n")) {
            if (line.startsWith(PREFIX)) {
                sent.add(line.substring(PREFIX.length()).trim());
            }
        }
        return sent;
    }

    /**
     * The last message sent to Unity.
     */
    protected String lastUnity() {
        List<String> sent = unity();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }
}
