package com.brabeza.datedialog;

/**
 * The query that the filter toolbar last ran.
 */
public interface FilterListener {
}
