/*
 * Filters a Swing file chooser by extension. Folders always pass so the user can navigate; files
 * pass when their lower-cased name ends in a dot and one of the extensions. The first extension is
 * offered as the default, and the description lists all of them as wildcards.
 */
package com.brabeza.datedialog;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files whose names end in one of its extensions.
 */
public class ExtensionFileFilter extends FileFilter {
    private final String[] extensions;

    /**
     * @param extensions The extensions without their dot; the first is the default
     */
    public ExtensionFileFilter(String... extensions) {
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || matchesExtension(file.getName());
    }

    /**
     * @param fileName A file name
     * @return True when it ends in one of the extensions
     */
    public boolean matchesExtension(String fileName) {
        // Only the name is lower-cased, so extensions must be given in lower case to match:
        // "PLAN.MPP" matches "mpp" but not "MPP".
        String name = fileName.toLowerCase();
        for (String extension : extensions) {
            // The dot is required, so a file named just "mpp" does not match.
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return The first extension with its dot
     */
    public String getDefaultExtension() {
        // Requires at least one extension; with an empty list this index throws.
        return "." + extensions[0];
    }

    @Override
    public String getDescription() {
        // Example: mpp and xml give "*.mpp, *.xml".
        return "*." + String.join(", *.", extensions);
    }
}
