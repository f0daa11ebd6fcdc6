/*
 * Binds ColumnComboListener to FilterColumn.TYPE, passing the toolbar and allLabel through
 * unchanged.
 */
package com.brabeza.datedialog;

/**
 * Sets the type column of the filter from the type combo.
 */
class TypeComboListener extends ColumnComboListener {

    TypeComboListener(FilterToolBar toolBar, String allLabel) {
        super(toolBar, allLabel, FilterColumn.TYPE);
    }
}
