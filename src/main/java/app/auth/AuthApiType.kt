/*
 * Labels each kind of auth call, so results can name their source call.
 */
package app.auth

enum class AuthApiType{
    LOGIN,
    REGISTRATION,
    FORGOT_PASSWORD,
    CHANGE_PASSWORD,
    PROFILE_VIEW,
    PROFILE_EDIT,
    SOCIAL_LOGIN,
    VERIFY_EMAIL,
    VERIFY_OTP,
    LOGOUT,
    JWT,
    UPLOAD_IMAGE
}
