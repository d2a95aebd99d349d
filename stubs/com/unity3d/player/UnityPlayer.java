package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player: it only logs each message the plug-in sends to a Unity
 * game object, under the tag "UnityPlayer", as "gameObject method message".
 */
public class UnityPlayer {

    /**
     * Only logs; Unity calls the method on the game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + " " + method + " " + message);
    }
}
