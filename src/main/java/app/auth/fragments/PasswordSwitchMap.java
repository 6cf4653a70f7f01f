package app.auth.fragments;

import app.auth.AuthApiType;

/**
 * Any request type not listed here reads as 0, so it matches no case on this screen.
 */
public final class PasswordSwitchMap {
    // Maps each request type to its case index in the change-password screen's switch.
    public static final int[] caseByType = new int[AuthApiType.values().length];

    static {
        // The values must line up with the case labels numbered 1 and 2.
        caseByType[AuthApiType.CHANGE_PASSWORD.ordinal()] = 1;
        caseByType[AuthApiType.VERIFY_EMAIL.ordinal()] = 2;
    }

}
