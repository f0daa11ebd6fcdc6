/*
 * Binds the shared combo listener to the LEVEL column and passes the all-entries label through
 * unchanged.
 */
package com.brabeza.datedialog;

/**
 * Sets the level column of the filter from the level combo.
 */
class LevelComboListener extends ColumnComboListener {

    LevelComboListener(FilterToolBar toolBar, String allLabel) {
        super(toolBar, allLabel, FilterColumn.LEVEL);
    }
}
