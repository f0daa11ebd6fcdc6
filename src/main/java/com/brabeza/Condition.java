package com.brabeza;

/**
 * The conditions that one filter criterion sets on a task.
 */
public enum Condition {
    /** Every task passes. */
    IS_ANY_VALUE,
    /** The task has the entry whose index the criterion holds. */
    IS_EQUAL,
    /** The date lies within the criterion's two dates. */
    IS_BETWEEN,
    /** The date lies before the criterion's first date. */
    IS_BEFORE,
    /** The date lies after the criterion's first date. */
    IS_AFTER,
    /** The task's span from start to finish overlaps the criterion's two dates. */
    OVERLAPS,
    /** The date is not set. */
    IS_EMPTY
}
