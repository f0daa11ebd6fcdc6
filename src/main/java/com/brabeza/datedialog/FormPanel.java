/*
 * Builds simple forms by stacking components along one BoxLayout axis. When a gap is set, a square
 * rigid area goes between consecutive components. Each add helper creates a control and passes it
 * through addComponent, returning it with its own type to the caller. Radio buttons and check
 * boxes get their text as action command, so one listener can tell them apart. Spacers skip the
 * gap logic.
 */
package com.brabeza.datedialog;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel that lays out its fields in a row (BoxLayout.X_AXIS) or a column (BoxLayout.Y_AXIS).
 */
public class FormPanel extends JPanel {
    private final int gap;

    /**
     * @param size The panel's preferred size
     * @param axis BoxLayout.X_AXIS for a row, BoxLayout.Y_AXIS for a column
     */
    public FormPanel(Dimension size, int axis) {
        this(size, axis, 0);
    }

    /**
     * @param size The panel's preferred size
     * @param axis BoxLayout.X_AXIS for a row, BoxLayout.Y_AXIS for a column
     * @param gap  The space between two components
     */
    public FormPanel(Dimension size, int axis, int gap) {
        this.gap = gap;
        setLayout(new BoxLayout(this, axis));
        setPreferredSize(size);
        // Left alignment keeps the panel flush when it is itself stacked in a vertical BoxLayout.
        setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    /**
     * Adds a component, after the gap when it is not the first.
     *
     * @param comp The component
     * @return The component
     */
    public Component addComponent(Component comp) {
        // Every child is counted, including earlier gaps and spacers, so a component that follows
        // a spacer also gets a gap. A gap of 0 or less adds nothing.
        if (gap > 0 && getComponentCount() > 0) {
            // The area is square, so the same call spaces both a row and a column.
            add(Box.createRigidArea(new Dimension(gap, gap)));
        }
        return add(comp);
    }

    /**
     * @param comps The components to add in order
     */
    public void addComponents(Component[] comps) {
        for (Component comp : comps) {
            addComponent(comp);
        }
    }

    /**
     * @param spacer A glue or strut to add
     */
    public void addSpacer(Component spacer) {
        // Added directly, so no gap is put before the spacer.
        add(spacer);
    }

    public JLabel addLabel(String text) {
        return (JLabel) addComponent(new JLabel(text));
    }

    public JLabel addIconLabel(String text, Icon icon) {
        return (JLabel) addComponent(new JLabel(text, icon, JLabel.LEFT));
    }

    /**
     * @return A radio button whose action command is its text
     */
    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton radio = new JRadioButton(text, selected);
        // Because the text is also the action command, a shared listener can identify the choice
        // by its label.
        radio.setActionCommand(text);
        return (JRadioButton) addComponent(radio);
    }

    /**
     * @return A check box whose action command is its text
     */
    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox check = new JCheckBox(text, selected);
        check.setActionCommand(text);
        return (JCheckBox) addComponent(check);
    }

    public NumberField addNumberField(String text, int min, int max, int columns) {
        return (NumberField) addComponent(new NumberField(text, min, max, columns));
    }

    /**
     * @return A combo box of the items with the given item selected
     */
    public JComboBox addComboBox(Vector items, Object selected) {
        JComboBox combo = new JComboBox(items);
        // For a non-editable combo, JComboBox leaves the selection unchanged when the item is not
        // in the list.
        combo.setSelectedItem(selected);
        // Capping the maximum at the preferred size stops BoxLayout from stretching the combo to
        // fill the row.
        combo.setMaximumSize(combo.getPreferredSize());
        return (JComboBox) addComponent(combo);
    }
}
