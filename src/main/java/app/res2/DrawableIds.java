package app.res2;

/**
 * Integer ids for the drawables of the sign-in screens (type byte 0x08, as in app.res.Drawables);
 * tools/public.py pins each one.
 */
public final class DrawableIds {
    /**
     * Entry indexes start at 0x0200, so 0x7f080201 is entry 0x0201.
     */
    public static final int ic_back = 0x7f080200;
    public static final int ic_default_user_avatar = 0x7f080201;
}
