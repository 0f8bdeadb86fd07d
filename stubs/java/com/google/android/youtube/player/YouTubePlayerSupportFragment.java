/*
 * Stand-in for the YouTube Android Player API (YouTubePlayerSupportFragment), which no registry
 * here serves, written for this app with only the members its code calls. It makes no connection
 * to YouTube: the fragment shows an empty view, and initialize() hands the listener a player that
 * records the cued video and whether it plays. A tap on the view plays the cued video or pauses
 * it, as a tap on the real player does, and the playback listener hears of each change.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private final Player player = new Player();
    private YouTubePlayer.OnInitializedListener pendingListener;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /**
     * The listener gets the player once the fragment's view exists: at once if it does, else
     * when it has been made.
     */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        pendingListener = listener;
        if (getView() != null) {
            deliverPlayer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setOnClickListener(v -> player.togglePlayback());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingListener != null) {
            deliverPlayer();
        }
    }

    private void deliverPlayer() {
        YouTubePlayer.OnInitializedListener listener = pendingListener;
        pendingListener = null;
        // wasRestored is always false in this stub; in the real API it is true when the player
        // comes back from saved state.
        listener.onInitializationSuccess(this, player, false);
    }

    private static class Player implements YouTubePlayer {
        private String cuedVideoId;
        private boolean playing;
        private PlaybackEventListener playbackEventListener;

        @Override
        public void cueVideo(String videoId) {
            cuedVideoId = videoId;
            if (playing) {
                playing = false;
                if (playbackEventListener != null) {
                    playbackEventListener.onStopped();
                }
            }
        }

        @Override
        public void pause() {
            if (playing) {
                playing = false;
                if (playbackEventListener != null) {
                    playbackEventListener.onPaused();
                }
            }
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackEventListener = listener;
        }

        /** The stand-in has no full-screen mode, so its flags, listener and button do nothing. */
        @Override
        public void setFullscreenControlFlags(int controlFlags) {
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        /** A tap with no video cued does nothing. */
        void togglePlayback() {
            if (playing) {
                pause();
            } else if (!TextUtils.isEmpty(cuedVideoId)) {
                playing = true;
                if (playbackEventListener != null) {
                    playbackEventListener.onPlaying();
                }
            }
        }
    }
}
