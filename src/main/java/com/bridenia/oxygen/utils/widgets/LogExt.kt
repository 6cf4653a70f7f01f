package com.bridenia.oxygen.utils.widgets

import app.common.ui.logDebug
import app.common.ui.logError

/**
 * Debug/error log of a message, called as logdExt(message) or as message.logdExt(). Both forms
 * hand on to app.common.ui.logDebug/logError, whose tag names the caller of these functions.
 */
fun logdExt(message: String) = logDebug(message)

/**
 * Same routing as logdExt, at error level.
 */
fun logeExt(message: String) = logError(message)

/**
 * Avoids a JVM signature clash with the top-level logdExt(String).
 */
@JvmName("logdExtOf")
fun String.logdExt() = logDebug(this)

@JvmName("logeExtOf")
fun String.logeExt() = logError(this)
