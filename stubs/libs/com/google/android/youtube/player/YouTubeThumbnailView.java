// Stand-in for the YouTube Android Player API's YouTubeThumbnailView, which no registry serves: an
// ImageView whose initialize() hands its listener a thumbnail loader (see YouTubeThumbnailLoader),
// or reports DEVELOPER_KEY_INVALID for an empty developer key.
package com.google.android.youtube.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Initialisation succeeds at once, and setVideo only tells the listener and sets no image, unlike
 * the YouTube Android Player API, which loads the video's thumbnail into the view.
 */
public class YouTubeThumbnailView extends ImageView {

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        if (TextUtils.isEmpty(developerKey)) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            listener.onInitializationSuccess(this, new Loader(this));
        }
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult error);
    }

    private static final class Loader implements YouTubeThumbnailLoader {
        private final YouTubeThumbnailView view;
        private OnThumbnailLoadedListener listener;
        private boolean released;

        Loader(YouTubeThumbnailView view) {
            this.view = view;
        }

        private void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("This YouTubeThumbnailLoader has been released");
            }
        }

        @Override
        public void setVideo(String videoId) {
            checkNotReleased();
            if (listener != null) {
                listener.onThumbnailLoaded(view, videoId);
            }
        }

        @Override
        public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
            checkNotReleased();
            this.listener = listener;
        }

        @Override
        public void release() {
            checkNotReleased();
            released = true;
        }
    }
}
