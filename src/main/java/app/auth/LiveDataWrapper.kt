package app.auth

/**
 * Carries either data or error for one call; authApiTypeType names which call.
 */
data class LiveDataWrapper<T>(val authApiTypeType: AuthApiType? = null, val data: T?=null, val error: Throwable? = null)
