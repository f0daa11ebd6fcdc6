/*
 * Checks a text component by parsing its trimmed text with the shared number format from
 * AppContext.
 */
package com.brabeza.datedialog;

import java.text.ParsePosition;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Accepts a text field whose whole text is a number in the program's number format.
 */
public class NumberVerifier extends InputVerifier {

    @Override
    public boolean verify(JComponent input) {
        String text = ((JTextComponent) input).getText().trim();
        ParsePosition position = new ParsePosition(0);
        AppContext.getInstance().getNumberFormat().parse(text, position);
        // The parse stops at the first character it cannot use, so an index short of the length
        // means trailing text: if the format reads "12" and stops at "x" in "12x", the index is 2
        // of 3 and the text is refused; empty text fails on its length.
        return text.length() > 0 && position.getIndex() == text.length();
    }
}
