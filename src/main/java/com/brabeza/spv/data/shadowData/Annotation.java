/*
 * Holds one annotation as final values: the task's id, a type, a text and a millisecond timestamp.
 * AnnotationsUtils treats task id and timestamp together as the key, so a task cannot keep two
 * annotations with the same timestamp.
 */
package com.brabeza.spv.data.shadowData;

/**
 * A note the user keeps on a task: a type, a text and when it was made.
 */
public class Annotation {
    private final int taskId;
    private final String type;
    private final String text;
    private final long timestamp;

    /**
     * @param taskId    The unique id of the task
     * @param type      The annotation's type
     * @param text      The annotation's text
     * @param timestamp When it was made, in milliseconds; it tells the task's annotations apart
     */
    public Annotation(int taskId, String type, String text, long timestamp) {
        this.taskId = taskId;
        this.type = type;
        this.text = text;
        this.timestamp = timestamp;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
