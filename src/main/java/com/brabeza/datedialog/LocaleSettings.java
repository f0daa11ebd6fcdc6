/*
 * Names JAPAN as that one locale; being final, it is set once when the class loads.
 */
package com.brabeza.datedialog;

import java.util.Locale;

/**
 * The locale whose translated texts are stored in another encoding and are
 * converted when they are read.
 */
public class LocaleSettings {
    public static final Locale locale = LocaleConstants.JAPAN;
}
