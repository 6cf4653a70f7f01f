package app.auth.fragments;

import app.auth.AuthApiType;

/**
 * Only FORGOT_PASSWORD is mapped. Every other request type reads 0 and matches no case.
 */
public final class ForgotPasswordSwitchMap {
    // Maps each request type to its case index in the forgot-password screen's switch.
    public static final int[] caseByType = new int[AuthApiType.values().length];

    static {
        caseByType[AuthApiType.FORGOT_PASSWORD.ordinal()] = 1;
    }
}
