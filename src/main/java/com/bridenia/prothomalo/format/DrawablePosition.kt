/*
 * Names the TextView side for a compound drawable.
 */
package com.bridenia.prothomalo.format

enum class DrawablePosition {

    TOP,

    START,

    BOTTOM,

    END

}
