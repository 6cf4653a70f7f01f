/*
 * Carries one outcome: BaseViewModel sets either data or error, and leaves the other null.
 */
package com.bridenia.prothomalo.data

data class LiveDataWrapper<T>(var data: T? = null, var error: Throwable? = null)
