package com.bridenia.prothomalo.format

import com.prothomalo.northamerica.R

/**
 * The font sizes a reader can choose; the name is what the settings store. Each size is a theme
 * style that sets the text size of the story's text views.
 */
enum class FontSize(private val style: Int) {
    /**
     * The constant names are stored, so renaming one loses a saved choice.
     */
    Small(R.style.FontStyle_Small),
    Medium(R.style.FontStyle_Medium),
    Large(R.style.FontStyle_Large);

    fun styleRes(): Int = style
}
