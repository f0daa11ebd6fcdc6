/*
 * Wraps one task of the open document as a row of the task view; the task is fixed at
 * construction.
 */
package com.brabeza;

import org.mpxj.Task;

/**
 * One row of the task view: a task of the open document.
 */
public class ShadowItem {
    private final Task task;

    /**
     * @param task The task this row shows
     */
    public ShadowItem(Task task) {
        this.task = task;
    }

    /**
     * @return The task this row shows
     */
    public Task getTask() {
        return task;
    }
}
