/*
 * Hands the outcome of a Picasso request to a Target callback instead of a view. complete passes
 * the bitmap and where it was loaded from, then checks that the callback did not recycle it. error
 * passes a failure drawable. Both do nothing when getTarget returns null.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

final class TargetAction extends Action<Target> {

    TargetAction(Picasso picasso, Target target, Request data, int memoryPolicy, int networkPolicy,
                 Drawable errorDrawable, String key, Object tag, int errorResId) {
        super(picasso, target, data, memoryPolicy, networkPolicy, errorResId, errorDrawable, key, tag,
                false);
    }

    @Override
    void complete(Bitmap result, Picasso.LoadedFrom from) {
        // A missing bitmap means the caller broke the success contract, so it fails hard rather
        // than reporting an error.
        if (result == null) {
            throw new AssertionError(
                    String.format("Attempted to complete action with no result!\n%s", this));
        }

        Target target = getTarget();
        if (target != null) {
            target.onBitmapLoaded(result, from);
            // Checked after the callback returns, because only the callback could have recycled
            // the shared bitmap.
            if (result.isRecycled()) {
                throw new IllegalStateException("Target callback must not recycle bitmap!");
            }
        }
    }

    @Override
    void error() {
        Target target = getTarget();
        if (target != null) {
            // A nonzero resource id takes precedence over the stored errorDrawable, which is used
            // only when the id is 0.
            if (errorResId != 0) {
                target.onBitmapFailed(picasso.context.getResources().getDrawable(errorResId));
            } else {
                target.onBitmapFailed(errorDrawable);
            }
        }

    }
}
