/*
 * Starts the program. main sets the look and feel and checks the licence, exiting when the check
 * refuses. open then builds the frame, stores it in AppContext.mainFrame, applies fonts and
 * settings, and enables the menu items. Each menu item carries its command id as action command,
 * and actionPerformed parses it back to dispatch to the matching dialog, task or utility. The
 * preview window and the page setup are created on first use and reused.
 */
package com.brabeza.datedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import com.brabeza.ShadowItem;

/**
 * The program's start and its main window: the AppContext panel and a menu
 * with one item for each command.
 */
public class MainFrame extends JFrame implements ActionListener {
    /**
     * The ids run without gaps from OPEN to VERBOSE, and the constructor and open loop over that
     * range using each id as a menu index. A new command must extend the range and keep this
     * order.
     */
    static final int OPEN = 0;
    static final int SAVE_AS = 1;
    static final int PAGE_SETUP = 2;
    static final int PREVIEW = 3;
    static final int PRINT = 4;
    static final int SETTINGS = 5;
    static final int DATE_ENTRY = 6;
    static final int COUNT_ENTRY = 7;
    static final int ANNOTATE = 8;
    static final int WEB_PAGE = 9;
    static final int VERBOSE = 10;

    final AppContext context;
    private final JMenu menu = new JMenu(Localizer.localize(""));
    /**
     * Null until first requested; getPageSetup creates it then and keeps it for later calls.
     */
    private PageSetupDialog pageSetup = null;

    private MainFrame() {
        context = new AppContext();
        setContentPane(context);
        // The id becomes both the item's position in the menu and its action command string, which
        // actionPerformed parses.
        for (int id = OPEN; id <= VERBOSE; id++) {
            JMenuItem item = new JMenuItem(Localizer.localize(""));
            item.setActionCommand(Integer.toString(id));
            item.addActionListener(this);
            menu.add(item);
        }
        JMenuBar bar = new JMenuBar();
        bar.add(menu);
        setJMenuBar(bar);
        // Dispose rather than exit, so closing frees this window without calling System.exit.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setIconImage(UiUtils.getAppIcon());
        setSize(900, 500);
    }

    public static void main(String[] args) {
        if (!start()) {
            // The exit status is 0 even when the licence is refused.
            System.exit(0);
        }
    }

    /**
     * Sets the look and checks the licence; past the check, opens the main window.
     *
     * @return False when the licence check refused
     */
    static boolean start() {
        UiUtils.initLookAndFeel();
        if (!UiUtils.checkLicense(true, 0, true)) {
            return false;
        }
        open();
        return true;
    }

    /**
     * Builds the main window, applies the fonts and the settings, and shows it.
     *
     * @return The main window
     */
    static MainFrame open() {
        MainFrame frame = new MainFrame();
        // Set before fonts and settings are applied and before any dialog can open, since Dialogs
        // uses it as owner.
        AppContext.mainFrame = frame;
        UiUtils.applyFonts(frame.context);
        new UiUtils().applySettings(AppContext.getConfig());
        for (int id = OPEN; id <= VERBOSE; id++) {
            // getItem(id) relies on the items having been added in id order.
            frame.menu.getItem(id).setEnabled(UiUtils.isEnabled(id));
        }
        frame.setVisible(true);
        return frame;
    }

    /**
     * Opens the print preview on its first page.
     */
    void openPreview() {
        if (AppContext.previewWindow == null) {
            AppContext.previewWindow = new PreviewWindow();
        }
        // Each opening goes back to the first page, then rebuilds and refreshes, so a reused
        // window does not keep the previous page or stale content.
        AppContext.previewWindow.setPageIndex(0);
        AppContext.previewWindow.rebuild();
        AppContext.previewWindow.refresh();
        AppContext.previewWindow.setVisible(true);
    }

    /**
     * @return The page setup, made with the stored page settings the first time
     */
    PageSetupDialog getPageSetup() {
        if (pageSetup == null) {
            pageSetup = new PageSetupDialog();
        }
        return pageSetup;
    }

    JMenu getMenu() {
        return menu;
    }

    public void actionPerformed(ActionEvent e) {
        switch (Integer.parseInt(e.getActionCommand())) {
            case OPEN:
                new FileOpenTask(context).run();
                break;
            case SAVE_AS:
                UiUtils.saveFileAs();
                break;
            case PAGE_SETUP:
                getPageSetup().showDialog(this);
                break;
            case PREVIEW:
                openPreview();
                break;
            case PRINT:
                PrintJob.print();
                break;
            case SETTINGS:
                SettingsDialog.open(this);
                break;
            case DATE_ENTRY:
                DateInputDialog.showDialog(new Date(), Localizer.localize(""));
                break;
            case COUNT_ENTRY:
                DateInputDialog2.show(this, InputType.COUNT);
                break;
            case ANNOTATE:
                // Acts only when an item is selected, and passes the same menu event on to the
                // annotation action.
                ShadowItem item = context.getDataView().getSelectedItem();
                if (item != null) {
                    new AnnotationAction(context.getDataView(), "", item, null).actionPerformed(e);
                }
                break;
            case WEB_PAGE:
                // Hands the application directory to the browser as a file URI.
                UiUtils.openBrowser(new File(UiUtils.getAppDirectory()).toURI().toString());
                break;
            default:
                // The default branch covers VERBOSE and flips the verbose flag.
                UiUtils.setVerbose(!UiUtils.isVerbose());
        }
    }
}
