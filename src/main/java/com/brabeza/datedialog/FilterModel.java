/*
 * Holds a filter's name and one criteria text per column, indexed in FilterColumn order; an empty
 * string means that column does not restrict. The constructor copies the list it is given.
 * getValues and setValues share the list with the caller, so later changes to that list alter the
 * filter.
 */
package com.brabeza.datedialog;

import java.util.ArrayList;

/**
 * A named filter: one value a FilterColumn, each the criteria text of that column.
 */
public class FilterModel {
    private String name;
    private ArrayList<String> values;

    /**
     * @param name   The filter's name
     * @param values The values, one a FilterColumn
     */
    public FilterModel(String name, ArrayList<String> values) {
        this.name = name;
        this.values = new ArrayList<String>(values);
    }

    /**
     * @return The filter's name
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The values, one a FilterColumn
     */
    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }

    /**
     * @return The name followed by the values
     */
    public String getDescription() {
        // Example: the name "Open" with values "a", "", "b" gives "Open a  b", where the empty
        // value leaves a double space.
        return name + " " + String.join(" ", values);
    }

    /**
     * @return True when no column restricts the tasks
     */
    public boolean isEmpty() {
        for (String value : values) {
            // Any non-empty text counts as restricting, even a single space.
            if (value.length() > 0) {
                return false;
            }
        }
        return true;
    }
}
