/*
 * Reads a list of paper sizes from an XML data file into a static list shared by all instances,
 * and keeps page setup settings (paper index, page size, margins, scaling, tray, flags) in step
 * with SettingsStore. loadSettings reads the stored values into fields, and showDialog builds a
 * tabbed Swing window once, then on every call reloads settings and copies them into the controls
 * through populateFields. The OK, preview and print buttons each run readAndSaveFields, which
 * converts the controls back into fields and writes them to SettingsStore only when no number
 * failed to parse. Cancel copies back a snapshot instance taken when the dialog opened. Margins
 * are held in points and shown in inches at 72 points per inch.
 */
package com.brabeza.datedialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class PageSetupDialog {
    /**
     * Path of the paper-size XML file: the data directory followed by a name built with the same
     * two char helpers as stringTable.
     */
    private static final String dataFilePath = UiUtils.getDataDirectory() + decodeChars(xorChars(""));
    /**
     * Orientation code set by readAndSaveFields: 0 when landscape was applied to a page with
     * positive width, 1 otherwise; stored under its own settings key and read back by
     * loadSettings.
     */
    private int sheetIndex = 0;
    /**
     * Snapshot made at the end of showDialog; its constructor reloads everything from
     * SettingsStore, so it holds the stored values from when the dialog opened, and
     * restoreFromSaved copies them back on cancel.
     */
    private PageSetupDialog savedDialog = null;

    /**
     * Paper sizes in file order; static, so all instances and the size combo share it, and
     * loadEntries replaces it with a new list on each call.
     */
    private static ArrayList<PaperSize> entries = null;
    private static ArrayList<PaperSize> cachedEntries = null;  // copy kept for when the data file cannot be read

    /**
     * Margins in points (72 per inch); the right and bottom ones are not shown directly in their
     * fields, see populateFields.
     */
    private double leftMargin = 0.0;
    private double topMargin = 0.0;
    private double bottomMargin = 0.0;
    private double rightMargin = 0.0;

    /**
     * Page size in the same point units as the margins, taken from the chosen PaperSize and
     * swapped for landscape; 0 until a size is loaded or applied.
     */
    private double pageWidth = 0.0;
    private double pageHeight = 0.0;

    /**
     * Combo index of the chosen paper kept as text, since it comes straight from SettingsStore;
     * empty or unparsable text leaves the combo selection as it is.
     */
    private String sizeIndex = "";

    /**
     * Scaling choice: the localized percent marker, or one of two fixed markers for fitting pages
     * across or down; populateFields compares against these exact strings.
     */
    private String scaleMode = "";
    private int customScale = 0;
    private int pagesAcross = 0;
    private int pagesDown = 0;
    private String trayName = "";
    private boolean showBorders = false;
    private boolean printHeaders = false;

    /**
     * Dialog window, built by the first showDialog call and reused after that; parentFrame is
     * validated and repainted when the dialog hides.
     */
    private JFrame frame = null;
    private JFrame parentFrame = null;

    /**
     * Controls created by buildPanel; they stay null until then, so populateFields and
     * readAndSaveFields must not run before it.
     */
    JComboBox sizeCombo;
    JTextField leftField;
    JTextField topField;
    JTextField rightField;
    JTextField bottomField;
    JRadioButton portraitRadio;
    JRadioButton landscapeRadio;
    JRadioButton percentRadio;
    JRadioButton pagesRadio;
    JTextField percentField;
    JTextField pagesField;
    JCheckBox headersCheck;
    JComboBox trayCombo;
    JCheckBox borderCheck;
    JComboBox pagesUnitCombo;


    /**
     * Loads paper sizes and stored settings so the getters, and the cancel snapshot built from a
     * new instance, hold stored values before any window exists.
     */
    public PageSetupDialog() {
        loadSettings();
    }


    /**
     * Returns the list even when reading fails, possibly empty or partly filled. Errors are shown
     * to the user and logged, never thrown to the caller.
     */
    public static ArrayList<PaperSize> loadEntries() {
        // A fresh list each time, so a failed load cannot empty the list that cachedEntries still
        // holds.
        entries = new ArrayList();	// clear the list
        try {
            FileReader reader = null;
            try {
                reader = new FileReader(dataFilePath);
            } catch (FileNotFoundException e) {
                // With no file but an earlier non-empty result, the cached list is reused without
                // any error shown.
                if (null != cachedEntries && cachedEntries.size() > 0) {
                    entries = cachedEntries;
                    return entries;
                } else {
                    // Without a cache the missing file is reported, then control goes on to parse
                    // with a null reader, and whatever that raises is reported again by the outer
                    // handler.
                    String errorMessage = dataFilePath + stringTable[35];
                    Dialogs.showError(errorMessage);
                    logError(stringTable[37], errorMessage);
                }
            }
            InputSource source = new InputSource(reader);
            SAXBuilder builder = new SAXBuilder();
            // external entities are not resolved
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // build parses the whole document first; a malformed file throws here and the outer
            // catch reports it, leaving entries empty.
            Document doc = builder.build(source);
            Element root = doc.getRootElement();
            // Only direct children of the root with this element name become entries; other
            // elements are ignored.
            List children = root.getChildren(stringTable[40]);

            String id;
            String name;
            String temp;
            int width;
            int height;
            // Each child becomes one PaperSize; id and name fall back to empty text when their
            // attribute is missing.
            int numChildren = children.size();
            for (int index = 0; index < numChildren; ++index) {
                Element child = (Element) children.get(index);

                Attribute attr = child.getAttribute(stringTable[42]);
                id = (attr != null ? attr.getValue() : "");

                attr = child.getAttribute(stringTable[36]);
                name = (attr != null ? attr.getValue() : "");

                attr = child.getAttribute(stringTable[38]);
                temp = (attr != null ? attr.getValue() : "");
                // A missing width or height gives empty text, and parseInt then throws
                // NumberFormatException, which ends the whole loop in the outer catch while
                // keeping the entries added before it.
                width = Integer.parseInt(temp);

                attr = child.getAttribute(stringTable[41]);
                temp = (attr != null ? attr.getValue() : "");
                height = Integer.parseInt(temp);

                PaperSize paper = new PaperSize(id, name, width, height);

                entries.add(paper);
            }
            // On success the log gets the number of entries read.
            logError(stringTable[37], stringTable[34] + entries.size());
        } catch (Exception e) {
            Dialogs.showError(e.getMessage());
            String errorMessage = stringTable[39] + e.getMessage()
                                     + stringTable[43] + e.getClass().getName();
            logError(stringTable[37], errorMessage);
        }

        // Only a non-empty result becomes the fallback, so an empty or failed load never replaces
        // a good cache; the next call's fresh list leaves this one untouched.
        if (null != entries && entries.size() > 0) {
            cachedEntries = entries;
        }

        return entries;
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    public double getLeftMargin() {
        return leftMargin;
    }

    public double getTopMargin() {
        return topMargin;
    }

    public double getBottomMargin() {
        return bottomMargin;
    }

    public double getRightMargin() {
        return rightMargin;
    }

    public double getPageHeight() {
        return pageHeight;
    }

    public double getPageWidth() {
        return pageWidth;
    }

    public String getSizeIndex() {
        return sizeIndex;
    }

    public String getScaleMode() {
        return scaleMode;
    }

    public int getCustomScale() {
        return customScale;
    }

    public int getPagesAcross() {
        return pagesAcross;
    }

    public int getPagesDown() {
        return pagesDown;
    }

    public String getTrayName() {
        return trayName;
    }

    public boolean getShowBorders() {
        return showBorders;
    }

    public boolean getPrintHeaders() {
        return printHeaders;
    }

    /**
     * Hides without disposing, so the next showDialog reuses the same frame and controls, then
     * validates and repaints the parent frame passed to showDialog.
     */
    public void hideAndRefresh() {
        if (null != frame) {
            frame.setVisible(false);
        }
        if (null != parentFrame) {
            parentFrame.validate();
            parentFrame.repaint();
        }
    }

    /**
     * Opens the dialog over parent and always returns 0. Each call reloads settings and
     * repopulates the controls, so values saved by the last apply appear even when the frame is
     * reused.
     */
    public int showDialog(JFrame parent) {
        this.parentFrame = parent;
        // The window and its controls are built once; later calls go straight to reloading.
        if (frame == null) {
            frame = new JFrame(Localizer.localize(stringTable[28]));
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

            frame.setIconImage(new ImageIcon(UiUtils.getAppDirectory() + stringTable[29]).getImage());
            frame.addWindowListener(new FrameCloseListener(this));
            frame.setContentPane(buildPanel());

            // Places the dialog 35 pixels right of and below the main frame's top-left corner: a
            // main frame at (100, 50) puts the dialog at (135, 85).
            double offset = 35;
            Point loc = AppContext.mainFrame.getLocation();
            double locx = loc.getX();
            double locy = loc.getY();
            frame.setLocation((int) (locx + offset), (int) (locy + offset));

            // Only the width gets the extra 1.2 factor for supported locales: with a scale of 1.0
            // that is 420 by 290 pixels instead of 350 by 290.
            double extScale = 1;
            if (UiUtils.isSupportedLocale()) {
                extScale = 1.2;
            }

            int w = (int) (350.0F * UiUtils.getScale() * extScale);
            int h = (int) (290.0F * UiUtils.getScale());
            frame.setSize(w, h);
        }
        // Reload comes before populateFields so the controls show the stored state, not the fields
        // left by an earlier cancel or failed apply.
        loadSettings();
        populateFields();

        // The window is shown before the snapshot is made; the snapshot runs its own loadSettings,
        // which also re-reads the paper-size file into the shared list.
        frame.setVisible(true);
        frame.validate();

        // save current dialog's fields to preserve values in case of cancel
        savedDialog = new PageSetupDialog();

        return 0;
    }

    /**
     * Combo items follow entries order, so a combo index is also an index into entries;
     * readAndSaveFields relies on that to find the chosen PaperSize.
     */
    private Vector<String> entryNames() {
        Vector<String> nameList = new Vector();
        int size = entries.size();
        for (int index = 0; index < size; ++index) {
            PaperSize paper = entries.get(index);
            nameList.add(paper.getName());
        }
        return nameList;
    }

    /**
     * Builds three tabs and a button row, wires the buttons to this instance and fills the
     * controls. Each GridBagConstraints object is reused across components, so each block resets
     * the fields it needs; an inset left unset carries over from the previous component.
     */
    private JPanel buildPanel() {
        JPanel panel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        panel.setLayout(layout);

        //tabbed panel made of several panels
        JTabbedPane tabPanel = new JTabbedPane();

        // General tab: labels and scaling radios in column 1, paper combo and sub-panels in column
        // 2, across rows 1 to 5.
        JPanel generalPanel = new JPanel();
        // Grouping makes percent and pages scaling mutually exclusive.
        ButtonGroup scalingGroup = new ButtonGroup();
        GridBagLayout generalLayout = new GridBagLayout();
        GridBagConstraints generalContraints = new GridBagConstraints();
        generalPanel.setLayout(generalLayout);

        JLabel label = new JLabel(Localizer.localize(stringTable[12]));
        generalContraints.gridx = 1; generalContraints.gridy = 1;
		generalContraints.gridwidth = 1; generalContraints.gridheight = 1;
        generalContraints.fill = GridBagConstraints.NONE;
        generalContraints.weightx = 0; generalContraints.weighty = 0;
		generalContraints.anchor = GridBagConstraints.WEST;
        generalContraints.insets = new Insets(15, 5, 0,0);
        generalLayout.setConstraints(label, generalContraints);
        generalPanel.add(label);

        label = new JLabel(Localizer.localize(stringTable[1]));
        generalContraints.gridx = 1; generalContraints.gridy = 2;
		generalContraints.gridwidth = 1; generalContraints.gridheight = 1;
        generalContraints.fill = GridBagConstraints.NONE;
        generalContraints.weightx = 0; generalContraints.weighty = 0;
		generalContraints.anchor = GridBagConstraints.WEST;
        generalContraints.insets = new Insets(10, 5, 0,0);
        generalLayout.setConstraints(label, generalContraints);
        generalPanel.add(label);

        label = new JLabel(Localizer.localize(stringTable[2]));
        generalContraints.gridx = 1; generalContraints.gridy = 3;
		generalContraints.gridwidth = 1; generalContraints.gridheight = 1;
        generalContraints.fill = GridBagConstraints.NONE;
        generalContraints.weightx = 0; generalContraints.weighty = 0;
		generalContraints.anchor = GridBagConstraints.WEST;
        generalContraints.insets = new Insets(10, 5, 0,0);
        generalLayout.setConstraints(label, generalContraints);
        generalPanel.add(label);

        // Items come from the shared entries list as it stands now; later reloads of the list do
        // not rebuild the combo.
        sizeCombo = new JComboBox(entryNames());
        generalContraints.gridx = 2; generalContraints.gridy = 1;
		generalContraints.gridwidth = 1; generalContraints.gridheight = 1;
        generalContraints.fill = GridBagConstraints.NONE;
        generalContraints.weightx = 0; generalContraints.weighty = 0;
		generalContraints.anchor = GridBagConstraints.WEST;
        generalContraints.insets = new Insets(15, 0, 0, 0);
        generalLayout.setConstraints(sizeCombo, generalContraints);
        generalPanel.add(sizeCombo);

        percentRadio = new JRadioButton(Localizer.localize(stringTable[18]) + " ");
        scalingGroup.add(percentRadio);
        generalContraints.gridx = 1; generalContraints.gridy = 4;
		generalContraints.gridwidth = 1; generalContraints.gridheight = 1;
        generalContraints.fill = GridBagConstraints.NONE;
        generalContraints.weightx = 0; generalContraints.weighty = 0;
		generalContraints.anchor = GridBagConstraints.WEST;
        generalContraints.insets = new Insets(10, 15, 0,0);
        generalLayout.setConstraints(percentRadio, generalContraints);
        generalPanel.add(percentRadio);

        pagesRadio = new JRadioButton(Localizer.localize(stringTable[11]));
        // Pages scaling, portrait and the headers box are defaults only until populateFields at
        // the end of this method applies the loaded settings.
        pagesRadio.setSelected(true);
        scalingGroup.add(pagesRadio);
        generalContraints.gridx = 1; generalContraints.gridy = 5;
		generalContraints.gridwidth = 1; generalContraints.gridheight = 1;
        generalContraints.fill = GridBagConstraints.NONE;
        generalContraints.weightx = 0; generalContraints.weighty = 0;
		generalContraints.anchor = GridBagConstraints.WEST;
        generalContraints.insets = new Insets(3, 15, 20, 0);
        generalLayout.setConstraints(pagesRadio, generalContraints);
        generalPanel.add(pagesRadio);

        // Orientation radios share a sub-panel placed in column 2, row 2, beside the second label.
        JPanel orientationPanel = new JPanel();
        ButtonGroup rotationGroup = new ButtonGroup();
        GridBagLayout orientationLayout = new GridBagLayout();
        GridBagConstraints ogc = new GridBagConstraints();
        orientationPanel.setLayout(orientationLayout);

        portraitRadio = new JRadioButton(Localizer.localize(stringTable[20]));
        portraitRadio.setSelected(true);
        rotationGroup.add(portraitRadio);
        // ogc still has its default zero insets here; the landscape block below sets its own left
        // gap.
        ogc.gridx = 0; ogc.gridy = 0;
		ogc.gridwidth = 3; ogc.gridheight = 1;
        ogc.fill = GridBagConstraints.NONE;
        ogc.weightx = 1; ogc.weighty = 0;
		ogc.anchor = GridBagConstraints.WEST;
        orientationLayout.setConstraints(portraitRadio, ogc);
        orientationPanel.add(portraitRadio);

        landscapeRadio = new JRadioButton(Localizer.localize(stringTable[23]));
        rotationGroup.add(landscapeRadio);
        ogc.gridx = 3; ogc.gridy = 0;
		ogc.gridwidth = 2; ogc.gridheight = 1;
        ogc.fill = GridBagConstraints.NONE;
        ogc.weightx = 1; ogc.weighty = 0;
		ogc.anchor = GridBagConstraints.WEST;
        ogc.insets = new Insets(0, 15, 0, 0);
        orientationLayout.setConstraints(landscapeRadio, ogc);
        orientationPanel.add(landscapeRadio);

        generalContraints.gridx = 2; generalContraints.gridy = 2;
		generalContraints.gridwidth = 1; generalContraints.gridheight = 1;
        generalContraints.fill = GridBagConstraints.NONE;
        generalContraints.weightx = 0; generalContraints.weighty = 0;
		generalContraints.anchor = GridBagConstraints.NORTHWEST;
        generalContraints.insets = new Insets(10, 0, 0, 0);
        generalLayout.setConstraints(orientationPanel, generalContraints);
        generalPanel.add(orientationPanel);

        // Percent field and its trailing label share a sub-panel in row 4, with the field
        // stretching horizontally.
        JPanel percentPanel = new JPanel();
        GridBagLayout percentLayout = new GridBagLayout();
        GridBagConstraints pgc = new GridBagConstraints();
        percentPanel.setLayout(percentLayout);

        percentField = new JTextField();
        pgc.gridx = 0; pgc.gridy = 0;
		pgc.gridwidth = 1; pgc.gridheight = 1;
        pgc.fill = GridBagConstraints.HORIZONTAL;
        pgc.weightx = 1; pgc.weighty = 0;
		pgc.anchor = GridBagConstraints.WEST;
        pgc.insets = new Insets(0, 5, 0, 0);
        percentLayout.setConstraints(percentField, pgc);
        percentPanel.add(percentField);

        label = new JLabel(Localizer.localize(stringTable[6]));
        pgc.gridx = 1; pgc.gridy = 0;
		pgc.gridwidth = 1; pgc.gridheight = 1;
        pgc.fill = GridBagConstraints.NONE;
        pgc.weightx = 0; pgc.weighty = 0;
		pgc.anchor = GridBagConstraints.WEST;
        pgc.insets = new Insets(0, 5, 0, 0);
        percentLayout.setConstraints(label, pgc);
        percentPanel.add(label);

        generalContraints.gridx = 2; generalContraints.gridy = 4;
		generalContraints.gridwidth = 1; generalContraints.gridheight = 1;
        generalContraints.fill = GridBagConstraints.HORIZONTAL;
        generalContraints.weightx = 0; generalContraints.weighty = 0;
		generalContraints.anchor = GridBagConstraints.NORTHWEST;
        generalContraints.insets = new Insets(10, 0, 0, 0);
        generalLayout.setConstraints(percentPanel, generalContraints);
        generalPanel.add(percentPanel);

        // Pages count and the across/down chooser share a sub-panel in row 5; chooser index 0
        // means across and 1 means down, as populateFields and readAndSaveFields read it.
        JPanel pagesPanel = new JPanel();
        GridBagLayout pagessLayout = new GridBagLayout();
        GridBagConstraints psgc = new GridBagConstraints();
        pagesPanel.setLayout(pagessLayout);

        pagesField = new JTextField();
        psgc.gridx = 0; psgc.gridy = 0;
		psgc.gridwidth = 1; psgc.gridheight = 1;
        psgc.fill = GridBagConstraints.HORIZONTAL;
        psgc.weightx = 1; psgc.weighty = 0;
		psgc.anchor = GridBagConstraints.WEST;
        psgc.insets = new Insets(0, 5, 20, 0);
        pagessLayout.setConstraints(pagesField, psgc);
        pagesPanel.add(pagesField);

        String[] pageArray = {Localizer.localize(stringTable[26]), Localizer.localize(stringTable[27])};
        pagesUnitCombo = new JComboBox(pageArray);
        psgc.gridx = 1; psgc.gridy = 0;
		psgc.gridwidth = 1; psgc.gridheight = 1;
        psgc.fill = GridBagConstraints.HORIZONTAL;
        psgc.weightx = 1; psgc.weighty = 0;
		psgc.anchor = GridBagConstraints.WEST;
        psgc.insets = new Insets(0, 5, 20, 0);
        pagessLayout.setConstraints(pagesUnitCombo, psgc);
        pagesPanel.add(pagesUnitCombo);

        generalContraints.gridx = 2; generalContraints.gridy = 5;
		generalContraints.gridwidth = 1; generalContraints.gridheight = 1;
        generalContraints.fill = GridBagConstraints.HORIZONTAL;
        generalContraints.weightx = 0; generalContraints.weighty = 0;
		generalContraints.anchor = GridBagConstraints.NORTHWEST;
        generalContraints.insets = new Insets(3, 0, 0, 0);
        generalLayout.setConstraints(pagesPanel, generalContraints);
        generalPanel.add(pagesPanel);


        tabPanel.addTab(Localizer.localize(stringTable[13]), generalPanel);


        // Margins tab: labels in columns 2 and 7, text fields in columns 4 and 9, rows 2 and 3,
        // under a heading spanning row 1.
        JPanel marginsPanel = new JPanel();
        GridBagLayout marginsLayout = new GridBagLayout();
        GridBagConstraints mc = new GridBagConstraints();
        marginsPanel.setLayout(marginsLayout);

        label = new JLabel(Localizer.localize(stringTable[21]));
        mc.gridx = 2; mc.gridy = 1;
		mc.gridwidth = 5; mc.gridheight = 1;
        mc.fill = GridBagConstraints.NONE;
        mc.weightx = 0; mc.weighty = 0;
		mc.anchor = GridBagConstraints.WEST;
        mc.insets = new Insets(10, 10, 10, 0);
        marginsLayout.setConstraints(label, mc);
        marginsPanel.add(label);

        label = new JLabel(Localizer.localize(stringTable[8]));
        mc.gridx = 2; mc.gridy = 2;
		mc.gridwidth = 2; mc.gridheight = 1;
        mc.fill = GridBagConstraints.NONE;
        mc.weightx = 0; mc.weighty = 0;
		mc.anchor = GridBagConstraints.NORTH;
        mc.insets = new Insets(10, 15, 0, 0);
        marginsLayout.setConstraints(label, mc);
        marginsPanel.add(label);

        label = new JLabel(Localizer.localize(stringTable[17]));
        mc.gridx = 2; mc.gridy = 3;
		mc.gridwidth = 2; mc.gridheight = 1;
        mc.fill = GridBagConstraints.NONE;
        mc.weightx = 0; mc.weighty = 0;
		mc.anchor = GridBagConstraints.WEST;
        mc.insets = new Insets(10, 15, 0, 0);
        marginsLayout.setConstraints(label, mc);
        marginsPanel.add(label);

        // Left and top go in column 4, right and bottom in column 9; the right and bottom fields
        // hold printable width and height, not margins.
        leftField = new JTextField();
        mc.gridx = 4; mc.gridy = 2;
		mc.gridwidth = 3; mc.gridheight = 1;
        mc.fill = GridBagConstraints.HORIZONTAL;
        mc.weightx = 1; mc.weighty = 0;
		mc.anchor = GridBagConstraints.WEST;
        mc.insets = new Insets(10, 5, 0, 0);
        marginsLayout.setConstraints(leftField, mc);
        marginsPanel.add(leftField);

        topField = new JTextField();
        mc.gridx = 4; mc.gridy = 3;
		mc.gridwidth = 3; mc.gridheight = 1;
        mc.fill = GridBagConstraints.HORIZONTAL;
        mc.weightx = 1; mc.weighty = 0;
		mc.anchor = GridBagConstraints.WEST;
        mc.insets = new Insets(10, 5, 0, 0);
        marginsLayout.setConstraints(topField, mc);
        marginsPanel.add(topField);

        label = new JLabel(Localizer.localize(stringTable[5]));
        mc.gridx = 7; mc.gridy = 2;
		mc.gridwidth = 2; mc.gridheight = 1;
        mc.fill = GridBagConstraints.NONE;
        mc.weightx = 0; mc.weighty = 0;
		mc.anchor = GridBagConstraints.WEST;
        mc.insets = new Insets(10, 15, 0, 0);
        marginsLayout.setConstraints(label, mc);
        marginsPanel.add(label);

        label = new JLabel(Localizer.localize(stringTable[10]));
        mc.gridx = 7; mc.gridy = 3;
		mc.gridwidth = 2; mc.gridheight = 1;
        mc.fill = GridBagConstraints.NONE;
        mc.weightx = 0; mc.weighty = 0;
		mc.anchor = GridBagConstraints.WEST;
        mc.insets = new Insets(10, 15, 0, 0);
        marginsLayout.setConstraints(label, mc);
        marginsPanel.add(label);

        rightField = new JTextField();
        mc.gridx = 9; mc.gridy = 2;
		mc.gridwidth = 2; mc.gridheight = 1;
        mc.fill = GridBagConstraints.HORIZONTAL;
        mc.weightx = 1; mc.weighty = 0;
		mc.anchor = GridBagConstraints.WEST;
        mc.insets = new Insets(10, 5, 0, 0);
        marginsLayout.setConstraints(rightField, mc);
        marginsPanel.add(rightField);

        bottomField = new JTextField();
        mc.gridx = 9; mc.gridy = 3;
		mc.gridwidth = 2; mc.gridheight = 1;
        mc.fill = GridBagConstraints.HORIZONTAL;
        mc.weightx = 1; mc.weighty = 0;
		mc.anchor = GridBagConstraints.WEST;
        mc.insets = new Insets(10, 5, 0, 0);
        marginsLayout.setConstraints(bottomField, mc);
        marginsPanel.add(bottomField);

        tabPanel.addTab(Localizer.localize(stringTable[25]), marginsPanel);

        // Options tab: rows 2 to 4 hold the headers box, the border box and the tray row.
        JPanel optionsPanel = new JPanel();
        GridBagLayout optionsLayout = new GridBagLayout();
        GridBagConstraints oc = new GridBagConstraints();
        optionsPanel.setLayout(optionsLayout);

        headersCheck = new JCheckBox(Localizer.localize(stringTable[4]));
        headersCheck.setSelected(true);
        oc.gridx = 2; oc.gridy = 2;
		oc.gridwidth = 1; oc.gridheight = 1;
        oc.fill = GridBagConstraints.NONE;
        oc.weightx = 0; oc.weighty = 0;
		oc.anchor = GridBagConstraints.WEST;
        oc.insets = new Insets(10, 20, 0, 0);
        optionsLayout.setConstraints(headersCheck, oc);
        optionsPanel.add(headersCheck);

        JPanel trayPanel = new JPanel();
        GridBagLayout trayLayout = new GridBagLayout();
        GridBagConstraints tc = new GridBagConstraints();
        trayPanel.setLayout(trayLayout);

        // tc starts with default insets, so this first tray label has no gap; the blocks after it
        // set a 10-pixel left inset.
        label = new JLabel(Localizer.localize(stringTable[0]));
        tc.gridx = 0; tc.gridy = 0;
		tc.gridwidth = 1; tc.gridheight = 1;
        tc.fill = GridBagConstraints.NONE;
        tc.weightx = 0; tc.weighty = 0;
		tc.anchor = GridBagConstraints.WEST;
        trayLayout.setConstraints(label, tc);
        trayPanel.add(label);

        // Tray choices are localized strings and trayName stores the selected one, so
        // populateFields matches it against these same localized items.
        String[] strings = { Localizer.localize(stringTable[22]), Localizer.localize(stringTable[7]) };
        trayCombo = new JComboBox(strings);
        tc.gridx = 1; tc.gridy = 0;
		tc.gridwidth = 1; tc.gridheight = 1;
        tc.fill = GridBagConstraints.NONE;
        tc.weightx = 0; tc.weighty = 0;
		tc.anchor = GridBagConstraints.WEST;
        tc.insets = new Insets(0, 10, 0, 0);
        trayLayout.setConstraints(trayCombo, tc);
        trayPanel.add(trayCombo);

        label = new JLabel(Localizer.localize(stringTable[24]));
        tc.gridx = 2; tc.gridy = 0;
		tc.gridwidth = 1; tc.gridheight = 1;
        tc.fill = GridBagConstraints.HORIZONTAL;
        tc.weightx = 1; tc.weighty = 1;
		tc.anchor = GridBagConstraints.NORTH;
        tc.insets = new Insets(0, 10, 0, 0);
        trayLayout.setConstraints(label, tc);
        trayPanel.add(label);

        // trayPanel is added before borderCheck yet sits below it, because grid rows 4 and 3
        // decide placement, not the order of add calls.
        oc.gridx = 2; oc.gridy = 4;
		oc.gridwidth = 1; oc.gridheight = 1;
        oc.fill = GridBagConstraints.NONE;
        oc.weightx = 0; oc.weighty = 0;
		oc.anchor = GridBagConstraints.NORTHWEST;
        oc.insets = new Insets(10, 22, 0, 0);
        optionsLayout.setConstraints(trayPanel, oc);
        optionsPanel.add(trayPanel);

        borderCheck = new JCheckBox(Localizer.localize(stringTable[19]));
        oc.gridx = 2; oc.gridy = 3;
		oc.gridwidth = 1; oc.gridheight = 1;
        oc.fill = GridBagConstraints.HORIZONTAL;
        oc.weightx = 1; oc.weighty = 0;
		oc.anchor = GridBagConstraints.NORTH;
        oc.insets = new Insets(10, 20, 0, 0);
        optionsLayout.setConstraints(borderCheck, oc);
        optionsPanel.add(borderCheck);

        tabPanel.addTab(Localizer.localize(stringTable[14]), optionsPanel);

        // Main panel: tabs in row 0, button row in row 1.
        gc.gridx = 0; gc.gridy = 0;
		gc.gridwidth = 1; gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0; gc.weighty = 0;
		gc.anchor = GridBagConstraints.WEST;
        layout.setConstraints(tabPanel, gc);
        panel.add(tabPanel);

        JPanel buttonPanel = new JPanel();
        GridBagLayout buttonLayout = new GridBagLayout();
        GridBagConstraints bc = new GridBagConstraints();
        buttonPanel.setLayout(buttonLayout);

        // Buttons from left to right in columns 0 to 3: preview, print, OK, cancel.
        JButton previewButton = new JButton(Localizer.localize(stringTable[15]));
        bc.gridx = 0; bc.gridy = 0;
		bc.gridwidth = 1; bc.gridheight = 1;
        bc.fill = GridBagConstraints.NONE;
        bc.weightx = 0; bc.weighty = 0;
		bc.anchor = GridBagConstraints.NORTH;
        bc.insets = new Insets(10, 7, 0, 7);
        buttonLayout.setConstraints(previewButton, bc);
        buttonPanel.add(previewButton);

        JButton printButton = new JButton(Localizer.localize(stringTable[3]));
        bc.gridx = 1; bc.gridy = 0;
		bc.gridwidth = 1; bc.gridheight = 1;
        bc.fill = GridBagConstraints.NONE;
        bc.weightx = 0; bc.weighty = 0;
		bc.anchor = GridBagConstraints.NORTH;
        bc.insets = new Insets(10, 7, 0, 7);
        buttonLayout.setConstraints(printButton, bc);
        buttonPanel.add(printButton);

        JButton okayButton = new JButton(Localizer.localize(stringTable[9]));
        bc.gridx = 2; bc.gridy = 0;
		bc.gridwidth = 1; bc.gridheight = 1;
        bc.fill = GridBagConstraints.NONE;
        bc.weightx = 0; bc.weighty = 0;
		bc.anchor = GridBagConstraints.NORTH;
        bc.insets = new Insets(10, 7, 0, 7);
        buttonLayout.setConstraints(okayButton, bc);
        buttonPanel.add(okayButton);

        JButton cancelButton = new JButton(Localizer.localize(stringTable[16]));
        bc.gridx = 3; bc.gridy = 0;
		bc.gridwidth = 1; bc.gridheight = 1;
        bc.fill = GridBagConstraints.NONE;
        bc.weightx = 0; bc.weighty = 0;
		bc.anchor = GridBagConstraints.NORTH;
        bc.insets = new Insets(10, 7, 0, 7);
        buttonLayout.setConstraints(cancelButton, bc);
        buttonPanel.add(cancelButton);

        gc.gridx = 0; gc.gridy = 1;
		gc.gridwidth = 1; gc.gridheight = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 0; gc.weighty = 0;
		gc.anchor = GridBagConstraints.NORTH;
        layout.setConstraints(buttonPanel, gc);
        panel.add(buttonPanel);


        // Each listener gets this instance and calls back through the static trigger methods
        // below.
        okayButton.addActionListener(new ApplyListener(this));
        cancelButton.addActionListener(new CancelListener(this));
        printButton.addActionListener(new PrintListener(this));
        previewButton.addActionListener(new PreviewListener(this));

        // Attaches an input verifier built with bounds 1 and 100 to the percent field;
        // readAndSaveFields itself only checks that the text parses as an int.
        percentField.setInputVerifier(new RangeVerifier(1, 100));

        // Must come after all controls above exist, since populateFields writes to each of them;
        // it fills them from the values the constructor loaded.
        populateFields();


        return panel;
    }
    // panel building ends


    private void populateFields() {
        // Copies the fields into the controls, converting points to inches. Null becomes empty
        // text here, and empty text makes parseInt below throw, so the combo keeps its selection.
        if (sizeIndex == null || sizeIndex.length() == 0) {
            sizeIndex = "";
        }

        // The IllegalArgumentException catch covers both a NumberFormatException from unparsable
        // text and an index outside the combo's range.
        try {
        int index = Integer.parseInt(sizeIndex);
        sizeCombo.setSelectedIndex(index);
        } catch (IllegalArgumentException e) {
        }


        double left = leftMargin / 72;    // 72 points per inch
        double top = topMargin / 72;		// 72 points per inch
        // Right and bottom show printable width and height in inches: for a 612 by 792 page with
        // 72-point margins, left and top show 1, right shows (612 - 72 - 72) / 72 = 6.5 and bottom
        // shows 9. With no page width, right shows 0.
        double right = pageWidth == 0 ? 0 :
                (pageWidth - rightMargin - leftMargin) / 72;
        double bottom = (pageHeight - bottomMargin - topMargin) / 72;


        // At most two decimals and no forced zeros: 6.5 shows as 6.5, 1.0 as 1 and 0.4166 as 0.42.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(0);

        String leftStr = df.format(left);
        String topStr = df.format(top);
        String rightStr = df.format(right);
        String bottomStr = df.format(bottom);

        leftField.setText(leftStr);
        topField.setText(topStr);
        rightField.setText(rightStr);
        bottomField.setText(bottomStr);


        // Orientation is inferred from the stored size: landscape only when width exceeds height,
        // so a square or unset page shows as portrait.
        if (pageWidth > pageHeight) {
            landscapeRadio.setSelected(true);
            portraitRadio.setSelected(false);
        } else {
            portraitRadio.setSelected(true);
            landscapeRadio.setSelected(false);
        }

        // Percent mode is recognised by the localized marker, the same form readAndSaveFields
        // stores for it.
        boolean useCustom = scaleMode.equals(
                Localizer.localize(stringTable[31]));
        percentRadio.setSelected(useCustom);
        pagesRadio.setSelected(!useCustom);

        percentField.setText(Integer.toString(customScale));

        // Only the pages-down marker shows pagesDown with the chooser on down; any other mode,
        // percent included, shows pagesAcross with the chooser on across.
        if (scaleMode.equals(stringTable[30])) {
            pagesField.setText(Integer.toString(pagesDown));
            pagesUnitCombo.setSelectedIndex(1);
        } else {
            pagesField.setText(Integer.toString(pagesAcross));
            pagesUnitCombo.setSelectedIndex(0);
        }


        headersCheck.setSelected(printHeaders);

        // If trayName matches none of the items, the non-editable combo keeps its current
        // selection.
        trayCombo.setSelectedItem(trayName);
        borderCheck.setSelected(showBorders);
    }

    /**
     * Reads the controls back into fields and returns 0, or -1 when a number failed to parse.
     * Fields change even on failure, and each warning is shown when found, so one call can show
     * several.
     */
    private int readAndSaveFields() {
        int status = 0;
        int selectedIndex = 0;
        try {
            // With no entries the previous width and height stay; an index of -1 when nothing is
            // selected makes get throw, which is only logged.
            selectedIndex = sizeCombo.getSelectedIndex();
            // get name of paper
            if (entries.size() > 0) {
                PaperSize paper = entries.get(selectedIndex);
                pageWidth = paper.getWidth();
                pageHeight = paper.getHeight();
            }
        } catch (Exception ex) {
            logError(stringTable[57], stringTable[44] + ex.getClass().getName()
                                               + stringTable[43] + ex.getMessage());
        }

        try {
            // Landscape swaps the PaperSize dimensions: 612 by 792 becomes width 792, height 612,
            // which populateFields later reads back as landscape. With no positive width nothing
            // is swapped and sheetIndex becomes 1.
            if (landscapeRadio.isSelected() && pageWidth > 0) {
                double temp = pageWidth;
                pageWidth = pageHeight;
                pageHeight = temp;
                setSheetIndex(0);
            } else {
                setSheetIndex(1);
            }
        } catch (Exception ex) {
            logError(stringTable[57], stringTable[54] + ex.getClass().getName()
                                               + stringTable[43] + ex.getMessage());
        }

        // Margins default to 0; a parse failure keeps the values parsed before it, in the order
        // left, right, top, bottom, and leaves the rest at 0.
        double left=0, right=0, top=0, bottom=0;
        try {
            String leftStr = leftField.getText();
            String rightStr = rightField.getText();
            String topStr = topField.getText();
            String bottomStr = bottomField.getText();

            try {
                left = Double.parseDouble(leftStr);
                right = Double.parseDouble(rightStr);
                top = Double.parseDouble(topStr);
                bottom = Double.parseDouble(bottomStr);
            } catch (NumberFormatException formatEx) {
                Dialogs.showWarning(Localizer.localize(stringTable[51]));
                status = -1;
            }
        } catch (Exception ex) {
            logError(stringTable[57],
                     stringTable[58] + ex.getClass().getName()
                         + stringTable[43] + ex.getMessage());
        }

        try {
            double factor = 72; 	// 72 points per inch
            leftMargin = left * factor;
            topMargin = top * factor;
            // Inverse of populateFields, since the right and bottom fields hold printable size:
            // with page width 612, left 1 and right 6.5, the right margin is 612 - 72 - 468 = 72
            // points.
            rightMargin = pageWidth <= 0 ? 0 :
                    pageWidth - left * factor - right * factor;
            bottomMargin = (pageHeight - top * factor - bottom * factor);
        } catch (Exception ex) {
            logError(stringTable[57],
                     stringTable[65] + ex.getClass().getName()
                         + stringTable[43] + ex.getMessage());
        }


        // The do-while(false) runs once and lets break skip the pages branch, so in percent mode
        // pagesAcross and pagesDown keep their previous values.
        do {
            if (percentRadio.isSelected()) {
                try {
                    // Percent mode stores the localized marker while the pages modes store raw
                    // table strings; populateFields compares each in the same form.
                    scaleMode = Localizer.localize(stringTable[31]);
                    String percentStr = percentField.getText();

                    try {
                        customScale = Integer.parseInt(percentStr);
                    } catch (NumberFormatException formatEx) {
                        Dialogs.showWarning(Localizer.localize(stringTable[53]));
                        status = -1;
                    }
                    break;
                } catch (Exception ex) {
                    logError(stringTable[57],
                             stringTable[71] + ex.getClass().getName()
                                 + stringTable[43] + ex.getMessage());
                    break;
                }
            }
            // Chooser index 0 sets the across marker and pagesAcross; any other index sets the
            // down marker and pagesDown.
            String pagesStr = pagesField.getText();
            if (pagesUnitCombo.getSelectedIndex() == 0) {
                try {
                    scaleMode = stringTable[62];
                    try {
                        pagesAcross = Integer.parseInt(pagesStr);
                    } catch (NumberFormatException formatEx) {
                        Dialogs.showWarning(Localizer.localize(stringTable[64]));
                        status = -1;
                    }
                } catch (Exception ex) {
                    logError(stringTable[57],
                             stringTable[60] + ex.getClass().getName()
                                 + stringTable[43] + ex.getMessage());
                }
            } else {
                try {
                    scaleMode = stringTable[30];
                    try {
                        pagesDown = Integer.parseInt(pagesStr);
                    } catch (NumberFormatException formatEx) {
                        Dialogs.showWarning(Localizer.localize(stringTable[48]));
                        status = -1;
                    }
                } catch (Exception ex) {
                    logError(stringTable[57],
                             stringTable[67] + ex.getClass().getName()
                                 + stringTable[43] + ex.getMessage());
                }
            }
            break;
        } while (false); // only go through this once

        printHeaders = headersCheck.isSelected();

        try {
            trayName = (String) trayCombo.getSelectedItem();
            showBorders = borderCheck.isSelected();
        } catch (Exception ex) {
            logError(stringTable[57], stringTable[56] + ex.getClass().getName()
                                               + stringTable[43] + ex.getMessage());
        }

        // Nothing is stored unless every parse succeeded, so a rejected entry leaves the stored
        // settings as they were.
        if (status == 0) {
            SettingsStore.setSetting(stringTable[72], scaleMode);

            SettingsStore.setSetting(stringTable[45], Integer.toString(customScale));
            SettingsStore.setSetting(stringTable[52], Integer.toString(pagesAcross));
            SettingsStore.setSetting(stringTable[66], Integer.toString(pagesDown));

            SettingsStore.setSetting(stringTable[68], printHeaders ? "" : "");

            SettingsStore.setSetting(stringTable[63], trayName);
            SettingsStore.setSetting(stringTable[46], showBorders ? "" : "");

            SettingsStore.setSetting(stringTable[70], Double.toString(pageWidth));
            SettingsStore.setSetting(stringTable[59], Double.toString(pageHeight));

            SettingsStore.setSetting(stringTable[47], Double.toString(leftMargin));
            SettingsStore.setSetting(stringTable[55], Double.toString(topMargin));
            SettingsStore.setSetting(stringTable[69], Double.toString(rightMargin));
            SettingsStore.setSetting(stringTable[61], Double.toString(bottomMargin));

            SettingsStore.setSetting(stringTable[49], Integer.toString(sheetIndex));
            // The combo index goes under the key that loadSettings reads into sizeIndex, which
            // populateFields uses to select the paper.
            SettingsStore.setSetting(stringTable[50], Integer.toString(selectedIndex));
        }
        return status;
    }

    /**
     * OK button: hides only after a successful save, so a parse warning keeps the dialog open; an
     * open preview is reset to its first page and rebuilt.
     */
    private void applyAndClose() {
        if (readAndSaveFields() == 0) {
            hideAndRefresh();
            if (null != AppContext.previewWindow && AppContext.previewWindow.isVisible()) {
                AppContext.previewWindow.setPageIndex(0);
                AppContext.previewWindow.rebuild();
                AppContext.previewWindow.refresh();
                AppContext.previewWindow.setVisible(true);
            }
        }
    }

    /**
     * Cancel: copies the snapshot taken when the dialog opened back into this instance and hides
     * it, without writing any setting.
     */
    private void restoreFromSaved() {
        leftMargin = savedDialog.getLeftMargin();
        topMargin = savedDialog.getTopMargin();
        bottomMargin = savedDialog.getBottomMargin();
        rightMargin = savedDialog.getRightMargin();
        pageWidth = savedDialog.getPageWidth();
        pageHeight = savedDialog.getPageHeight();

        sizeIndex = savedDialog.getSizeIndex();
        scaleMode = savedDialog.getScaleMode();
        customScale = savedDialog.getCustomScale();
        pagesAcross = savedDialog.getPagesAcross();
        pagesDown = savedDialog.getPagesDown();
        trayName = savedDialog.getTrayName();
        showBorders = savedDialog.getShowBorders();
        printHeaders = savedDialog.getPrintHeaders();

        hideAndRefresh();
    }

    /**
     * Preview button: after a successful save, refreshes an open preview from its first page, or
     * asks the main frame to open one; the dialog stays visible.
     */
    private void onPreview() {
        if (readAndSaveFields() == 0) {
            if (null != AppContext.previewWindow && AppContext.previewWindow.isVisible()) {
                AppContext.previewWindow.setPageIndex(0);
                AppContext.previewWindow.rebuild();
                AppContext.previewWindow.refresh();
                AppContext.previewWindow.setVisible(true);
            } else {
                AppContext.mainFrame.openPreview();
            }
        }

    }

    /**
     * Print button: prints with the just-saved settings only when every field parsed; the dialog
     * stays open.
     */
    private void onPrint() {
        if (readAndSaveFields() == 0) {
            PrintJob.print();
        }
    }


    /**
     * Refreshes the shared paper list, then reads each setting. Parses are grouped in one try
     * each, so an unparsable value skips the rest of its group: a bad page width leaves height and
     * all margins unchanged.
     */
    private void loadSettings() {
        entries = loadEntries();

        // Kept as raw text; populateFields parses it when it selects the paper.
        sizeIndex = SettingsStore.getSetting(stringTable[50]);

        try {
        pageWidth = Double.parseDouble(SettingsStore.getSetting(stringTable[70])
                );
        pageHeight = Double.parseDouble(SettingsStore.getSetting(stringTable[59]));

        leftMargin = Double.parseDouble(SettingsStore.getSetting(stringTable[47]));
        topMargin = Double.parseDouble(SettingsStore.getSetting(stringTable[55]));
        rightMargin = Double.parseDouble(SettingsStore.getSetting(stringTable[69]));
        bottomMargin = Double.parseDouble(SettingsStore.getSetting(stringTable[61]));
        } catch (NumberFormatException e) {
        }

        scaleMode = SettingsStore.getSetting(stringTable[72]);
        try {
        customScale = Integer.parseInt(SettingsStore.getSetting(stringTable[45]));
        pagesAcross = Integer.parseInt(SettingsStore.getSetting(stringTable[52]));
        pagesDown = Integer.parseInt(SettingsStore.getSetting(stringTable[66]));
        } catch (NumberFormatException e) {
        }
        trayName = SettingsStore.getSetting(stringTable[63]);

        // Each flag is true only when its stored text equals the fixed literal it is compared
        // with.
        showBorders = SettingsStore.getSetting(stringTable[46]).equals("");
        printHeaders = SettingsStore.getSetting(stringTable[68]).equals("");

        // Without a parsable stored value sheetIndex keeps its current value, 0 on a new instance.
        try {
        sheetIndex = Integer.parseInt(SettingsStore.getSetting(stringTable[49]));
        } catch (NumberFormatException e) {
        }
    }


    /**
     * Static so loadEntries can use it; puts the method name and message between two table strings
     * and passes the result to the application log.
     */
    private static void logError(String methodName, String errorMessage) {
        AppContext.log(stringTable[32] + methodName
                                + stringTable[33] + errorMessage);
    }


    //
    // Action Listeners
    //
    static void triggerApply(PageSetupDialog dialog) {
        // These package-level entry points let the listener objects made in buildPanel reach the
        // private handlers of the dialog they were given.
        dialog.applyAndClose();
    }

    static void triggerRestore(PageSetupDialog dialog) {
        dialog.restoreFromSaved();
    }

    static void triggerPreview(PageSetupDialog dialog) {
        dialog.onPreview();
    }

    static void triggerPrint(PageSetupDialog dialog) {
        dialog.onPrint();
    }

    /**
     * Labels, settings keys, XML names and log texts, looked up by position; built once at class
     * load. Indices are positional, so inserting an entry shifts every later use.
     */
    private static final String[] stringTable = {
        decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
        decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
        decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
        decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
        decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
        decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
        decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
        decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
        decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
        decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
        decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
        decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
        decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
        decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
        decodeChars(xorChars("")), decodeChars(xorChars("")), decodeChars(xorChars("")),
    };


    // strings of two or more chars pass through; a single char gets its first char flipped
    private static char[] xorChars(String key) {
        // toCharArray returns a new array, so the change below never touches the caller's string.
        char[] data = key.toCharArray();
        int length;
        // The body runs once: a single char leaves the loop to reach the flip below, since the
        // while condition needs length 0, which has already returned.
        do {
            length = data.length;
            if (length >= 2 || length == 0) {
                return data;
            }
        } while (length == 0);
        data[0] ^= 0x78;
        return data;
    }

    /**
     * XORs each char in place with a mask picked by position, so the caller's array is changed and
     * then read back into the result; an empty array gives empty text at once.
     */
    private static String decodeChars(char[] source) {
        char[] data = source;
        int limit = 0;
        if (data.length == 0) return "";
        do {
            int mask;
            // Masks repeat every five positions: position 7 uses the case-2 mask, the same as
            // position 2.
            switch (limit % 5) {
                case 0: mask = 0x3a; break;
                case 1: mask = 0x5d; break;
                case 2: mask = 0x28; break;
                case 3: mask = 0x54; break;
                default: mask = 0x78;
            }
            data[limit] ^= mask;
            ++limit;
        } while (limit < data.length);
        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(data).intern();
    }
}
