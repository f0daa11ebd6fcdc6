package com.brabeza.datedialog;

import java.util.Locale;

/**
 * The locales the program treats apart. UiUtils groups them so:
 * translated texts for n, m, i (German), o, p (French) and g (Italian);
 * fonts for s, t (simplified Chinese), j, k, x (Japanese), z, y (Korean)
 * and u, v (traditional Chinese).
 */
public class LocaleConstants {
    public static final Locale n = Locale.GERMANY;
    public static final Locale m = Locale.GERMAN;
    public static final Locale i = new Locale("de", "AT");
    public static final Locale o = Locale.FRANCE;
    public static final Locale p = Locale.FRENCH;
    public static final Locale g = Locale.ITALY;
    public static final Locale s = Locale.CHINA;
    public static final Locale t = Locale.CHINESE;
    public static final Locale j = Locale.JAPAN;
    public static final Locale k = Locale.JAPANESE;
    public static final Locale x = new Locale("ja", "JP", "JP");
    public static final Locale z = Locale.KOREA;
    public static final Locale y = Locale.KOREAN;
    public static final Locale u = Locale.TAIWAN;
    public static final Locale v = new Locale("zh", "HK");
}
