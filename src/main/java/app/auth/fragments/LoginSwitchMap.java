package app.auth.fragments;

import app.auth.AuthApiType;

/**
 * The array is indexed by ordinal and sized from values(), so it always covers every constant. Any
 * type not assigned below keeps the default 0, which matches no case.
 */
public final class LoginSwitchMap {
    // Maps each request type to its case index in the login screen's switch.
    public static final int[] caseByType = new int[AuthApiType.values().length];

    static {
        // Case numbers start at 1, because 0 is reserved to mean no case.
        caseByType[AuthApiType.LOGIN.ordinal()] = 1;
        caseByType[AuthApiType.VERIFY_EMAIL.ordinal()] = 2;
        caseByType[AuthApiType.SOCIAL_LOGIN.ordinal()] = 3;
    }
}
