// Stand-in for Picasso's Action under the shrunk name a_2 that com/squareup/picasso/TargetAction.java
// extends (see s.java): the picasso instance (a), the error resource id (g) and drawable (h), the
// target held weakly (j()), and the complete (a) and error (b) callbacks its subclasses implement.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

abstract class a_2<T> {
    final s a;
    final WeakReference<T> c;
    final int g;
    final Drawable h;

    a_2(s picasso, T target, v request, int memoryPolicy, int networkPolicy, int errorResId,
        Drawable errorDrawable, String key, Object tag, boolean noFade) {
        this.a = picasso;
        this.c = target == null ? null : new WeakReference<>(target);
        this.g = errorResId;
        this.h = errorDrawable;
    }

    abstract void a(Bitmap result, s.e_2 from);

    abstract void b();

    T j() {
        return c == null ? null : c.get();
    }
}
