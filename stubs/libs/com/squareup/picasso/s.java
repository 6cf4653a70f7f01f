// Stand-in for Picasso (com.squareup.picasso.Picasso) under the shrunk name s that the first-commit
// files com/squareup/picasso/Target.java and TargetAction.java use; the obfuscated build of Picasso
// they come from is served by no registry. Holds only what those files read: the context (e) and
// LoadedFrom (e_2).
package com.squareup.picasso;

import android.content.Context;

public class s {
    final Context e;

    s(Context context) {
        this.e = context.getApplicationContext();
    }

    /** Where a loaded bitmap came from (Picasso.LoadedFrom). */
    public enum e_2 {
        MEMORY,
        DISK,
        NETWORK
    }
}
