/*
 * Checks a text component by reading its trimmed text as an int and testing it against inclusive
 * bounds.
 */
package com.brabeza.datedialog;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Accepts a text field that holds a whole number within [min, max].
 */
public class RangeVerifier extends InputVerifier {
    private final int min;
    private final int max;

    /**
     * @param min The smallest number accepted
     * @param max The largest number accepted
     */
    public RangeVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean verify(JComponent input) {
        try {
            int value = Integer.parseInt(((JTextComponent) input).getText().trim());
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            // Empty text, non-digits and numbers beyond int's range all fail to parse and are
            // refused; with min 1 and max 12, "12" passes and "13" does not.
            return false;
        }
    }
}
