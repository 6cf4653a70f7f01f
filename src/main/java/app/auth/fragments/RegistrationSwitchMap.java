package app.auth.fragments;

import app.auth.AuthApiType;

/**
 * The array is sized from values(), so adding enum constants never overflows it. Types that are
 * not mapped read 0 and match no case.
 */
public final class RegistrationSwitchMap {
    // Maps each request type to its case index in the registration screen's switch.
    public static final int[] caseByType = new int[AuthApiType.values().length];

    static {
        // Case numbers 1 to 3 must match the case labels they stand for. Numbering starts at 1
        // because 0 marks an unmapped type.
        caseByType[AuthApiType.REGISTRATION.ordinal()] = 1;
        caseByType[AuthApiType.VERIFY_EMAIL.ordinal()] = 2;
        caseByType[AuthApiType.SOCIAL_LOGIN.ordinal()] = 3;
    }

}
