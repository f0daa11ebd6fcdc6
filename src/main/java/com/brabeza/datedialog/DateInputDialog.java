/*
 * Shows a modal dialog that asks for a date typed as text, checks it against a date pattern read
 * from the settings, and reports the outcome through static state. A caller runs showDialog, which
 * builds one shared dialog on first use, rebuilds the format, fills the field and blocks while the
 * dialog is visible; afterwards it reads result and getDate. The button handler sets the outcome
 * and hides the dialog. Two XOR helpers turn the string constants into the labels, keys and
 * command strings used here.
 */
package com.brabeza.datedialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;

public class DateInputDialog extends JDialog implements ActionListener {

    /**
     * Indexes 0, 2 and 4 are passed as layout constraints, 1 is the starting hint, 3 is the
     * settings key for the date pattern, and 5 and 6 make up the hint prefix.
     */
    private static final String[] texts = {
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars(""))
    };

    private static DateInputDialog instance = null;
    /**
     * actionPerformed tells the buttons apart by comparing the event's action command with these
     * two strings.
     */
    private static final String okCommand = Localizer.localize(fromXorChars(toXorChars("")));
    private static final String cancelCommand = Localizer.localize(fromXorChars(toXorChars("")));

    /**
     * Outcome of the last dialog: 1 after an accepted OK, 2 after cancel. Closing with the window
     * frame hides the dialog without reaching actionPerformed, so the value stays as it was.
     */
    public static int result = 2;

    private static final String invalidDateMessage = Localizer.localize(fromXorChars(toXorChars("")));

    private JPanel contentPanel;
    /**
     * Static so that getDate can read it without the instance; it is null until the first
     * showDialog.
     */
    private static JTextField dateField;
    private JLabel messageLabel;
    private JLabel hintLabel;
    /**
     * Replaced on every showDialog, so a changed pattern setting applies to the next dialog;
     * getDate, isValidDate and updateHint all read it.
     */
    private static SimpleDateFormat dateFormat;

    public DateInputDialog() throws HeadlessException {
        super(AppContext.mainFrame);
        setModal(true);
        setResizable(false);
        // BoxLayout ignores the constraint objects passed with add.
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        buildLayout();
        getContentPane().add(contentPanel, texts[4]);
        pack();
        // Widens the packed size by 25 pixels and keeps the packed height.
        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
        // Hiding rather than disposing keeps the single instance reusable by later showDialog
        // calls.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    private void buildLayout() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        messageLabel = new JLabel();
        messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPanel.add(messageLabel);
        contentPanel.add(Box.createVerticalStrut(5));
        
        dateField = new JTextField();
        contentPanel.add(dateField);
        dateField.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPanel.add(Box.createVerticalStrut(5));

        // Initial text only; updateHint replaces it each time the dialog is shown.
        hintLabel = new JLabel(texts[1]);
        Font f = hintLabel.getFont();
        Font ff = new Font(f.getName(), Font.ITALIC, f.getSize());
        hintLabel.setFont(ff);
        contentPanel.add(hintLabel);
        contentPanel.add(Box.createVerticalStrut(15));

        JButton ok = UiUtils.createButton(okCommand, this);
        JButton cancel = UiUtils.createButton(cancelCommand, this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(cancel);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(ok);

        Container cp = getContentPane();
        cp.add(contentPanel, texts[0]);
        cp.add(buttonPanel, texts[2]);

        // set the button panel with the cancel as the default button
        JRootPane rp = getRootPane();
        // Pressing Enter in the date field therefore acts as cancel.
        rp.setDefaultButton(cancel);
    }

    /**
     * Parses the field with the current format; a parse failure is swallowed and yields null.
     * showDialog must have run first, since it sets both the field and the format.
     */
    public static Date getDate() {
        Date result = null;
        String str = dateField.getText();
        if (str != null) {
            try {
                result = dateFormat.parse(str);
            } catch (ParseException e) {
            }
        }
        return result;
    }

    private void updateHint() {
        Calendar cal = Calendar.getInstance();
        // Only the day matters here, since it is the sample formatted with the active pattern for
        // the hint; the time of day stays the current time.
        cal.set(2007, Calendar.DECEMBER, 30);
        hintLabel.setText(Localizer.localize(texts[5]) + texts[6] + dateFormat.format(cal.getTime()));
    }

    /**
     * Cancel always sets result to 2 and hides the dialog; when DialogState.value is not 0 it
     * falls past the OK check to the final setVisible. OK keeps the dialog open on text the format
     * rejects and otherwise sets 1. Any other command only hides.
     */
    public void actionPerformed(ActionEvent e) {
        String ac = e.getActionCommand();
        if (ac.equals(cancelCommand)) {
            result = 2;
            if (DialogState.value == 0) {
                setVisible(false);
                return;
            }
        }
        if (ac.equals(okCommand)) {
            if (!isValidDate()) {
                // if it is not a valid date, we don't allow to dismiss the dialog
                JOptionPane.showMessageDialog(AppContext.mainFrame, invalidDateMessage);
                return;
            }
            result = 1;
        } 
        setVisible(false);
    }
    
    /**
     * Same parse as getDate, but any exception counts as invalid.
     */
    private boolean isValidDate() {
        try {
            dateFormat.parse(dateField.getText());
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    public static void showDialog(Date date, String message) {
        if (instance == null) {
            instance = new DateInputDialog();
        }
        // Built before the field is filled, so the prefilled date and the hint both use the
        // current pattern.
        dateFormat = new SimpleDateFormat(SettingsStore.getSetting(texts[3]));
        instance.updateHint();
        instance.messageLabel.setText(message);
        dateField.setText(date == null ? "" : dateFormat.format(date));
        Frame frm = JOptionPane.getFrameForComponent(AppContext.mainFrame);
        instance.setLocationRelativeTo(frm);
        // The dialog is modal, so this call blocks until actionPerformed or the window frame hides
        // it.
        instance.setVisible(true);
    }
    
    // First step of decoding the obfuscated string constants
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        
        // Arrays of length 0, or of length 2 and more, come back unchanged; only a single
        // character is XORed with 45.
        if (chars.length >= 2 || chars.length == 0) {
            return chars;
        }
        
        chars[0] = (char)(chars[0] ^ 45);
        return chars;
    }
        
    // Second step of decoding the obfuscated string constants
    private static String fromXorChars(char[] chars) {
        for (int i = 0, l = chars.length; i < l; ++i) {
            char c = chars[i];
            int mask;
            // Each character is XORed in place with a mask chosen by its index modulo 5; index 7
            // gives 7 % 5 = 2 and mask 105, and remainder 4 takes the default mask.
            switch (i % 5) {
                case 0: {
                    mask = 96;
                }
                break;
                case 1: {
                    mask = 117;
                }
                break;
                case 2: {
                    mask = 105;
                }
                break;
                case 3: {
                    mask = 24;
                }
                break;
                default: {
                    mask = 45;
                }
            }
            chars[i] = (char)(c ^ mask);
        }
        // Interning makes equal results share one String object.
        return new String(chars).intern();
    }
    
}
