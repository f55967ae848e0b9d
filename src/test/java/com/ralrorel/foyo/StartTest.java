/*
 * Checks that starting the app sends initSuccess to Unity as its last message.
 */
package com.ralrorel.foyo;

import static org.junit.Assert.assertEquals;

import console.AppTest;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startReportsInitSuccessToUnity() {
        start(true);
        assertEquals("initSuccess", lastUnity());
    }
}
