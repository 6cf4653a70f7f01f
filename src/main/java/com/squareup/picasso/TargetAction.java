package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

final class TargetAction extends a_2<Target> {

    TargetAction(s picasso, Target target, v data, int memoryPolicy, int networkPolicy,
                 Drawable errorDrawable, String key, Object tag, int errorResId) {
        super(picasso, target, data, memoryPolicy, networkPolicy, errorResId, errorDrawable, key, tag,
                false);
    }

    @Override
    void a(Bitmap result, s.e_2 from) {
        if (result == null) {
            throw new AssertionError(
                    String.format("Attempted to complete action with no result!\n%s", this));
        }

        Target target = j();
        if (target != null) {
            target.onBitmapLoaded(result, from);
            // Checked after the callback, so a target that recycles the bitmap fails loudly here,
            // not later at an unrelated draw.
            if (result.isRecycled()) {
                throw new IllegalStateException("Target callback must not recycle bitmap!");
            }
        }
    }

    @Override
    void b() {
        Target target = j();
        if (target != null) {
            // A nonzero resource id takes precedence over the stored drawable; the id is only
            // resolved when the failure is delivered.
            if (g != 0) {
                target.onBitmapFailed(a.e.getResources().getDrawable(g));
            } else {
                target.onBitmapFailed(h);
            }
        }

    }
}
