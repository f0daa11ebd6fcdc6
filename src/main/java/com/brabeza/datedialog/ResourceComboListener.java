/*
 * Binds ColumnComboListener to FilterColumn.RESOURCE, passing the toolbar and allLabel through
 * unchanged.
 */
package com.brabeza.datedialog;

/**
 * Sets the resource column of the filter from the resource combo.
 */
class ResourceComboListener extends ColumnComboListener {

    ResourceComboListener(FilterToolBar toolBar, String allLabel) {
        super(toolBar, allLabel, FilterColumn.RESOURCE);
    }
}
