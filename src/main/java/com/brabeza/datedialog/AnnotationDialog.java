/*
 * Shows a modal editor for one annotation of a task and reports the outcome through static fields.
 * show resets status to cancelled and records the timestamp. It then blocks in setVisible until a
 * button disposes the dialog. After show returns, the caller reads status and the static type,
 * text and timestamp. Because the results are static, only one dialog can be in use at a time, and
 * each call overwrites the last outcome.
 */
package com.brabeza.datedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.brabeza.ShadowItem;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

/**
 * A modal dialog to write, change or delete an annotation of a task. Its
 * type is chosen from the types already in use, or typed.
 */
class AnnotationDialog extends JDialog implements ActionListener {
    /** 1 when confirmed, 2 when cancelled, 3 when the annotation is to be deleted. */
    static int status = 2;

    /**
     * Holds the existing annotation's own timestamp when editing and the current time for a new
     * annotation; show sets it before the dialog appears.
     */
    private static long timestamp;
    private static String annotationType = "";
    private static String annotationText = "";

    private final JComboBox typeCombo;
    private final JTextArea textArea = new JTextArea(5, 30);
    private final JButton okButton = UiUtils.createButton(Localizer.localize(""), this);
    private final JButton cancelButton = UiUtils.createButton(Localizer.localize(""), this);
    private final JButton deleteButton = UiUtils.createButton(Localizer.localize(""), this);

    private AnnotationDialog(ShadowItem item, Annotation annotation) {
        super(AppContext.mainFrame, item.getTask().getName(), true);
        Set<String> types = new LinkedHashSet<String>();
        // The set drops repeated types and keeps the order in which they first appear, so each
        // type is offered once.
        for (Annotation a : AnnotationsUtils.getAll()) {
            types.add(a.getType());
        }
        typeCombo = new JComboBox(types.toArray());
        // Editable, so a new type can be typed as well as chosen.
        typeCombo.setEditable(true);
        typeCombo.setSelectedItem(annotation == null ? "" : annotation.getType());
        textArea.setText(annotation == null ? "" : annotation.getText());
        // Delete is enabled only when an existing annotation is being edited.
        deleteButton.setEnabled(annotation != null);

        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);
        buttons.add(deleteButton);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(typeCombo);
        panel.add(new JScrollPane(textArea));
        panel.add(buttons);
        setContentPane(panel);
        // Pressing Enter confirms.
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(AppContext.mainFrame);
    }

    /**
     * Shows the dialog until the user closes it; status then tells how.
     *
     * @param item       The task's row
     * @param annotation The annotation to change, or null for a new one
     */
    static void show(ShadowItem item, Annotation annotation) {
        // Reset before showing, so closing the window without a button reads as cancelled; the
        // type and text then keep the values from the previous call.
        status = 2;
        timestamp = annotation == null ? System.currentTimeMillis() : annotation.getTimestamp();
        new AnnotationDialog(item, annotation).setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        // The editor holds what was typed even if it was never committed as the selection.
        Object type = typeCombo.getEditor().getItem();
        annotationType = type == null ? "" : type.toString();
        annotationText = textArea.getText();
        // Cancel also copies the type and text, but status 2 tells the caller to ignore them.
        status = e.getSource() == okButton ? 1 : e.getSource() == deleteButton ? 3 : 2;
        dispose();
    }

    static long getTimestamp() {
        return timestamp;
    }

    static String getAnnotationType() {
        return annotationType;
    }

    static String getAnnotationText() {
        return annotationText;
    }
}
