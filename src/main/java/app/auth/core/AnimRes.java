package app.auth.core;

/**
 * Integer ids for the slide animations of the sign-in screens (type byte 0x01 for anim);
 * tools/public.py pins each one.
 */
public final class AnimRes {
    /**
     * Each id packs package byte 0x7f, type byte 0x01 and the entry index in the low half. For
     * example, 0x7f010100 is entry 0x0100, and the entries run on consecutively.
     */
    public static final int slide_left_in_anim = 0x7f010100;
    public static final int slide_left_out_anim = 0x7f010101;
    public static final int slide_right_in_anim = 0x7f010102;
    public static final int slide_right_out_anim = 0x7f010103;
    public static final int slide_up_in_anim = 0x7f010104;
    public static final int slide_up_out_anim = 0x7f010105;
    public static final int slide_down_in_anim = 0x7f010106;
    public static final int slide_down_out = 0x7f010107;
}
