/*
 * Collects a first and a last date in a modal dialog and hands them back through static fields. A
 * caller calls show, which blocks until the dialog is disposed, then reads getStatus and the two
 * dates. OK parses both fields with the configured format; a parse failure warns and keeps the
 * dialog open. Cancel disposes the dialog with the status left at 2. The end date is pushed to the
 * last second of its day, so a range covers the whole last day.
 */
package com.brabeza.datedialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A modal dialog that asks for a first and a last date in the configured date format.
 */
class DateRangeDialog extends JDialog implements ActionListener {
    /**
     * Shared across instances; show sets it back to 2 before each display, so a 1 from an earlier
     * run is not reported again.
     */
    private static int status = 2;
    /**
     * Kept from the last confirmed run; Cancel does not touch these, so callers check getStatus
     * first.
     */
    private static Date startDate = null;
    private static Date endDate = null;

    private final JTextField startField = new JTextField(10);
    private final JTextField endField = new JTextField(10);
    private final JButton okButton = UiUtils.createButton(Localizer.localize(""), this);
    private final JButton cancelButton = UiUtils.createButton(Localizer.localize(""), this);

    private DateRangeDialog(Frame owner) {
        // Modal, so the setVisible call in show blocks until dispose.
        super(owner, true);
        JPanel panel = new JPanel();
        panel.add(startField);
        panel.add(endField);
        panel.add(okButton);
        panel.add(cancelButton);
        setContentPane(panel);
        // Pressing Enter in either field acts as OK.
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Shows the dialog until the user closes it.
     *
     * @param owner The owning frame
     */
    static void show(Frame owner) {
        status = 2;
        new DateRangeDialog(owner).setVisible(true);
    }

    /**
     * @return 1 when two dates were confirmed, 2 when cancelled
     */
    static int getStatus() {
        return status;
    }

    static Date getStartDate() {
        return startDate;
    }

    /**
     * @return The last second of the last day
     */
    static Date getEndDate() {
        return endDate;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            SimpleDateFormat format = DateFormats.getDateFormat();
            try {
                startDate = format.parse(startField.getText());
                Calendar end = Calendar.getInstance();
                end.setTime(format.parse(endField.getText()));
                // Example: an end parsed as midnight of day D becomes midnight of D+1, then
                // 23:59:59 on D after one second is taken off.
                end.add(Calendar.DAY_OF_YEAR, 1);
                end.add(Calendar.SECOND, -1);
                endDate = end.getTime();
            } catch (ParseException ex) {
                // Returning here skips dispose, so the user can correct the text, and status stays
                // 2.
                Dialogs.showWarning(ex.getMessage());
                return;
            }
            status = 1;
        }
        // Reached by Cancel and by OK once both parses succeed; either way the blocking show call
        // then returns.
        dispose();
    }
}
