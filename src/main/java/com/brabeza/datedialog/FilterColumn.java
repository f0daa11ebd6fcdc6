/*
 * Names the filter columns. Their ordinal order matches the toolbar combos and the value list in
 * FilterModel.
 */
package com.brabeza.datedialog;

/**
 * The columns of a filter, in the order of the toolbar's combos.
 */
public enum FilterColumn {
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
