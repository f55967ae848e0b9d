/*
 * Uses reflection to check that every public GameSirButtonCode constant other than BUTTON_SIZE is
 * a single-bit mask and that getKeyCodeStr maps it back to its own field name. The two whole-stick
 * codes are left out of the naming check. A combined mask and zero both map to NON_.
 */
package com.xj.gamesir.sdk;

import static org.junit.Assert.assertEquals;

import com.xj.gamesir.sdk.model.GameSirButtonCode;

import java.lang.reflect.Field;

import org.junit.Test;

public class ButtonCodeTest {

    @Test
    public void eachButtonCodeIsNamedAndACombinedMaskIsNot() throws IllegalAccessException {
        int named = 0;
        for (Field f : GameSirButtonCode.class.getFields()) {
            int code = f.getInt(null);
            if (f.getName().equals("BUTTON_SIZE")) {
                continue;
            }
            assertEquals(f.getName(), 1, Integer.bitCount(code));
            // the whole sticks are named only by getKeyCodeStr2, as the class documents
            if (code != GameSirButtonCode.BUTTON_LEFT_JOYSTICK && code != GameSirButtonCode.BUTTON_RIGHT_JOYSTICK) {
                assertEquals(f.getName(), GameSirButtonCode.getKeyCodeStr(code));
                named++;
            }
        }
        // BUTTON_SIZE counts the codes; the two whole-stick codes are not counted as named.
        assertEquals(GameSirButtonCode.BUTTON_SIZE - 2, named);
        assertEquals("NON_", GameSirButtonCode.getKeyCodeStr(GameSirButtonCode.BUTTON_A | GameSirButtonCode.BUTTON_B));
        assertEquals("NON_", GameSirButtonCode.getKeyCodeStr(0));
    }
}
