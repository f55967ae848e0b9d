/*
 * Defines the controller's button codes as single-bit int flags and turns one code into a readable
 * name. Each constant takes its own bit, so several buttons can be OR'd into one mask and tested
 * with a bitwise AND. getKeyCodeStr returns the constant's identifier as text, and getKeyCodeStr2
 * returns a Chinese display label. Both methods hold no state and only name exact single codes;
 * anything else falls back to "NON_".
 */
package com.xj.gamesir.sdk.model;

/**
 * @Description 完整控制器按键定义
 */

public class GameSirButtonCode {
    /**
     * Matches the number of button constants below (27), counting both whole-stick codes. It is a
     * literal, not derived from the constants, so adding or removing a code means updating it by
     * hand.
     */
    public static final int BUTTON_SIZE = 27;

    /**
     * Every code is a power of two, so a mask of held buttons is built by OR-ing them; for example
     * BUTTON_UP | BUTTON_A gives 0x00000041, and (mask & BUTTON_A) != 0 checks for A. The values
     * are constant expressions, which the switch statements below need for their case labels. Two
     * codes sharing one value would not compile there as duplicate labels.
     */
    public static final int BUTTON_UP    = 0x00000001;
    public static final int BUTTON_DOWN  = 0x00000002;
    public static final int BUTTON_LEFT  = 0x00000004;
    public static final int BUTTON_RIGHT = 0x00000008;

    public static final int BUTTON_SELECT = 0x00000010;
    public static final int BUTTON_START = 0x00000020;

    public static final int BUTTON_A = 0x00000040;
    public static final int BUTTON_B = 0x00000080;
    public static final int BUTTON_X = 0x00000100;
    public static final int BUTTON_Y = 0x00000200;

    public static final int BUTTON_L1 = 0x00000400;
    public static final int BUTTON_R1 = 0x00000800;

    public static final int BUTTON_L2 = 0x00001000;
    public static final int BUTTON_R2 = 0x00002000;

    public static final int BUTTON_THUMBL = 0x00004000;
    public static final int BUTTON_THUMBR = 0x00008000;

    public static final int BUTTON_HOME = 0x00010000;
    /**
     * HOME and the two whole-stick codes take bits 16 to 18. Bit 19 (0x00080000) is not assigned,
     * so the stick directions begin at bit 20.
     */
    public static final int BUTTON_LEFT_JOYSTICK = 0x00020000;       // 左摇杆
    public static final int BUTTON_RIGHT_JOYSTICK = 0x00040000;      // 右摇杆

    /**
     * The stick directions run in the order left, up, right, down. The D-pad codes above run up,
     * down, left, right, so bit order cannot be used to pair them.
     */
    public static final int BUTTON_LEFT_JoyStick_LEFT = 0x00100000;  // 左摇杆左
    public static final int BUTTON_LEFT_JoyStick_UP = 0x00200000;    // 左摇杆上
    public static final int BUTTON_LEFT_JoyStick_RIGHT = 0x00400000; // 左摇杆右
    public static final int BUTTON_LEFT_JoyStick_DOWN = 0x00800000;  // 左摇杆下

    /**
     * Each right-stick direction is its left-stick counterpart shifted four bits, e.g. 0x00100000
     * << 4 = 0x01000000. The highest code is bit 27, so the sign bit is never set and every code
     * is positive.
     */
    public static final int BUTTON_RIGHT_JoyStick_LEFT = 0x01000000; // 右摇杆左
    public static final int BUTTON_RIGHT_JoyStick_UP = 0x02000000;   // 右摇杆上
    public static final int BUTTON_RIGHT_JoyStick_RIGHT = 0x04000000;// 右摇杆右
    public static final int BUTTON_RIGHT_JoyStick_DOWN = 0x08000000; // 右摇杆下

    /**
     * Maps one code to the name of its constant, e.g. 0x00000040 yields "BUTTON_A". Its cases
     * cover the D-pad, face, shoulder, thumb, HOME and the eight stick-direction codes.
     */
    public static String getKeyCodeStr(int keyCode) {
        // Any value with no case keeps this default, including 0 and any mask with more than one
        // bit set.
        String keyStr = "NON_";

        // Cases compare for exact equality, so a combined mask does not match. For example
        // BUTTON_A | BUTTON_B = 0xC0 hits no case and returns "NON_", so a caller naming every
        // button in a mask has to test and pass each bit on its own.
        switch (keyCode) {
            case GameSirButtonCode.BUTTON_UP:
                keyStr = "BUTTON_UP";
                break;
            case GameSirButtonCode.BUTTON_DOWN:
                keyStr = "BUTTON_DOWN";
                break;
            case GameSirButtonCode.BUTTON_LEFT:
                keyStr = "BUTTON_LEFT";
                break;
            case GameSirButtonCode.BUTTON_RIGHT:
                keyStr = "BUTTON_RIGHT";
                break;
            case GameSirButtonCode.BUTTON_SELECT:
                keyStr = "BUTTON_SELECT";
                break;
            case GameSirButtonCode.BUTTON_START:
                keyStr = "BUTTON_START";
                break;
            case GameSirButtonCode.BUTTON_A:
                keyStr = "BUTTON_A";
                break;
            case GameSirButtonCode.BUTTON_B:
                keyStr = "BUTTON_B";
                break;
            case GameSirButtonCode.BUTTON_X:
                keyStr = "BUTTON_X";
                break;
            case GameSirButtonCode.BUTTON_Y:
                keyStr = "BUTTON_Y";
                break;
            case GameSirButtonCode.BUTTON_L1:
                keyStr = "BUTTON_L1";
                break;
            case GameSirButtonCode.BUTTON_R1:
                keyStr = "BUTTON_R1";
                break;
            case GameSirButtonCode.BUTTON_L2:
                keyStr = "BUTTON_L2";
                break;
            case GameSirButtonCode.BUTTON_R2:
                keyStr = "BUTTON_R2";
                break;
            case GameSirButtonCode.BUTTON_THUMBL:
                keyStr = "BUTTON_THUMBL";
                break;
            case GameSirButtonCode.BUTTON_THUMBR:
                keyStr = "BUTTON_THUMBR";
                break;
            case GameSirButtonCode.BUTTON_HOME:
                keyStr = "BUTTON_HOME";
                break;
            case GameSirButtonCode.BUTTON_LEFT_JoyStick_LEFT:
                keyStr = "BUTTON_LEFT_JoyStick_LEFT";
                break;
            case GameSirButtonCode.BUTTON_LEFT_JoyStick_UP:
                keyStr = "BUTTON_LEFT_JoyStick_UP";
                break;
            case GameSirButtonCode.BUTTON_LEFT_JoyStick_RIGHT:
                keyStr = "BUTTON_LEFT_JoyStick_RIGHT";
                break;
            case GameSirButtonCode.BUTTON_LEFT_JoyStick_DOWN:
                keyStr = "BUTTON_LEFT_JoyStick_DOWN";
                break;
            case GameSirButtonCode.BUTTON_RIGHT_JoyStick_LEFT:
                keyStr = "BUTTON_RIGHT_JoyStick_LEFT";
                break;
            case GameSirButtonCode.BUTTON_RIGHT_JoyStick_UP:
                keyStr = "BUTTON_RIGHT_JoyStick_UP";
                break;
            case GameSirButtonCode.BUTTON_RIGHT_JoyStick_RIGHT:
                keyStr = "BUTTON_RIGHT_JoyStick_RIGHT";
                break;
            case GameSirButtonCode.BUTTON_RIGHT_JoyStick_DOWN:
                keyStr = "BUTTON_RIGHT_JoyStick_DOWN";
                break;
        }

        return keyStr;
    }

    /**
     * Maps one code to a Chinese label for display. For example BUTTON_UP gives "方向键：上" and
     * BUTTON_A gives plain "A". Unmatched values return the same "NON_" default as getKeyCodeStr.
     */
    public static String getKeyCodeStr2(int keyCode) {
        String keyStr = "NON_";

        // The same exact-match rule applies here, so callers must pass a single code rather than a
        // combined mask.
        switch (keyCode) {
            case GameSirButtonCode.BUTTON_UP:
                keyStr = "方向键：上";
                break;
            case GameSirButtonCode.BUTTON_DOWN:
                keyStr = "方向键：下";
                break;
            case GameSirButtonCode.BUTTON_LEFT:
                keyStr = "方向键：左";
                break;
            case GameSirButtonCode.BUTTON_RIGHT:
                keyStr = "方向键：右";
                break;
            case GameSirButtonCode.BUTTON_SELECT:
                keyStr = "选择";
                break;
            case GameSirButtonCode.BUTTON_START:
                keyStr = "开始";
                break;
            case GameSirButtonCode.BUTTON_A:
                keyStr = "A";
                break;
            case GameSirButtonCode.BUTTON_B:
                keyStr = "B";
                break;
            case GameSirButtonCode.BUTTON_X:
                keyStr = "X";
                break;
            case GameSirButtonCode.BUTTON_Y:
                keyStr = "Y";
                break;
            case GameSirButtonCode.BUTTON_L1:
                keyStr = "L1";
                break;
            case GameSirButtonCode.BUTTON_R1:
                keyStr = "R1";
                break;
            case GameSirButtonCode.BUTTON_L2:
                keyStr = "L2";
                break;
            case GameSirButtonCode.BUTTON_R2:
                keyStr = "R2";
                break;
            case GameSirButtonCode.BUTTON_THUMBL:
                keyStr = "左摇杆按压";
                break;
            case GameSirButtonCode.BUTTON_THUMBR:
                keyStr = "右摇杆按压";
                break;
            case GameSirButtonCode.BUTTON_HOME:
                keyStr = "HOME";
                break;
            // Unlike getKeyCodeStr, this switch has cases for BUTTON_LEFT_JOYSTICK and
            // BUTTON_RIGHT_JOYSTICK. The two methods give the "NON_" default for different sets of
            // codes.
            case GameSirButtonCode.BUTTON_LEFT_JOYSTICK:
                keyStr = "左摇杆";
                break;
            case GameSirButtonCode.BUTTON_RIGHT_JOYSTICK:
                keyStr = "右摇杆";
                break;
            case GameSirButtonCode.BUTTON_LEFT_JoyStick_LEFT:
                keyStr = "左摇杆：左";
                break;
            case GameSirButtonCode.BUTTON_LEFT_JoyStick_UP:
                keyStr = "左摇杆：上";
                break;
            case GameSirButtonCode.BUTTON_LEFT_JoyStick_RIGHT:
                keyStr = "左摇杆：右";
                break;
            case GameSirButtonCode.BUTTON_LEFT_JoyStick_DOWN:
                keyStr = "左摇杆：下";
                break;
            case GameSirButtonCode.BUTTON_RIGHT_JoyStick_LEFT:
                keyStr = "右摇杆：左";
                break;
            case GameSirButtonCode.BUTTON_RIGHT_JoyStick_UP:
                keyStr = "右摇杆：上";
                break;
            case GameSirButtonCode.BUTTON_RIGHT_JoyStick_RIGHT:
                keyStr = "右摇杆：右";
                break;
            case GameSirButtonCode.BUTTON_RIGHT_JoyStick_DOWN:
                keyStr = "右摇杆：下";
                break;
        }

        // The label is never null, since keyStr starts at "NON_" and each case only replaces it.
        return keyStr;
    }
}
