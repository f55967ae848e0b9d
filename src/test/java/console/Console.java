package console;

import android.content.Context;

import com.melretec.vjpsdk.agent.net.ApiUrls;
import com.ralrorel.foyo.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/**
 * The start: runs MainActivity as Android does against the SDK server stand-in, then reads one
 * MainActivity static call a line from standard input ("TryPay g1 cp1 r1 Hero 3 s1 sig"; a quoted
 * argument may hold spaces; a Context parameter gets the activity) until "quit" or the end of input.
 * Not named *Test, so the test run leaves it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class Console {
    /**
     * A token is either a double-quoted run (group 1, quotes dropped, may be empty) or a run of
     * non-space characters (group 2), so TryPay "a b" 3 gives TryPay, a b and 3.
     */
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start(0);
        try {
            ApiUrls.ApiEndpoints.setBaseUrl(server.baseUrl());
            Host.device(true);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Host.settle(activity);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
                if (!line.trim().isEmpty()) {
                    call(activity, line.trim());
                    Host.settle(activity);
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void call(MainActivity activity, String line) {
        List<String> args = new ArrayList<>();
        Matcher m = TOKEN.matcher(line);
        while (m.find()) {
            args.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        String name = args.remove(0);
        for (Method method : MainActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            int contexts = 0;
            for (Class<?> t : types) {
                contexts += t == Context.class ? 1 : 0;
            }
            // Context parameters are left out of the count, so a method taking a Context and seven
            // strings matches a line with seven arguments; of several same-named overloads with
            // that count, whichever getMethods lists first is called.
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())
                    || types.length - contexts != args.size()) {
                continue;
            }
            try {
                Object[] values = new Object[types.length];
                for (int i = 0, a = 0; i < types.length; i++) {
                    values[i] = types[i] == Context.class ? activity : value(types[i], args.get(a++));
                }
                method.invoke(null, values);
            } catch (Exception e) {
                // invoke wraps the method's own exception in an InvocationTargetException, so its
                // cause is printed; a NumberFormatException from value has no cause and is printed
                // itself.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                System.out.println("error " + name + ": " + cause);
            }
            return;
        }
        System.out.println("error no static MainActivity method " + name + " taking " + args.size() + " arguments");
    }

    /**
     * Only int, long, boolean and double are converted, and any other parameter type gets the raw
     * string; parseBoolean gives false for any text but "true" in any letter case.
     */
    private static Object value(Class<?> type, String text) {
        if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == long.class) {
            return Long.parseLong(text);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        } else if (type == double.class) {
            return Double.parseDouble(text);
        }
        return text;
    }
}
