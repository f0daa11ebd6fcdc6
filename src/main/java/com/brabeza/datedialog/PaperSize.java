/*
 * Holds one paper size as final values set once in the constructor; a point is 1/72 inch, so a
 * width of 612 is 8.5 inches.
 */
package com.brabeza.datedialog;

/**
 * A paper size read from the paper-size data file, in points.
 */
public class PaperSize {
    private final String id;
    private final String name;
    private final int width;
    private final int height;

    /**
     * @param id     The size's id
     * @param name   The name shown for it
     * @param width  The width in points
     * @param height The height in points
     */
    public PaperSize(String id, String name, int width, int height) {
        // No checks are made here: zero or negative sizes are stored as given.
        this.id = id;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /**
     * @return The name shown for the size
     */
    public String getName() {
        return name;
    }

    /**
     * @return The width in points
     */
    public int getWidth() {
        return width;
    }

    /**
     * @return The height in points
     */
    public int getHeight() {
        return height;
    }
}
