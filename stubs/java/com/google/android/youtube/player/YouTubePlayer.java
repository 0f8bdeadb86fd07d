/*
 * Stand-in for the YouTube Android Player API (YouTubePlayer), which no registry here serves.
 * Written for this app with only the members its code calls. The player that
 * YouTubePlayerSupportFragment hands out implements it.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Makes the video with this id the one the player shows and plays; nothing plays yet. */
    void cueVideo(String videoId);

    void pause();

    boolean isPlaying();

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setFullscreenControlFlags(int controlFlags);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setShowFullscreenButton(boolean show);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }
}
