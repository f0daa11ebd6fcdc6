package com.brabeza.datedialog;

/**
 * Told by the filter toolbar when its filter changes.
 */
public interface FilterController {
    /**
     * @param reset   True when the filter was reset
     * @param toolBar The toolbar whose filter changed
     */
    void filterChanged(boolean reset, FilterToolBar toolBar);
}
