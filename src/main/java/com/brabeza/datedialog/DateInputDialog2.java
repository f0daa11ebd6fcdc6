/*
 * Asks the user for a date or a number through a single shared modal dialog whose state is held
 * entirely in static fields. `show` creates the dialog on first use, sets the input mode, resets
 * the status to cancelled and calls `buildContent`. `buildContent` rebuilds the contents and makes
 * the dialog visible, which blocks until a button hides it. `actionPerformed` records the text,
 * plus the parsed date in date mode, and sets the status. Callers then read `getStatus`, `getText`
 * and `getDate` after `show` returns.
 */
package com.brabeza.datedialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A JDialog that lets the user enter a date or a number.
 */
public class DateInputDialog2 extends JDialog implements ActionListener {
    /**
     * Created lazily by `show` and reused; the owner frame is fixed when it is first created, and
     * later calls only reposition it.
     */
    private static DateInputDialog2 instance = null;
    /**
     * Selects which branch `buildContent` and `actionPerformed` take.
     */
    private static InputType inputMode
            = InputType.DATE;
    private static JTextField input;
    /**
     * Keeps the text from the last OK press; a cancel leaves the previous value in place.
     */
    private static String text = "";
    private static SimpleDateFormat dateFormat;
    private static Date parsedDate = null;
    /**
     * These labels double as the buttons' action commands, so `actionPerformed` tells the buttons
     * apart by comparing against them.
     */
    private static final String cancelLabel
            = Localizer.localize(decodeChars(xorToChars("")));
    private static final String okLabel
            = Localizer.localize(decodeChars(xorToChars("")));

    // 1 when confirmed, 2 when cancelled
    private static int status = 2;

    /**
     * Indexes 3 and 7 are title keys and 0 and 2 are prompt keys; 4 and 1 wrap the format hint,
     * and 6 and 5 are the layout constraints for the form and button panels.
     */
    private static final String[] strings
            = {
            decodeChars(xorToChars("")),

            decodeChars(xorToChars("")),

            decodeChars(xorToChars("")),

            decodeChars(xorToChars("")),

            decodeChars(xorToChars("")),

            decodeChars(xorToChars("")),

            decodeChars(xorToChars("")),

            decodeChars(xorToChars(""))
    };

    /**
     * Constructor for a modal dialog.
     *
     * @param owner The owning frame
     */
    public DateInputDialog2(Frame owner) {
        super(owner, "", true);
    }

    /**
     * Make this JDialog visible.
     *
     * @param comp      Component used to find the owning frame
     * @param inputType The kind of value to ask for
     */
    public static void show(Component comp, InputType inputType)
    {
        Frame frame =
            JOptionPane.getFrameForComponent(comp);
        if (null == instance) {
            instance = new DateInputDialog2(frame);
        }
        inputMode = inputType;
        instance.setLocationRelativeTo(frame);
        // The reset must come before `buildContent`, because that call blocks until the dialog is
        // dismissed; closing the window without a button therefore reads as 2.
        status = 2;
        buildContent();
    }

    public static void buildContent() {
        // The instance is reused, so the old components are removed first; otherwise each call
        // would stack another form and button row.
        instance.getContentPane().removeAll();
        instance.getContentPane().setLayout(new BoxLayout(instance.getContentPane(), BoxLayout.Y_AXIS));
        instance.setModal(true);
        JPanel buttons = new JPanel();
        buttons.setLayout(
            new BoxLayout(buttons, BoxLayout.LINE_AXIS));
        buttons.setBorder(BorderFactory.createEmptyBorder(0,
                10, 10, 20));
        buttons.add(Box.createHorizontalGlue());
        JButton ok = createButton(okLabel);
        JButton cancel = createButton(cancelLabel);
        buttons.add(ok);
        buttons.add(Box.createRigidArea(new Dimension(10, 0)));
        buttons.add(cancel);
        // A new field is created on every build, so earlier text is not shown again; only COUNT
        // mode attaches a verifier.
        input = new JTextField(10);
        input.setMaximumSize(new Dimension(60, 18));
        // Cleared on every build so that a COUNT run or a cancel never returns a date left over
        // from an earlier run.
        parsedDate = null;
        JLabel topLabel = new JLabel();
        switch (inputMode) {
            case DATE: {
                instance.setTitle(Localizer.localize(strings[3]));
                dateFormat = DateFormats.getDateFormat();
                // The pattern is uppercased only for the hint, e.g. "dd/MM/yyyy" is shown as
                // "DD/MM/YYYY"; parsing still uses the original format.
                String patternStr = dateFormat.toPattern();
                patternStr = patternStr.toUpperCase();
                topLabel.setText(Localizer.localize(strings[0]) + strings[4]
                        + patternStr + strings[1]);
            }
            break;
            case COUNT: {
                instance.setTitle(Localizer.localize(strings[7]));
                input.setInputVerifier(new NumberVerifier());
                NumberFormat format = AppContext.getInstance().getNumberFormat();
                String msg = "";
                // Takes the first char of 1.0 as formatted, e.g. "1.00" gives "1"; when no format
                // is set, the hint stays empty.
                if (null != format)
                    msg = format.format(1.0).substring(0,1);
                msg = Localizer.localize(strings[2]) 
                	+ strings[4]
                    + msg + strings[1];
               topLabel.setText(msg);
            }
        }
        Font lf = topLabel.getFont();
        // Keeps the label's font family but forces plain style and adds 2 to its size.
        Font newLf = new Font(lf.getName(), Font.PLAIN,
                lf.getSize() + 2);
        topLabel.setFont(newLf);
        FormPanel fp = new FormPanel(new Dimension(190, 30),
            BoxLayout.X_AXIS, 5);
        fp.add(topLabel);
        fp.addSpacer(Box.createHorizontalGlue());
        fp.add(input);
        instance.getContentPane().add(Box.createRigidArea
            (new Dimension(0, 30)));
        instance.getContentPane().add(fp, strings[6]);
        instance.getContentPane().add(buttons, strings[5]);
        instance.setSize(200, 90);
        instance.setResizable(false);
        // Pressing Enter triggers OK.
        instance.getRootPane().setDefaultButton(ok);
        // Because the dialog is modal, this call returns only after `actionPerformed` hides the
        // dialog.
        instance.setVisible(true);
    }

    private static JButton createButton(String label) {
        JButton button = new JButton(label);
        button.setActionCommand(label);
        button.addActionListener(instance);
        return button;
    }

    /**
     * Called when dialog buttons clicked to set status.
     *
     * @param event The button event
     */
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals(cancelLabel)) {
            status = 2;
            this.setVisible(false);    // note that we were cancelled

            return;
        }
        if (command.equals(okLabel)) {
            text = input.getText();
            switch (inputMode) {
                case DATE: {
                    // Text that fails to parse still sets status 1 with a null date, so callers
                    // must check `getDate` for null.
                    parsedDate = parseDate(text);
                    status = 1;
                    this.setVisible(false);
                }

                // Returns so the DATE case does not fall through into COUNT.
                return;

                // COUNT mode stores only the raw text; it is not converted to a number here.
                case COUNT: {
                    status = 1;
                    this.setVisible(false);
                }
            }
        }
    }

    /**
     * Depends on `dateFormat` having been set by the DATE branch of `buildContent`.
     */
    private static Date parseDate(String value) {
        try {
            return dateFormat.parse(value);
        } catch (ParseException pe) {
            return null;
        }
    }

    /**
     * How was this dialog dismissed?
     *
     * @return The status code for this dialog's termination
     */
    public static int getStatus() {
        return status;
    }

    /**
     * Final value from the editable text field.
     *
     * @return The text string from the JTextField input.
     */
    public static String getText() {
        return text;
    }

    /**
     * The date corresponding to the text returned, using the provided dateFormat.
     *
     * @return The date parsed from the text value
     */
    public static Date getDate() {
        return parsedDate;
    }

    /**
     * Only a one-char string is altered, XORing its char with 'm' (109); empty and longer strings
     * come back unchanged.
     */
    private static char[] xorToChars(final String s) {
        char[] b = s.toCharArray();

        if (b.length >= 2 || b.length == 0)
            return b;

        b[0] ^= 'm';
        return b;
    }

    /**
     * Mutates the array in place, XORing each char with 64, 60, 75, 9 or 109 according to its
     * index mod 5. Combined with `xorToChars`, a one-char string is XORed with 109 and then with
     * 64, which is a net XOR with 45.
     */
    private static String decodeChars(char[] chunks) {
        for (int ix = 0; ix < chunks.length; ix++) {
            switch (ix % 5) {
                case 0:
                    chunks[ix] ^= 64;
                    break;
                case 1:
                    chunks[ix] ^= 60;
                    break;
                case 2:
                    chunks[ix] ^= 75;
                    break;
                case 3:
                    chunks[ix] ^= 9;
                    break;
                default:
                    chunks[ix] ^= 'm';
            }
        }
        return new String(chunks).intern();
    }
}
