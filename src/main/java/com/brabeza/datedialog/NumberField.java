/*
 * Builds a text field that a RangeVerifier checks against the given inclusive bounds.
 */
package com.brabeza.datedialog;

import javax.swing.JTextField;

/**
 * A text field that accepts a whole number within [min, max]: focus stays
 * in it until it holds one.
 */
public class NumberField extends JTextField {

    /**
     * @param text    The first text
     * @param min     The smallest number accepted
     * @param max     The largest number accepted
     * @param columns The width in characters
     */
    public NumberField(String text, int min, int max, int columns) {
        super(text, columns);
        setInputVerifier(new RangeVerifier(min, max));
        // The maximum size is pinned to the preferred size, which is measured from the column
        // count, so a stretching layout cannot widen the field.
        setMaximumSize(getPreferredSize());
    }
}
