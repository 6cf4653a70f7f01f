package app.auth

/**
 * Carries either data or error for one call; authApiType names which call.
 */
data class LiveDataWrapper<T>(val authApiType: AuthApiType? = null, val data: T?=null, val error: Throwable? = null)
