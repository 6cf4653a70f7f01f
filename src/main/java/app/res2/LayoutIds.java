package app.res2;

/**
 * Integer ids for the layout resources of the sign-in screens, packed like StringRes (package byte
 * 0x7f, type byte 0x0b for layouts, entry index in the low half); tools/public.py pins each one.
 */
public final class LayoutIds {
    /**
     * Example: 0x7f0b0103 is package 0x7f, type 0x0b and entry 0x0103.
     */
    public static final int activity_login = 0x7f0b0100;
    public static final int fragment_edit_profile = 0x7f0b0101;
    public static final int fragment_new_password = 0x7f0b0102;
    public static final int fragment_registration = 0x7f0b0103;
    public static final int reusable_progressbar_layout = 0x7f0b0104;
}
