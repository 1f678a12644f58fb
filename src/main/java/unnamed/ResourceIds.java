/*
 * Exposes Android color resource ids under the names of their R.color entries, for code that
 * reaches them through this class. Every field is a static final that is read once. Most take
 * their id in the declaration. The two plain text_dark and text_light fields are declared blank
 * and filled by the static block at the end.
 */
package unnamed;

/**
 * Holds int aliases for color resource ids. They are copied from R.color when the class
 * initializes, so they follow whatever ids R carries.
 */
public final class ResourceIds {
    /**
     * Each alias matches its R.color entry by name. Renaming a field here leaves the resource as
     * it is, and removing the resource makes this line fail to compile.
     */
    public static final int common_action_bar_splitter = R.color.common_action_bar_splitter;

    public static final int common_signin_btn_dark_text_default = R.color.common_signin_btn_dark_text_default;

    public static final int common_signin_btn_dark_text_disabled = R.color.common_signin_btn_dark_text_disabled;

    public static final int common_signin_btn_dark_text_focused = R.color.common_signin_btn_dark_text_focused;

    public static final int common_signin_btn_dark_text_pressed = R.color.common_signin_btn_dark_text_pressed;

    public static final int common_signin_btn_default_background = R.color.common_signin_btn_default_background;

    public static final int common_signin_btn_light_text_default = R.color.common_signin_btn_light_text_default;

    public static final int common_signin_btn_light_text_disabled = R.color.common_signin_btn_light_text_disabled;

    public static final int common_signin_btn_light_text_focused = R.color.common_signin_btn_light_text_focused;

    public static final int common_signin_btn_light_text_pressed = R.color.common_signin_btn_light_text_pressed;

    /**
     * This is a blank final, so the static block below must assign it exactly once or the class
     * does not compile.
     */
    public static final int common_signin_btn_text_dark;

    /**
     * The same blank-final rule as common_signin_btn_text_dark applies here; this field is
     * assigned second in the static block.
     */
    public static final int common_signin_btn_text_light;

    /**
     * The wallet_ ids are copied as they stand, like the common_ ids above, with no check on which
     * color each one names.
     */
    public static final int wallet_bright_foreground_disabled_holo_light = R.color.wallet_bright_foreground_disabled_holo_light;

    public static final int wallet_bright_foreground_holo_dark = R.color.wallet_bright_foreground_holo_dark;

    public static final int wallet_bright_foreground_holo_light = R.color.wallet_bright_foreground_holo_light;

    public static final int wallet_dim_foreground_disabled_holo_dark = R.color.wallet_dim_foreground_disabled_holo_dark;

    public static final int wallet_dim_foreground_holo_dark = R.color.wallet_dim_foreground_holo_dark;

    public static final int wallet_dim_foreground_inverse_disabled_holo_dark = R.color.wallet_dim_foreground_inverse_disabled_holo_dark;

    public static final int wallet_dim_foreground_inverse_holo_dark = R.color.wallet_dim_foreground_inverse_holo_dark;

    public static final int wallet_highlighted_text_holo_dark = R.color.wallet_highlighted_text_holo_dark;

    public static final int wallet_highlighted_text_holo_light = R.color.wallet_highlighted_text_holo_light;

    public static final int wallet_hint_foreground_holo_dark = R.color.wallet_hint_foreground_holo_dark;

    public static final int wallet_hint_foreground_holo_light = R.color.wallet_hint_foreground_holo_light;

    public static final int wallet_holo_blue_light = R.color.wallet_holo_blue_light;

    public static final int wallet_link_text_light = R.color.wallet_link_text_light;

    public static final int wallet_primary_text_holo_light = R.color.wallet_primary_text_holo_light;

    public static final int wallet_secondary_text_holo_dark = R.color.wallet_secondary_text_holo_dark;

    static {
        // Static initializers run in textual order, so these two fields are assigned after all the
        // fields above. Both hold their ids once class initialization finishes.
        common_signin_btn_text_dark = R.color.common_signin_btn_text_dark;
        common_signin_btn_text_light = R.color.common_signin_btn_text_light;
    }
}
