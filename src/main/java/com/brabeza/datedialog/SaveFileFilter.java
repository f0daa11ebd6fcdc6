/*
 * Limits ExtensionFileFilter to xml alone, the format ProjectDocument.save writes.
 */
package com.brabeza.datedialog;

/**
 * The format documents are saved in: MSPDI XML.
 */
public class SaveFileFilter extends ExtensionFileFilter {

    public SaveFileFilter() {
        super("xml");
    }
}
