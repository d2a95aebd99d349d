package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's headset activity: a plain Activity for the launcher's activity to extend.
 */
public class UnityPlayerNativeActivityPico extends Activity {
}
