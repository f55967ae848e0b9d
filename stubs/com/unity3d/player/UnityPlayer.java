// Stand-in for the Unity engine's player: a message to a game object is printed as one line
// "UnitySendMessage <object> <method> <message>" on standard output.
package com.unity3d.player;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
