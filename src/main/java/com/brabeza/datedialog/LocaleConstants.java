/*
 * Collects locale constants for comparison elsewhere, mostly aliases of the Locale fields plus a
 * few built from codes where Locale has no constant. Country and language-only forms are both
 * kept, since a country locale and a language locale compare unequal.
 */
package com.brabeza.datedialog;

import java.util.Locale;

/**
 * The locales the program treats apart. UiUtils groups them so:
 * translated texts for German, French and Italian; fonts for simplified
 * Chinese, Japanese, Korean and traditional Chinese.
 */
public class LocaleConstants {
    public static final Locale GERMANY = Locale.GERMANY;
    public static final Locale GERMAN = Locale.GERMAN;
    /**
     * Austria has no Locale constant, so it is built from its language and country codes.
     */
    public static final Locale AUSTRIA = new Locale("de", "AT");
    public static final Locale FRANCE = Locale.FRANCE;
    public static final Locale FRENCH = Locale.FRENCH;
    public static final Locale ITALY = Locale.ITALY;
    public static final Locale CHINA = Locale.CHINA;
    public static final Locale CHINESE = Locale.CHINESE;
    public static final Locale JAPAN = Locale.JAPAN;
    public static final Locale JAPANESE = Locale.JAPANESE;
    /**
     * The variant makes this locale differ from JAPAN, because equals compares language, country
     * and variant.
     */
    public static final Locale JAPAN_IMPERIAL = new Locale("ja", "JP", "JP");
    public static final Locale KOREA = Locale.KOREA;
    public static final Locale KOREAN = Locale.KOREAN;
    public static final Locale TAIWAN = Locale.TAIWAN;
    public static final Locale HONG_KONG = new Locale("zh", "HK");
}
