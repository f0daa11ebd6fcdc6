/*
 * Reads a licence file from a path and answers questions about its content. exists and readContent
 * touch the disk. The checks return fixed answers whatever the content: every licence is invalid,
 * expired and a trial.
 */
package com.brabeza.datedialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * STAND-IN: the licence file. The maker's licence scheme is not known and
 * no key is made for it, so no content is a valid licence: isValid refuses
 * every content, and a licence is treated as expired and as a trial.
 */
public class LicenseFile {

    /**
     * @param path The licence file's path
     * @return True when a file stands at the path
     */
    public static boolean exists(String path) {
        // isFile is false for a folder or a missing path, so a directory with the licence's name
        // does not count.
        return new File(path).isFile();
    }

    /**
     * @param path The licence file's path
     * @return The file's text
     * @throws IOException When it cannot be read
     */
    public static String readContent(String path) throws IOException {
        // The whole file is read at once and decoded as UTF-8; malformed bytes are replaced and
        // raise no error.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * @param content   The licence file's text
     * @param featureId The feature the licence must cover
     * @return False: no content is a valid licence here
     */
    public static boolean isValid(String content, int featureId) {
        // The answer depends on neither argument, so every caller takes its refused path.
        return false;
    }

    /**
     * @param content The licence file's text
     * @return True: no licence here has a date that is still to come
     */
    public static boolean isExpired(String content) {
        return true;
    }

    /**
     * @param content The licence file's text
     * @return True: no licence here is a full one
     */
    public static boolean isTrial(String content) {
        return true;
    }
}
