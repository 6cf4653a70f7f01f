// Stand-in for Picasso's Request under the shrunk name v that com/squareup/picasso/TargetAction.java
// passes on (see s.java); the files read none of its members.
package com.squareup.picasso;

public final class v {
    v() {
    }
}
