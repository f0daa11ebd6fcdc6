/*
 * Keeps every annotation of the open document in one static list shared by the whole program.
 * addAnnotation and removeAnnotation match entries by task id and timestamp, getAnnotations
 * returns a sorted copy, and getAll hands out the live list that ShadowDataFileManager fills and
 * saves.
 */
package com.brabeza.spv.data.shadowData;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotations of the open document.
 */
public class AnnotationsUtils {
    private static final List<Annotation> annotations = new ArrayList<Annotation>();

    /**
     * Adds an annotation, in place of the task's annotation with the same timestamp.
     *
     * @param type   The annotation's type
     * @param text   The annotation's text
     * @param taskId The unique id of the task
     * @param millis When it was made
     */
    public static void addAnnotation(String type, String text, int taskId, long millis) {
        // Removing first turns a repeat into an update: adding for task 5 at time 100 twice leaves
        // one entry, with the later type and text.
        removeAnnotation(taskId, millis);
        annotations.add(new Annotation(taskId, type, text, millis));
    }

    /**
     * @param taskId The unique id of the task
     * @param millis The timestamp of the annotation to remove
     */
    public static void removeAnnotation(Integer taskId, long millis) {
        annotations.removeIf(a -> a.getTaskId() == taskId.intValue() && a.getTimestamp() == millis);
    }

    /**
     * @param taskId The unique id of the task
     * @return The task's annotations, oldest first
     */
    public static List<Annotation> getAnnotations(int taskId) {
        List<Annotation> list = new ArrayList<Annotation>();
        for (Annotation a : annotations) {
            if (a.getTaskId() == taskId) {
                list.add(a);
            }
        }
        // Sorting a fresh list leaves the shared list in insertion order.
        list.sort((a, b) -> Long.compare(a.getTimestamp(), b.getTimestamp()));
        return list;
    }

    /**
     * @return Every annotation of the open document
     */
    public static List<Annotation> getAll() {
        // The list itself is returned, so clearing or adding through it changes the store.
        return annotations;
    }
}
