/*
 * Binds ColumnComboListener to FilterColumn.STATUS, passing the toolbar and allLabel through
 * unchanged.
 */
package com.brabeza.datedialog;

/**
 * Sets the status column of the filter from the status combo.
 */
class StatusComboListener extends ColumnComboListener {

    StatusComboListener(FilterToolBar toolBar, String allLabel) {
        super(toolBar, allLabel, FilterColumn.STATUS);
    }
}
