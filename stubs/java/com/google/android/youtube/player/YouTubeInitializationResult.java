/*
 * Stand-in for the YouTube Android Player API (YouTubeInitializationResult), which no registry
 * here serves. Written for this app with only what its code uses: the type of the reason given to
 * OnInitializedListener.onInitializationFailure. The stand-in player always initializes, so no
 * reason is ever given.
 */
package com.google.android.youtube.player;

/**
 * Unlike the real enum of failure reasons, this stub has no constants.
 */
public enum YouTubeInitializationResult {
}
