// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment, which no registry
// serves. It cannot play YouTube video: its view is a black frame that names the cued video, and its
// player keeps the fullscreen state, telling the fullscreen listener when that state changes.
// initialize() reports success once the fragment has its view (failure for an empty developer key).
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private String developerKey;
    private YouTubePlayer.OnInitializedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        TextView label = new TextView(inflater.getContext());
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        view.addView(label, new FrameLayout.LayoutParams(-1, -1));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliver();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        this.listener = listener;
        deliver();
    }

    private void deliver() {
        if (listener == null || getView() == null) {
            return;
        }
        YouTubePlayer.OnInitializedListener l = listener;
        listener = null;
        if (TextUtils.isEmpty(developerKey)) {
            l.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            return;
        }
        Player player = new Player((TextView) ((ViewGroup) getView()).getChildAt(0));
        l.onInitializationSuccess(this, player, false);
    }

    private static final class Player implements YouTubePlayer {
        private final TextView label;
        private boolean fullscreen;
        private OnFullscreenListener fullscreenListener;

        Player(TextView label) {
            this.label = label;
        }

        @Override
        public void cueVideo(String videoId) {
            label.setText(videoId);
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen == fullscreen) {
                return;
            }
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreenChanged(fullscreen);
            }
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setFullscreenControlFlags(int controlFlags) {
            // no orientation or system bars of its own to control
        }
    }
}
