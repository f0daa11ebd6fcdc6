/*
 * Reports filtering as locked whenever the application context is not active; the decision rests
 * entirely with AppContext.
 */
package com.brabeza.datedialog;

/**
 * Keeps a filter from being set while there is nothing to filter.
 */
public class FilterLock {

    /**
     * @return True while no document is open
     */
    public static boolean isLocked() {
        return !AppContext.isActive();
    }
}
