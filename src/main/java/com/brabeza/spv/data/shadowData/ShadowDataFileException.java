/*
 * A checked exception that ShadowDataFileManager raises with the shadow file's path as message and
 * the read or write failure as cause.
 */
package com.brabeza.spv.data.shadowData;

/**
 * Thrown when the shadow data file cannot be read or written.
 */
public class ShadowDataFileException extends Exception {

    /**
     * @param message What went wrong
     * @param cause   The underlying failure
     */
    public ShadowDataFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
