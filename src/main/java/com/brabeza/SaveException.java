/*
 * A checked exception for a document that cannot be written, carrying a message and the failure
 * behind it.
 */
package com.brabeza;

/**
 * Thrown when a document cannot be written.
 */
public class SaveException extends Exception {

    /**
     * @param message What went wrong
     * @param cause   The underlying failure
     */
    public SaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
