// Stand-in for the Unity host's player activity: Unity is not rebuilt here, and the game's
// build supplies the real class.
package com.unity3d.player;

public class UnityPlayerActivity extends android.app.Activity {
}
