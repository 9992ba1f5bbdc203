/*
 * Holds shared constants in one place: a fixed UUID, the file names of two language property
 * files, key strings, and relative paths to two font files.
 */
package com.melraria.fast.dial.pebb;

import java.util.UUID;

public class SysConstraint {
    public final static UUID APP_ID = UUID.fromString("00000000-0000-0000-0000-000000000000");

    public final static String LANG_ENGLISH = "english.properties";
    public final static String LANG_VIETNAMESE = "vietnamese.properties";

    /**
     * Each key string is identical to the name of its constant.
     */
    public final static String KEY = "KEY";
    public final static String KEY_PREFIX_PHONE_NO = "KEY_PREFIX_PHONE_NO";
    public final static String KEY_PREFIX_PHONE_NAME = "KEY_PREFIX_PHONE_NAME";
    public final static String KEY_START_ON_BOOT = "KEY_START_ON_BOOT";
    public final static String KEY_LANG = "KEY_LANG";
    public final static String KEY_FIRST_TIME = "KEY_FIRST_TIME";

    /**
     * Font paths are relative and have no leading slash.
     */
    public static final String FONT_ROBOTO_LIGHT = "font/Roboto-Light.ttf";
    public static final String FONT_ALEO_BOLD = "font/Aleo-Bold.otf";
}
