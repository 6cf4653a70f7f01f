/*
 * Enumerates the social, email, sign-up, password and OTP authentication flows.
 */
package app.common.ui

enum class AuthFlow {
    FACEBOOK, GOOGLE, TWITTER, LINKEDIN, EMAIL, SIGNUP, FORGOT_PASSWORD,OTP_AUTH,RESET_PASSWORD
}
