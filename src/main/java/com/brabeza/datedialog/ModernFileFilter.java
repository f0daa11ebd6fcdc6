/*
 * Hands ExtensionFileFilter a fixed list of thirteen schedule extensions, written without dots,
 * for choosing files to open.
 */
package com.brabeza.datedialog;

/**
 * The schedule formats that the document reader opens.
 */
public class ModernFileFilter extends ExtensionFileFilter {

    public ModernFileFilter() {
        super("mpp", "mpt", "mpx", "xml", "mpd", "xer", "pmxml", "pp", "pod", "gan", "sdef", "pep", "json");
    }
}
