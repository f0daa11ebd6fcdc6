/*
 * A modal settings dialog with four pages (general, options, date, account), picked from a list on
 * the left, with Reset, OK and Cancel buttons below. The static open method loads every value from
 * SettingsStore into static fields through loadSettings. It then builds the single shared
 * instance, or refreshes the widgets of the existing one, and blocks while the dialog is shown. OK
 * runs saveSettings, which reads the widgets back into the fields and writes each value to
 * SettingsStore; Reset restores store defaults and reloads them. Widgets and values are all
 * static, so one dialog exists at a time and other package classes reach its state through static
 * accessors.
 */
package com.brabeza.datedialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.AppConfig;
import com.brabeza.DateFormatInfo;

/**
 * Listens for the button and checkbox actions routed through actionPerformed, and for section-list
 * selections that switch pages through valueChanged.
 */
public class SettingsDialog extends JDialog implements ActionListener,ListSelectionListener {
    /**
     * Created on the first successful open and reused by every later call, so the widgets and
     * their listeners are built only once.
     */
    private static SettingsDialog instance;
    /**
     * Static because showPage sets its selection and valueChanged reads it back; its item order (0
     * general, 1 options, 2 date, 3 account) must match showPage and resetSection.
     */
    private static JList sectionList;
    /**
     * Outcome flag read by callers after open returns: 0 while the dialog is showing, 1 after OK
     * saved successfully, 2 after Cancel, a plain close, or before any open.
     */
    public static int status;

    /**
     * The three button labels double as their action commands (see createButton), and
     * actionPerformed tells the buttons apart by comparing against these strings.
     */
    private static final String cancelCommand;
    private static final String okCommand;
    private static final String resetCommand;
    /**
     * Localized captions shown in iconLabel for the second, third and fourth option radios;
     * buildOptionsPage picks one and static getters expose all three.
     */
    private static final String textOne;
    private static final String textTwo;
    private static final String textThree;
    /**
     * The page panel currently in the content pane; showPage removes it before adding the next
     * one, so only one page is attached at a time.
     */
    private static JPanel currentPanel;
    private static FormPanel generalPanel;
    private static FormPanel optionsPanel;
    private static FormPanel datePanel;
    private static FormPanel accountPanel;
    /**
     * Index of the page on show, 0 to 3; Reset's NO answer resets only this section.
     */
    private static int selectedPage;

    /**
     * Widget references stay null until buildUI runs in the constructor, so refreshFields and
     * saveSettings may only run once an instance exists.
     */
    private static NumberField numberField;
    private static JRadioButton singleRadio;
    private static JRadioButton repeatRadio;
    private static NumberField intervalField;
    private static JComboBox unitCombo;
    private static ButtonGroup modeGroup;
    private static JCheckBox checkBoxOne;
    private static JComboBox modeCombo;
    private static JCheckBox checkBoxTwo;
    private static JLabel iconLabel;
    private static JRadioButton radioOption1;
    private static JRadioButton radioOption2;
    private static JRadioButton radioOption3;
    private static JRadioButton radioOption4;
    private static ButtonGroup optionGroup;
    private static JComboBox separatorCombo;
    private static JComboBox dateFormatCombo;
    private static JRadioButton monthFirstRadio;
    private static JRadioButton dayFirstRadio;
    private static ButtonGroup dateOrderGroup;
    private static JCheckBox checkBoxFive;
    private static JCheckBox checkBoxThree;
    private static JCheckBox checkBoxFour;
    private static TextInput accountField;
    private static TextInput serverField;
    private static TextInput addressField;

    /**
     * Fixed 180 by 20 size handed out through getFieldSize; nothing else in this class reads it.
     */
    private static Dimension fieldSize;

    /**
     * In-memory copies of the stored settings: loadSettings fills them from SettingsStore,
     * refreshFields pushes them into the widgets, and saveSettings fills them from the widgets and
     * writes them back.
     */
    private static String mode;
    private static int number;
    /**
     * Interval values for the first and second entries of unitCombo; mode decides which of the two
     * the general page shows and edits.
     */
    private static int primaryCount;
    private static int secondaryCount;
    private static String choice;
    private static boolean checkTwoSelected;
    private static boolean checkOneSelected;
    private static String radioChoice;
    private static boolean checkThreeSelected;
    private static boolean checkFourSelected;
    private static String dateFormat;
    private static String dateOrder;
    private static String dateSeparator;
    private static boolean checkFiveSelected;
    private static String accountText;
    private static String serverText;
    private static String addressText;
    /**
     * Set when open is asked for page 3; while set, saveSettings refuses to save incomplete
     * account fields. Every button clears it.
     */
    private static boolean wizardMode;
    /**
     * Labels of the two date-order radios; saveSettings compares the selected radio's action
     * command with dateOrderFirst to decide the month-first flag.
     */
    private static final String dateOrderFirst;
    private static final String dateOrderSecond;
    // Encoded UI texts and setting keys, decoded at class load
    private static final String[] encodedTexts;

    static {
        encodedTexts = new String[]{
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars(""))
        };

        // Start in the not-open state so the first call to open does not take the early return.
        status = 2;
        cancelCommand = Localizer.localize(decodeString(decodeChars("")));
        okCommand = Localizer.localize(decodeString(decodeChars("")));
        resetCommand = Localizer.localize(decodeString(decodeChars("")));
        textOne = Localizer.localize(decodeString(decodeChars("")));
        textTwo = Localizer.localize(decodeString(decodeChars("")));
        textThree = Localizer.localize(decodeString(decodeChars("")));

        currentPanel = null;
        generalPanel = null;
        optionsPanel = null;
        datePanel = null;
        accountPanel = null;
        selectedPage = 0;
        numberField = null;
        singleRadio = null;
        repeatRadio = null;
        intervalField = null;
        unitCombo = null;
        modeGroup = null;
        checkBoxOne = null;
        modeCombo = null;
        checkBoxTwo = null;
        iconLabel = null;
        radioOption1 = null;
        radioOption2 = null;
        radioOption3 = null;
        radioOption4 = null;
        optionGroup = null;
        separatorCombo = null;
        dateFormatCombo = null;
        monthFirstRadio = null;
        dayFirstRadio = null;
        dateOrderGroup = null;
        checkBoxFive = null;
        checkBoxThree = null;
        checkBoxFour = null;
        accountField = null;
        serverField = null;
        addressField = null;
        // The remaining fields get starting values used only until loadSettings first replaces
        // them; checkFourSelected and checkFiveSelected start true, the other flags false.
        fieldSize = new Dimension(180, 20);
        mode = "";
        number = 0;
        primaryCount = 0;
        secondaryCount = 0;
        choice = "";
        checkTwoSelected = false;
        checkOneSelected = false;
        radioChoice = "";
        checkThreeSelected = false;
        checkFourSelected = true;
        dateFormat = "";
        dateOrder = "";
        dateSeparator = "";
        checkFiveSelected = true;
        accountText = "";
        serverText = "";
        addressText = "";
        wizardMode = false;
        dateOrderFirst = Localizer.localize(decodeString(decodeChars("")));
        dateOrderSecond = Localizer.localize(decodeString(decodeChars("")));
    }

    /**
     * Opens the dialog on the first page.
     */
    public static boolean open(Frame parent) {
        return open(parent, 0);
    }

    /**
     * Returns true when the settings loaded and the dialog was shown, or at once when it is
     * already open; the call blocks until the modal dialog is hidden.
     */
    public static boolean open(Frame parent, int page) {
        boolean result = true;
        // Status 0 means a dialog is already showing, so a nested call returns true without
        // loading or showing anything.
        if (status == 0) return result;
        else {
            if (loadSettings()) {
                result = true;
                // Status goes to 0 before the dialog is shown, so a nested open made during the
                // modal loop takes the early return above.
                status = 0;
                if (instance == null) {
                    // The constructor's buildUI already ends with refreshFields, so a freshly
                    // built instance needs the refresh below only when suppressNotify is nonzero.
                    instance = new SettingsDialog(parent);
                    if (SettingsStore.suppressNotify != 0) {
                        refreshFields();
                    }
                } else {
                    // A reused instance still holds the widget values from its last showing; this
                    // copies the values just loaded into them.
                    refreshFields();
                }
                // Only the account page enables the account checks in saveSettings.
                if (page == 3) wizardMode = true;
                instance.showPage(page);
                instance.setLocationRelativeTo(parent);
                // The dialog is modal (see the constructor), so this call returns only after an
                // action hides it.
                instance.setVisible(true);
                // Still 0 here means the window was closed without OK or Cancel setting a status,
                // which counts as cancelled.
                if (status == 0) status = 2;
            } else {
                status = 2;
                result = false;
            }
        }
        return result;
    }

    /**
     * Private, since instances are made only through open; the third super argument makes the
     * dialog modal to its parent frame.
     */
    private SettingsDialog(Frame parent) {
        super(parent, Localizer.localize(encodedTexts[8]), true);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        buildUI();
    }

    /**
     * Fills every static value from SettingsStore by its key; always returns true.
     */
    private static boolean loadSettings() {
        mode = SettingsStore.getSetting(encodedTexts[55]);
        // One try covers all three parses, so a non-numeric stored value stops the rest: if number
        // parses but primaryCount does not, secondaryCount is never read and both keep their
        // previous values.
        try {
        number = Integer.parseInt(SettingsStore.getSetting(encodedTexts[51]));
        primaryCount = Integer.parseInt(SettingsStore.getSetting(encodedTexts[49]));
        secondaryCount = Integer.parseInt(SettingsStore.getSetting(encodedTexts[57]));
        } catch (NumberFormatException e) {
        }
        choice = SettingsStore.getSetting(encodedTexts[48]);
        checkTwoSelected = SettingsStore.getSetting(encodedTexts[56]).equals("");
        checkOneSelected = SettingsStore.getSetting(encodedTexts[52]).equals("");
        radioChoice = SettingsStore.getSetting(encodedTexts[53]);
        checkThreeSelected = SettingsStore.getSetting(encodedTexts[47]).equals("");
        checkFourSelected = SettingsStore.getSetting(encodedTexts[46]).equals("");
        checkFiveSelected = SettingsStore.getSetting(encodedTexts[60]).equals("");
        AppConfig config = AppContext.getConfig();
        // With checkFiveSelected and a config present, format and separator come from the config's
        // DateFormatInfo instead of the stored keys.
        if (checkFiveSelected && config != null) {
            DateFormatInfo formatInfo = config.getDateFormatInfo();
            // daysFirst is the inverse of areMonthsFirst, so !daysFirst passes the month-first
            // flag to patternAt, which maps the config's format value to a pattern for that order.
            boolean daysFirst = !formatInfo.areMonthsFirst();
            dateFormat = DateFormats.patternAt(formatInfo.getValue(), !daysFirst);
            dateSeparator = formatInfo.getDateSeparator();
            dateOrder = daysFirst ? "" : "";
            // With suppressNotify nonzero the stored date values replace the ones just derived
            // from the config.
            if (SettingsStore.suppressNotify != 0) {
                dateFormat = SettingsStore.getSetting(encodedTexts[34]);
                dateSeparator = SettingsStore.getSetting(encodedTexts[38]);
                dateOrder = SettingsStore.getSetting(encodedTexts[36]);
            }
        } else {
            dateFormat = SettingsStore.getSetting(encodedTexts[34]);
            dateSeparator = SettingsStore.getSetting(encodedTexts[38]);
            dateOrder = SettingsStore.getSetting(encodedTexts[36]);
        }
        accountText = SettingsStore.getSetting(encodedTexts[50]);
        serverText = SettingsStore.getSetting(encodedTexts[58]);
        addressText = SettingsStore.getSetting(encodedTexts[54]);
        // Rebuilds the date-format samples; on the first open the widgets do not exist yet, so
        // this does nothing.
        refreshDateOrder();
        return true;
    }

    /**
     * Copies widget state into the static fields and writes every value to SettingsStore; returns
     * false without writing anything when the wizard-mode account check fails.
     */
    private static boolean saveSettings() {
        int suppressNotify = SettingsStore.suppressNotify;
        accountText = accountField.getText();
        serverText = serverField.getText();
        addressText = addressField.getText();
        // In wizard mode the account text must differ from its store default and be at least 6
        // characters, the server at least 3 and the address at least 1; for example a 5-character
        // account text is refused.
        if (wizardMode && (accountText.equals(SettingsStore.defaultValue(encodedTexts[50])) || accountText.length() < 6 || serverText.length() < 3 || addressText.length() < 1)) {
            Dialogs.showMessage(20, encodedTexts[59]);
            // Returning false makes actionPerformed keep the dialog open with status still 0.
            return false;
        } else {
            mode = modeGroup.getSelection().getActionCommand();
            // When the repeat radio is chosen, the selected unit decides which count receives the
            // interval, and mode is replaced by one of two key strings that refreshFields and
            // buildGeneralPage recognise.
            if (mode.equals(Localizer.localize(encodedTexts[15]))) {
                String text = (String) unitCombo.getSelectedItem();
                String period = intervalField.getText();
                if (text.equals(Localizer.localize(encodedTexts[9]))) {
                    // An empty interval field counts as 1.
                    primaryCount = period.length() > 0 ? Integer.parseInt(period) : 1;
                    mode = encodedTexts[18];
                    if (suppressNotify != 0) {
                        secondaryCount = period.length() > 0 ? Integer.parseInt(period) : 1;
                        mode = encodedTexts[12];
                    }
                } else {
                    secondaryCount = period.length() > 0 ? Integer.parseInt(period) : 1;
                    mode = encodedTexts[12];
                }
            }
            // An empty number field also counts as 1.
            number = numberField.getText().length() > 0 ? Integer.parseInt(numberField.getText()) : 1;
            choice = (String) modeCombo.getSelectedItem();
            checkTwoSelected = checkBoxTwo.isSelected();
            checkOneSelected = checkBoxOne.isSelected();
            radioChoice = optionGroup.getSelection().getActionCommand();
            checkThreeSelected = checkBoxThree.isSelected();
            checkFourSelected = checkBoxFour.isSelected();
            dateOrder = dateOrderGroup.getSelection().getActionCommand();
            // The format is stored as a pattern looked up by combo position and date order, so the
            // same position gives a different pattern when the order changes.
            dateFormat = DateFormats.patternAt(dateFormatCombo.getSelectedIndex(), dateOrder.equals(dateOrderFirst));
            dateSeparator = (String) separatorCombo.getSelectedItem();
            checkFiveSelected = checkBoxFive.isSelected();
            // Clamps number into 1 to 100: 0 becomes 1 and 250 becomes 100. With suppressNotify
            // zero, a value raised to 1 skips the upper check, which it cannot exceed anyway.
            clampNumber:
            {
                if (number < 1) {
                    number = 1;
                    if (suppressNotify == 0) break clampNumber;
                }
                if (number > 100) number = 100;
            }
            // Counts below 1, such as the 0 that buildGeneralPage may leave, are stored as 1.
            primaryCount = primaryCount < 1 ? 1 : primaryCount;
            secondaryCount = secondaryCount < 1 ? 1 : secondaryCount;
            // Values are written to SettingsStore here; only resetSection calls SettingsStore.save
            // in this class.
            SettingsStore.setSetting(encodedTexts[55], mode);
            SettingsStore.setSetting(encodedTexts[51], Integer.toString(number));
            SettingsStore.setSetting(encodedTexts[49], Integer.toString(primaryCount));
            SettingsStore.setSetting(encodedTexts[57], Integer.toString(secondaryCount));
            SettingsStore.setSetting(encodedTexts[48], choice);
            SettingsStore.setSetting(encodedTexts[56], checkTwoSelected ? "" : "");
            SettingsStore.setSetting(encodedTexts[52], checkOneSelected ? "" : "");
            SettingsStore.setSetting(encodedTexts[53], radioChoice);
            SettingsStore.setSetting(encodedTexts[34], dateFormat);
            SettingsStore.setSetting(encodedTexts[38], dateSeparator);
            SettingsStore.setSetting(encodedTexts[60], checkFiveSelected ? "" : "");
            String value = dateOrder.equals(dateOrderFirst) ? "" : "";
            SettingsStore.setSetting(encodedTexts[36], value);
            SettingsStore.setSetting(encodedTexts[47], checkThreeSelected ? "" : "");
            SettingsStore.setSetting(encodedTexts[46], checkFourSelected ? "" : "");
            SettingsStore.setSetting(encodedTexts[50], accountText);
            SettingsStore.setSetting(encodedTexts[58], serverText);
            SettingsStore.setSetting(encodedTexts[54], addressText);
            return true;
        }
    }

    /**
     * Dispatches on the action command: the three button labels and the label of checkBoxThree.
     * With suppressNotify zero each matched branch returns; otherwise the later comparisons still
     * run.
     */
    public void actionPerformed(ActionEvent e) {
        int suppressNotify = SettingsStore.suppressNotify;
        String command = e.getActionCommand();
        if (command.equals(cancelCommand)) {
            wizardMode = false;
            setVisible(false);
            // Cancel leaves SettingsStore untouched and reports status 2 to the caller of open.
            status = 2;
            if (suppressNotify == 0) return;
        }

        if (command.equals(okCommand)) {
            // A failed validation keeps the dialog visible so the user can correct the account
            // fields.
            if (!saveSettings()) return;
            wizardMode = false;
            setVisible(false);
            // Status 1 tells the caller of open, once setVisible returns, that values were saved.
            status = 1;
            if (suppressNotify == 0) return;
        }

        if (command.equals(resetCommand)) {
            wizardMode = false;
            // YES resets all four sections, NO resets only the visible section, and CANCEL or
            // closing the prompt changes nothing.
            int answer = JOptionPane.showConfirmDialog(this, Localizer.localize(encodedTexts[7]) + Localizer.localize(encodedTexts[6]), Localizer.localize(encodedTexts[4]), JOptionPane.YES_NO_CANCEL_OPTION);
            switch(answer) {
                case JOptionPane.YES_OPTION:
                    // Each resetSection call saves the store and reloads fields and widgets
                    // itself, so four calls mean four save and reload passes.
                    resetSection(0);
                    resetSection(1);
                    resetSection(2);
                    resetSection(3);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    if (suppressNotify != 0) {
                        resetSection(selectedPage);
                        currentPanel.revalidate();
                        currentPanel.repaint();
                    }
                    break;
                case JOptionPane.NO_OPTION:
                    resetSection(selectedPage);
                    currentPanel.revalidate();
                    currentPanel.repaint();
            }
            if (suppressNotify == 0) return;
        }

        // The checkbox's command is compared with the same localized label it was created with in
        // buildOptionsPage.
        if (command.equals(Localizer.localize(encodedTexts[5]))) {
            setRadiosEnabled();
        }
    }

    /**
     * The four option radios are enabled only while checkBoxThree is unchecked; this runs when
     * that box is toggled and at the end of refreshFields.
     */
    private static void setRadiosEnabled() {
        boolean selected = !checkBoxThree.isSelected();
        radioOption1.setEnabled(selected);
        radioOption2.setEnabled(selected);
        radioOption3.setEnabled(selected);
        radioOption4.setEnabled(selected);
    }

    /**
     * Swaps the visible page panel to the given section index and keeps the section list in step.
     */
    private void showPage(int page) {
        int suppressNotify = SettingsStore.suppressNotify;
        // On the first call from buildUI no page is attached yet, hence the null check.
        if (null != currentPanel) getContentPane().remove(currentPanel);
        selectedPage = page;
        // With suppressNotify zero each case breaks after its page; otherwise control falls
        // through every later case and currentPanel ends as accountPanel. An index outside 0 to 3,
        // such as -1, matches no case and re-adds the previous panel.
        switch (selectedPage) {
            case 0:
                currentPanel = generalPanel;
                if (suppressNotify == 0) break;
            case 1:
                currentPanel = optionsPanel;
                if (suppressNotify == 0) break;
            case 2:
                currentPanel = datePanel;
                if (suppressNotify == 0) break;
            case 3:
                currentPanel = accountPanel;
        }

        getContentPane().add(currentPanel, encodedTexts[29]);
        // Selecting the index the list already holds raises no new selection event, so the call
        // arriving from valueChanged does not recurse.
        sectionList.setSelectedIndex(selectedPage);
        currentPanel.revalidate();
        currentPanel.repaint();
    }

    /**
     * Runs for every selection event, adjusting ones included, and switches to the newly selected
     * section.
     */
    public void valueChanged(ListSelectionEvent e) {
        showPage(sectionList.getSelectedIndex());
    }

    /**
     * Restores the store defaults for one section's keys, saves the store, reloads the static
     * fields and refreshes the widgets. Sections are 0 general, 1 options, 2 date, 3 account.
     */
    private void resetSection(int section) {
        int suppressNotify = SettingsStore.suppressNotify;
        switch(section) {
            case 0:
                SettingsStore.loadDefault(encodedTexts[55]);
                SettingsStore.loadDefault(encodedTexts[51]);
                SettingsStore.loadDefault(encodedTexts[49]);
                SettingsStore.loadDefault(encodedTexts[57]);
                SettingsStore.loadDefault(encodedTexts[48]);
                SettingsStore.loadDefault(encodedTexts[56]);
                SettingsStore.loadDefault(encodedTexts[52]);
                // With suppressNotify zero each section stops after its own keys; otherwise it
                // falls through and also resets every later section, so resetSection(1) resets
                // sections 1, 2 and 3.
                if (suppressNotify == 0) {
                    SettingsStore.save();
                    loadSettings();
                    refreshFields();
                    return;
                }
            case 1:
                SettingsStore.loadDefault(encodedTexts[53]);
                SettingsStore.loadDefault(encodedTexts[47]);
                SettingsStore.loadDefault(encodedTexts[46]);
                if (suppressNotify == 0) {
                    SettingsStore.save();
                    loadSettings();
                    refreshFields();
                    return;
                }
            case 2:
                SettingsStore.loadDefault(encodedTexts[34]);
                SettingsStore.loadDefault(encodedTexts[38]);
                SettingsStore.loadDefault(encodedTexts[36]);
                if (suppressNotify == 0) {
                    SettingsStore.save();
                    loadSettings();
                    refreshFields();
                    return;
                }
            case 3:
                SettingsStore.loadDefault(encodedTexts[50]);
                SettingsStore.loadDefault(encodedTexts[58]);
                SettingsStore.loadDefault(encodedTexts[54]);
                break;
            default:
                break;
        }

        // Order matters: the defaults must be saved and read back by loadSettings before
        // refreshFields copies the fields into the widgets. Any other section number only saves
        // and reloads.
        SettingsStore.save();
        loadSettings();
        refreshFields();
    }

    /**
     * Pushes the static values into the widgets; needs every widget built, so it only runs after
     * buildUI has created them.
     */
    private static void refreshFields() {
        int suppressNotify = SettingsStore.suppressNotify;
        // The single radio is selected only when mode equals the localized single label; any other
        // mode, including an empty one, selects the repeat radio.
        boolean isSingle = mode.equals(Localizer.localize(encodedTexts[24]));
        singleRadio.setSelected(isSingle);
        repeatRadio.setSelected(!isSingle);
        numberField.setText(Integer.toString(number));
        // For the second-unit key, the field shows secondaryCount with the second unit; for any
        // other mode it shows primaryCount with the first unit.
        if (mode.equals(encodedTexts[12])) {
            intervalField.setText(Integer.toString(secondaryCount));
            unitCombo.setSelectedItem(Localizer.localize(encodedTexts[13]));
            if (suppressNotify != 0) {
                intervalField.setText(Integer.toString(primaryCount));
                unitCombo.setSelectedItem(Localizer.localize(encodedTexts[9]));
            }
        } else {
            intervalField.setText(Integer.toString(primaryCount));
            unitCombo.setSelectedItem(Localizer.localize(encodedTexts[9]));
        }

        modeCombo.setSelectedItem(choice);
        checkBoxTwo.setSelected(checkTwoSelected);
        checkBoxOne.setSelected(checkOneSelected);
        // Three known labels select the second to fourth radios; anything else, including an empty
        // choice, selects the first. The ButtonGroup keeps only the last setSelected, so with
        // suppressNotify nonzero later checks can override earlier ones.
        selectRadio:
        {
            if (radioChoice.equals(Localizer.localize(encodedTexts[39]))) {
                radioOption2.setSelected(true);
                if (suppressNotify == 0) break selectRadio;
            }
            if (radioChoice.equals(Localizer.localize(encodedTexts[42]))) {
                radioOption3.setSelected(true);
                if (suppressNotify == 0) break selectRadio;
            }
            if (radioChoice.equals(Localizer.localize(encodedTexts[41]))) {
                radioOption4.setSelected(true);
                if (suppressNotify != 0) {
                    radioOption1.setSelected(true);
                }
            } else {
                radioOption1.setSelected(true);
            }
        }

        // The date order is read from the store, not from the dateOrder field, so after a
        // config-derived load the radios follow the stored key.
        boolean areMonthsFirst = SettingsStore.getSetting(encodedTexts[36]).equals("");
        monthFirstRadio.setSelected(areMonthsFirst);
        dayFirstRadio.setSelected(!areMonthsFirst);
        // An unknown stored pattern gives -1, and the default pattern for the current order is
        // chosen instead.
        int idx = DateFormats.indexOf(SettingsStore.getSetting(encodedTexts[34]));
        if (idx != -1) {
            dateFormatCombo.setSelectedIndex(idx);
            if (suppressNotify != 0) {
                dateFormatCombo.setSelectedItem(DateFormats.defaultPattern(areMonthsFirst));
            }
        } else {
            dateFormatCombo.setSelectedItem(DateFormats.defaultPattern(areMonthsFirst));
        }

        String separator = SettingsStore.getSetting(encodedTexts[38]);
        separatorCombo.setSelectedItem(separator);
        checkBoxThree.setSelected(checkThreeSelected);
        // Must follow the checkbox update so the radios' enabled state matches the restored value.
        setRadiosEnabled();
        checkBoxFour.setSelected(checkFourSelected);
        accountField.setText(accountText);
        serverField.setText(serverText);
        addressField.setText(addressText);
    }

    /**
     * Builds the dialog in a fixed order: section list, all pages, the initial page, the buttons,
     * then the content pane, the listener and a final widget refresh.
     */
    private void buildUI() {
        setResizable(false);
        setSize((int)UiUtils.scaleValue(430.0F), (int)UiUtils.scaleValue(260.0F));
        Vector listItems = new Vector();
        listItems.add(Localizer.localize(encodedTexts[26]));
        listItems.add(Localizer.localize(encodedTexts[32]));
        listItems.add(Localizer.localize(encodedTexts[27]));
        listItems.add(Localizer.localize(encodedTexts[1]));
        sectionList = new JList(listItems);
        JScrollPane scrollPane = new JScrollPane(sectionList);
        // The size only sets the list's preferred size; the scroll pane shows more entries when
        // space allows.
        scrollPane.setPreferredSize(new Dimension(120, 40));
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        JPanel sectionPanel = new JPanel();
        sectionPanel.setLayout(new BoxLayout(sectionPanel, BoxLayout.PAGE_AXIS));
        JLabel sectionLabel = new JLabel(Localizer.localize(encodedTexts[30]));
        sectionLabel.setLabelFor(sectionList);
        sectionPanel.add(sectionLabel);
        sectionPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        sectionPanel.add(scrollPane);
        sectionPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Pages must exist before showPage(0), which attaches generalPanel.
        buildPages();
        showPage(0);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        JButton resetBtn = createButton(resetCommand);
        JButton cancelBtn = createButton(cancelCommand);
        JButton okBtn = createButton(okCommand);
        buttonPanel.add(resetBtn);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okBtn);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelBtn);
        Container contentPane = getContentPane();
        contentPane.add(sectionPanel, encodedTexts[31]);
        contentPane.add(currentPanel, encodedTexts[29]);
        contentPane.add(buttonPanel, encodedTexts[28]);
        // Added after showPage(0) has set the first selection, so building the dialog raises no
        // page switch.
        sectionList.addListSelectionListener(this);
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(okBtn);
        // Brings every widget in line with the loaded values; open relies on this for a freshly
        // built instance.
        refreshFields();
    }

    /**
     * Builds all four pages with one shared row size and gap. Where UiUtils.isSupportedLocale is
     * true, rows are 30 percent wider; a scaled width of 220 then gives 286.
     */
    private void buildPages() {
        double scaleFactor = UiUtils.isSupportedLocale() ? 1.3 : 1.0;
        int maxWidth = (int)(UiUtils.scaleValue(220.0F) * scaleFactor);
        Dimension columnSize = new Dimension(maxWidth, 30);
        int vGap = 12;
        buildGeneralPage(columnSize, vGap);
        buildOptionsPage(columnSize, vGap);
        buildDatePage(columnSize, vGap);
        buildAccountPage(columnSize, vGap);
    }

    /**
     * Lays the account page out as a narrow label column beside a wider column of text inputs. The
     * struts and spacers keep each label level with its input.
     */
    private void buildAccountPage(Dimension columnSize, int vGap) {
        accountPanel = createPagePanel();
        int labelWidth = (int)UiUtils.scaleValue(40.0F);
        int fieldWidth = (int)UiUtils.scaleValue(180.0F);
        int fieldHeight = (int)UiUtils.scaleValue(150.0F);
        int spacing = (int)UiUtils.scaleValue(10.0F);
        FormPanel leftColumn = new FormPanel(new Dimension(labelWidth, fieldHeight), BoxLayout.Y_AXIS);
        FormPanel rightColumn = new FormPanel(new Dimension(fieldWidth, fieldHeight), BoxLayout.Y_AXIS);
        FormPanel wrapper = new FormPanel(new Dimension((int)columnSize.getWidth(), 200), BoxLayout.X_AXIS);
        leftColumn.addComponent(UiUtils.createVerticalStrut((int)UiUtils.scaleValue(4.0F)));
        leftColumn.addLabel(Localizer.localize(encodedTexts[2]));
        leftColumn.addComponent(UiUtils.createVerticalStrut(spacing));
        accountField = new TextInput(this, null);
        rightColumn.addComponent(accountField);
        rightColumn.addComponent(UiUtils.createVerticalSpacer());
        leftColumn.addLabel(Localizer.localize(encodedTexts[3]));
        leftColumn.addComponent(UiUtils.createVerticalStrut(spacing));
        serverField = new TextInput(this, null);
        rightColumn.addComponent(serverField);
        rightColumn.addComponent(UiUtils.createVerticalSpacer());
        leftColumn.addLabel(Localizer.localize(encodedTexts[0]));
        addressField = new TextInput(this, null);
        rightColumn.addComponent(addressField);
        wrapper.addComponent(leftColumn);
        wrapper.addComponent(rightColumn);
        accountPanel.addComponents(new Component[]{createLabel(Localizer.localize(encodedTexts[1])), Box.createVerticalStrut(vGap), wrapper});
    }

    /**
     * Builds five rows: single-run radio with count, repeat radio with interval and unit, a
     * checkbox, a mode combo, and another checkbox.
     */
    private void buildGeneralPage(Dimension columnSize, int vGap) {
        generalPanel = createPagePanel();
        FormPanel row1 = new FormPanel(columnSize, BoxLayout.X_AXIS);
        FormPanel row2 = new FormPanel(columnSize, BoxLayout.X_AXIS);
        FormPanel row3 = new FormPanel(columnSize, BoxLayout.X_AXIS);
        FormPanel row4 = new FormPanel(columnSize, BoxLayout.X_AXIS);
        FormPanel row5 = new FormPanel(columnSize, BoxLayout.X_AXIS);
        singleRadio = row1.addRadioButton(Localizer.localize(encodedTexts[24]), mode.equals(Localizer.localize(encodedTexts[24])));
        // The radio text is extended with a suffix after creation; refreshFields compares mode
        // with the unextended localized label.
        StringBuffer buffer = new StringBuffer(singleRadio.getText());
        buffer.append(encodedTexts[23]);
        singleRadio.setText(buffer.toString());
        row1.addLabel(Localizer.localize(encodedTexts[22]));
        numberField = row1.addNumberField(Integer.toString(number), 1, 100, 3);
        row1.addLabel(Localizer.localize(encodedTexts[10]));
        row1.setLayout(new BoxLayout(row1, BoxLayout.X_AXIS));
        // Counts below 1 show as 0 here; saveSettings raises them to 1 when storing.
        if (primaryCount < 1) primaryCount = 0;
        if (secondaryCount < 1) secondaryCount = 0;
        repeatRadio = row2.addRadioButton(Localizer.localize(encodedTexts[15]), mode.equals(encodedTexts[18]) || mode.equals(encodedTexts[12]));
        StringBuffer buffer2 = new StringBuffer(repeatRadio.getText());
        buffer2.append(encodedTexts[23]);
        repeatRadio.setText(buffer2.toString());
        row2.addLabel(Localizer.localize(encodedTexts[16]));
        Vector units = new Vector();
        units.add(Localizer.localize(encodedTexts[9]));
        units.add(Localizer.localize(encodedTexts[13]));
        String intervalValue = "";
        String selectedUnit = "";
        // Same rule as refreshFields for choosing the count and unit shown initially.
        if (mode.equals(encodedTexts[12])) {
            intervalValue = Integer.toString(secondaryCount);
            selectedUnit = Localizer.localize(encodedTexts[13]);
            if (SettingsStore.suppressNotify != 0) {
                intervalValue = Integer.toString(primaryCount);
                selectedUnit = Localizer.localize(encodedTexts[9]);
            }
        } else {
            intervalValue = Integer.toString(primaryCount);
            selectedUnit = Localizer.localize(encodedTexts[9]);
        }

        intervalField = row2.addNumberField(intervalValue, 1, 100, 3);
        row2.addLabel(" ");
        unitCombo = row2.addComboBox(units, selectedUnit);
        // The listener is given this dialog; the static accessors at the end of the class expose
        // the interval field and counts to other classes.
        PeriodComboListener periodListener = new PeriodComboListener(this);
        unitCombo.addItemListener(periodListener);
        // Exactly one of the two radios is selected before both join the group, so the group
        // starts with a single selection.
        boolean isSingle = mode.equals(Localizer.localize(encodedTexts[24]));
        singleRadio.setSelected(isSingle);
        repeatRadio.setSelected(!isSingle);
        modeGroup = new ButtonGroup();
        modeGroup.add(singleRadio);
        modeGroup.add(repeatRadio);
        checkBoxOne = row3.addCheckBox(Localizer.localize(encodedTexts[14]), checkOneSelected);
        Vector modes = new Vector();
        modes.add(Localizer.localize(encodedTexts[25]));
        modes.add(Localizer.localize(encodedTexts[17]));
        row4.addLabel(Localizer.localize(encodedTexts[11]));
        modeCombo = row4.addComboBox(modes, choice);
        row4.addLabel(Localizer.localize(encodedTexts[20]));
        checkBoxTwo = row5.addCheckBox(Localizer.localize(encodedTexts[19]), checkTwoSelected);
        generalPanel.addComponents(new Component[]{createLabel(Localizer.localize(encodedTexts[21])), Box.createVerticalStrut(vGap), row1, row2, row3, row4, row5});
    }

    /**
     * Builds the options page: an icon label whose caption follows the chosen option, four grouped
     * option radios, and two checkboxes.
     */
    private void buildOptionsPage(Dimension columnSize, int vGap) {
        int suppressNotify = SettingsStore.suppressNotify;
        optionsPanel = createPagePanel();
        FormPanel row1 = new FormPanel(columnSize, BoxLayout.X_AXIS);
        String option1 = Localizer.localize(encodedTexts[43]);
        String option2 = Localizer.localize(encodedTexts[39]);
        String option3 = Localizer.localize(encodedTexts[42]);
        String option4 = Localizer.localize(encodedTexts[41]);
        String selectedText = "";
        // Picks the caption for the stored choice: the first option shows an empty caption and the
        // others show textOne to textThree. With suppressNotify zero the first match ends the
        // block.
        selectText:
        {
            if (radioChoice.equals(option1)) {
                selectedText = "";
                if (suppressNotify == 0) break selectText;
            }

            if (radioChoice.equals(option2)) {
                selectedText = textOne;
                if (suppressNotify == 0) break selectText;
            }

            if (radioChoice.equals(option3)) {
                selectedText = textTwo;
                if (suppressNotify == 0) break selectText;
            }

            if (radioChoice.equals(option4)) {
                selectedText = textThree;
            }
        }

        // The icon is loaded from a file name appended to the application directory.
        ImageIcon icon = new ImageIcon(UiUtils.getAppDirectory() + encodedTexts[45]);
        iconLabel = row1.addIconLabel(selectedText, icon);
        radioOption1 = row1.addRadioButton(option1, radioChoice.equals(option1));
        radioOption2 = row1.addRadioButton(option2, radioChoice.equals(option2));
        radioOption3 = row1.addRadioButton(option3, radioChoice.equals(option3));
        radioOption4 = row1.addRadioButton(option4, radioChoice.equals(option4));
        optionGroup = new ButtonGroup();
        optionGroup.add(radioOption1);
        optionGroup.add(radioOption2);
        optionGroup.add(radioOption3);
        optionGroup.add(radioOption4);
        // Each radio gets its own listener class, each constructed with this dialog.
        radioOption1.addActionListener(new RadioListenerA(this));
        radioOption2.addActionListener(new RadioListenerB(this));
        radioOption3.addActionListener(new RadioListenerC(this));
        radioOption4.addActionListener(new RadioListenerD(this));
        FormPanel row2 = new FormPanel(columnSize, BoxLayout.X_AXIS);
        checkBoxThree = row2.addCheckBox(Localizer.localize(encodedTexts[5]), checkThreeSelected);
        // Routes the checkbox to actionPerformed, which toggles the option radios' enabled state.
        checkBoxThree.addActionListener(this);
        FormPanel row3 = new FormPanel(columnSize, BoxLayout.X_AXIS);
        checkBoxFour = row3.addCheckBox(Localizer.localize(encodedTexts[40]), checkFourSelected);
        optionsPanel.addComponents(new Component[]{createLabel(Localizer.localize(encodedTexts[44])), Box.createVerticalStrut(vGap), iconLabel, radioOption1, radioOption2, radioOption3, radioOption4, row2, row3});
    }

    /**
     * Builds the date page: order radios, separator combo, format combo and a checkbox. Both order
     * radios start unselected; refreshFields selects one.
     */
    private void buildDatePage(Dimension columnSize, int vGap) {
        datePanel = createPagePanel();
        datePanel.add(createLabel(Localizer.localize(encodedTexts[27])));
        datePanel.add(Box.createVerticalStrut(vGap));
        datePanel.addLabel(Localizer.localize(encodedTexts[37]));
        monthFirstRadio = datePanel.addRadioButton(dateOrderFirst, false);
        dayFirstRadio = datePanel.addRadioButton(dateOrderSecond, false);
        DateOrderListener orderListener = new DateOrderListener(this);
        monthFirstRadio.addActionListener(orderListener);
        dayFirstRadio.addActionListener(orderListener);
        dateOrderGroup = new ButtonGroup();
        dateOrderGroup.add(monthFirstRadio);
        dateOrderGroup.add(dayFirstRadio);
        String currentFormat = SettingsStore.getSetting(encodedTexts[34]);
        String currentSeparator = SettingsStore.getSetting(encodedTexts[38]);
        // Samples are formatted from the current date in the stored order; refreshDateOrder
        // rebuilds them when the order changes.
        Vector dateOptions = DateFormats.formatSamples(Calendar.getInstance().getTime(), SettingsStore.getSetting(encodedTexts[36]).equals(""));
        FormPanel formatRow = new FormPanel(columnSize, BoxLayout.X_AXIS);
        dateFormatCombo = formatRow.addComboBox(dateOptions, currentFormat);
        FormPanel separatorRow = new FormPanel(columnSize, BoxLayout.X_AXIS);
        separatorRow.addLabel(encodedTexts[33]);
        // The separator choices come from Localizer.buffer.
        separatorCombo = separatorRow.addComboBox(Localizer.buffer, currentSeparator);
        // The listener receives the separator selected when the page is built.
        separatorCombo.addItemListener(new SeparatorListener(this, currentSeparator));
        datePanel.add(separatorRow);
        datePanel.add(formatRow);
        datePanel.add(Box.createVerticalStrut(vGap));
        FormPanel checkRow = new FormPanel(columnSize, BoxLayout.X_AXIS);
        checkBoxFive = checkRow.addCheckBox(encodedTexts[35], checkFiveSelected);
        datePanel.add(checkBoxFive);
    }

    /**
     * Every page uses the same 240 by 200 vertical panel with a deeper top border, so switching
     * pages keeps a steady layout.
     */
    private FormPanel createPagePanel() {
        FormPanel panel = new FormPanel(new Dimension(240, 200), BoxLayout.Y_AXIS);
        panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return panel;
    }

    /**
     * The label is also the action command, which is what actionPerformed matches on.
     */
    private JButton createButton(String label) {
        JButton btn = new JButton(label);
        btn.setActionCommand(label);
        btn.addActionListener(this);
        return btn;
    }

    /**
     * Bold header label in the component's current font family and size.
     */
    private JLabel createLabel(String text) {
        JLabel lbl = new JLabel(text);
        lbl.setFont(new Font(lbl.getFont().getName(), Font.BOLD, lbl.getFont().getSize()));
        return lbl;
    }

    /**
     * Refills the date-format combo with samples for the selected order, keeping the previously
     * selected position where it can.
     */
    private static void refreshDateOrder() {
        int suppressNotify = SettingsStore.suppressNotify;
        // Null before the UI is built, as on the first loadSettings call.
        if (null != dateFormatCombo) {
            boolean isMonthFirst = monthFirstRadio.isSelected();
            // Captured before removeAllItems clears the selection. Position 2 stays position 2
            // after the order switch, so the same format slot is kept in the new order.
            int selectedIndex = dateFormatCombo.getSelectedIndex();
            dateFormatCombo.removeAllItems();
            Iterator formatIter = DateFormats.formatSamples(Calendar.getInstance().getTime(), isMonthFirst).iterator();

            String format;
            // With suppressNotify zero every sample is added, then the saved index is restored and
            // the method returns; an index of -1 falls through to the default pattern instead.
            // With suppressNotify nonzero the loop stops after the first sample and the default
            // pattern is selected.
            while(true) {
                if (formatIter.hasNext()) {
                    format = (String)formatIter.next();
                    dateFormatCombo.addItem(format);
                    if (suppressNotify != 0) break;
                    if (suppressNotify == 0) continue;
                }

                if (selectedIndex == -1) break;
                dateFormatCombo.setSelectedIndex(selectedIndex);
                if (suppressNotify == 0) {
                    return;
                }
                break;
            }

            dateFormatCombo.setSelectedItem(DateFormats.defaultPattern(isMonthFirst));
        }
    }

    /**
     * Package-level accessors below expose static state to other classes in this package.
     */
    static int getSecondaryCount() {
        return secondaryCount;
    }

    static NumberField getIntervalField() {
        return intervalField;
    }

    static int getPrimaryCount() {
        return primaryCount;
    }

    static JLabel getIconLabel() {
        return iconLabel;
    }

    static String getTextOne() {
        return textOne;
    }

    static String getTextTwo() {
        return textTwo;
    }

    static String getTextThree() {
        return textThree;
    }

    /**
     * Delegates to refreshDateOrder so it can be called from outside this class.
     */
    static void refreshDateList() {
        refreshDateOrder();
    }

    static JComboBox getSeparatorCombo() {
        return separatorCombo;
    }

    static Dimension getFieldSize() {
        return fieldSize;
    }

    // First decoding stage: single-character strings get their only char XOR-ed
    private static char[] decodeChars(String encoded) {
        // Length 0 or 2 and more returns the array as it came; only the single-character case gets
        // past the check. The length-0 test returns inside the body, so the loop body runs once.
        // toCharArray gives a fresh array, so the in-place change touches no other string.
        char[] work = encoded.toCharArray();
        char[] buffer = work;
        int length;
        char[] result;
        do {
            length = buffer.length;
            result = work;
            if (length >= 2 || length == 0) {
                return result;
            }
            work = result;
            buffer = result;
        } while (length == 0);
        result = work;
        buffer[0] ^= 0x62;
        return result;
    }

    // Second decoding stage: XOR each char with a five-value repeating key
    private static String decodeString(char[] encoded) {
        // Applies the key to every position in place and returns the interned result, so identical
        // texts share one String. For a 3-character array, positions 0, 1 and 2 are changed with
        // key slots 0, 1 and 2, and the method returns when index reaches 3. An empty array
        // returns at once as an empty string.
        int length = encoded.length;
        int index = 0;
        int limit = length;
        char[] buf = encoded;
        // For a single character, pass starts false, so its one position is changed first and the
        // outer check then returns; longer arrays check the bound before each change.
        boolean pass = length != 1;

        while (true) {
            if (pass) {
                if (limit <= index) {
                    return new String(buf).intern();
                }
                pass = false;
                continue;
            }

            char[] tape = buf;
            int position = index;

            while (true) {
                char current = tape[position];
                int maskValue;
                // The key slot is the character's position modulo 5, so positions 5, 10 and so on
                // reuse slot 0.
                switch (index % 5) {
                    case 0:
                        maskValue = 99;
                        break;
                    case 1:
                        maskValue = 50;
                        break;
                    case 2:
                        maskValue = 103;
                        break;
                    case 3:
                        maskValue = 126;
                        break;
                    default:
                        maskValue = 98;
                        break;
                }

                tape[position] = (char) (current ^ maskValue);
                index++;
                // After each change control goes back to the outer loop, which tests the bound
                // again before the next position.
                if (limit != 0) {
                    pass = true;
                    break;
                }
                tape = buf;
                position = limit;
            }
        }
    }
}
