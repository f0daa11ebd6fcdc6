/*
 * Adapts the file chooser filters to FilenameFilter. It picks the modern or the legacy extension
 * set on each call, so a change of setting takes effect at once. Only the name's extension is
 * tested, not whether the entry is a folder.
 */
package com.brabeza.datedialog;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Lets the native file dialog show the files the file chooser would show.
 */
class DialogFileFilter implements FilenameFilter {

    DialogFileFilter(FileOpenTask task) {
    }

    public boolean accept(File dir, String name) {
        ExtensionFileFilter filter = AppContext.useModernFilter() ? new ModernFileFilter() : new LegacyFileFilter();
        return filter.matchesExtension(name);
    }
}
