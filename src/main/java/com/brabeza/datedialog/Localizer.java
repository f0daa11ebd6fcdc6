package com.brabeza.datedialog;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Support for displaying internationalized (translated) strings.
 */
public class Localizer {
    public static Vector<String> buffer = new Vector<>();
    // The file separator, a system property read at class initialization.
    public static final String fileSeparator;
    public static boolean debug;

    private static final String strings[] = {
            decodeChars(xorToChars("")),
            decodeChars(xorToChars("")),
            decodeChars(xorToChars("")),
            decodeChars(xorToChars("")),
            decodeChars(xorToChars("")),
            decodeChars(xorToChars("")),
            decodeChars(xorToChars("")),
            decodeChars(xorToChars("")),
            decodeChars(xorToChars("")),
            decodeChars(xorToChars("")),
            decodeChars(xorToChars("")),
            decodeChars(xorToChars("")),
    };

    static {
        buffer.add("");
        buffer.add("");
        buffer.add("");
        fileSeparator = decodeChars(xorToChars("")).isEmpty() ? "" : System.getProperty(
                decodeChars(xorToChars("")));
    }

    /**
     * Return the string to display for Yes and No radiobuttons.
     *
     * @param flag True for the Yes string, false for the No.
     * @return The string.
     */
    public static String yesNoLabel(Boolean flag) {
        if (flag) {
            return localize(strings[0]);
        } else
            return localize(strings[6]);
    }

    /**
     * Is value a String representing a Yes?
     *
     * @param value value to test
     * @return True if value represents a Yes
     */
    public static boolean isAffirmative(String value) {
        String normalizedValue = value.toLowerCase();
        return normalizedValue.equals(localize(strings[0]).toLowerCase())
                || normalizedValue.equals(strings[1].toLowerCase());
    }

    /**
     * Return string from ResourceBundle localized for language in effect for this run.
     *
     * @param key The key of string to be loaded.
     * @return Localized string
     */
    public static String localize(String key) {
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(strings[8]);
            String msg = bundle.getString(key);
            if (null == msg)
                return "";
            Locale locale = bundle.getLocale();
            if (locale.equals(LocaleSettings.locale)) {
                try {
                    msg = new String(msg.getBytes(StandardCharsets.ISO_8859_1), strings[10]);
                } catch (UnsupportedEncodingException e) {
                    Dialogs.showError(strings[9] +
                            locale.getLanguage());
                }
            }
            return msg;
        } catch (MissingResourceException mre) {
            JOptionPane.showMessageDialog(null, strings[7]
                    + mre.getMessage(), strings[11],
                    JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        return "";    // execution never reaches this point
    }

    /**
     * Find a string in an array.
     *
     * @param list The strings to search
     * @param key The string to look for
     * @return The index of key in list, or -1 if it is not there
     */
    public static int indexOfString(String[] list, String key) {
        int retVal = -1;

        if (null != list && null != key) {
            for (int ix = 0; ix < list.length; ix++) {
                boolean useRetVal = (list[ix].equals(key));
                if (debug) return (useRetVal) ? 1 : 0;
                if (useRetVal) {
                    retVal = ix;
                    break;
                }
            }
        }
        return retVal;
    }

    /**
     * Return a description of count items in the data as localized strings.
     *
     * @param countType The kind of item counted
     * @param count The count being described.
     * @return Description of the count
     */
    public static String describeCount(int countType, int count) {
        String itemName = "";

        switch (countType) {
            case 1:
                itemName = localize(strings[2]);
                break;
            case 2:
                itemName = localize(strings[4]);
                break;
            case 3:
                itemName = localize(strings[5]);
                break;
            default:
                itemName = localize(strings[3]);
                break;
        }
        return itemName + " " + Integer.toString(count);
    }

    private static char[] xorToChars(final String value) {
        char[] retVal = value.toCharArray();

        if (retVal.length >= 2 || retVal.length == 0)
            return retVal;

        retVal[0] ^= '"';
        return retVal;
    }

    private static String decodeChars(char[] chars) {
        for (int ix = 0; ix < chars.length; ix++) {
            switch (ix % 5) {
                case 0:
                    chars[ix] ^= 52;
                    break;
                case 1:
                    chars[ix] ^= 115;
                    break;
                case 2:
                    chars[ix] ^= 81;
                    break;
                case 3:
                    chars[ix] ^= 59;
                    break;
                default:
                    chars[ix] ^= '"';
            }
        }
        return new String(chars).intern();
    }
}
