package com.brabeza.datedialog;

/**
 * The kind of value that DateInputDialog2 asks for.
 */
public enum InputType {
    /** A date in the configured date format. */
    DATE,
    /** A number in the program's number format. */
    COUNT
}
