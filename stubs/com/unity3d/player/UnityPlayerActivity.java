// Stand-in for the Unity engine's player activity: a plain Activity with no game view, so the
// project's bridge activity can run without the engine.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
