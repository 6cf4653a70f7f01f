// Stand-in for the YouTube Android Player API's YouTubeThumbnailLoader, which no registry serves.
// It cannot reach YouTube, so the view keeps the image it already shows; setVideo records the video
// and tells the loaded-listener, and a released loader refuses further calls as the library does.
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {
    void setVideo(String videoId);

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    void release();

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);
    }
}
