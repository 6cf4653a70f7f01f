package app.resources.callback;

import com.linkedin.platform.errors.c_2;

/**
 * Callbacks for a resource request. A status code is passed only to onResourceReady.
 */
public interface ResourceListener {

    /**
     * Action to take when resource is ready.
     */
    public void onResourceReady(c_2 responseCode);

    /**
     * Takes action on completion.
     */
    public void onComplete();
}
