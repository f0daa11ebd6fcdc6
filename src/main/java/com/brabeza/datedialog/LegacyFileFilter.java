/*
 * Fixes the accepted extensions to four, with mpp first and so the default extension.
 */
package com.brabeza.datedialog;

/**
 * The formats of Microsoft Project alone.
 */
public class LegacyFileFilter extends ExtensionFileFilter {

    public LegacyFileFilter() {
        super("mpp", "mpt", "mpx", "xml");
    }
}
