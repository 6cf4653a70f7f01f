// Stand-in for the YouTube Android Player API's YouTubeInitializationResult, which no registry
// serves: why a player or thumbnail view could not be initialised.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    DEVELOPER_KEY_INVALID
}
