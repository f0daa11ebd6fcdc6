/*
 * Pairs a view id with the filter meant for that view; both are fixed at construction. The filter
 * is held by reference, so later changes to it show through getFilter.
 */
package com.brabeza.datedialog;

/**
 * A new filter for the view with the given id.
 */
public class FilterUpdatedEvent {
    private final int viewId;
    private final FilterModel filter;

    /**
     * @param viewId The id of the view the filter is for
     * @param filter The filter
     */
    public FilterUpdatedEvent(int viewId, FilterModel filter) {
        this.viewId = viewId;
        this.filter = filter;
    }

    /**
     * @return The id of the view the filter is for
     */
    public int getViewId() {
        return viewId;
    }

    /**
     * @return The filter
     */
    public FilterModel getFilter() {
        return filter;
    }
}
