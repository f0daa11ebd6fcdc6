/*
 * Routes every message through one JOptionPane call owned by the main frame; the methods differ
 * only in the message type they pass. Level-based overloads map a number to a type. The warning
 * overloads raise any level below 20 to 20, so a warning never shows as information.
 */
package com.brabeza.datedialog;

import javax.swing.JOptionPane;

/**
 * Messages to the user, shown over the main window. The int that some take
 * is the message's level: 30 and above an error, 20 and above a warning,
 * below that information.
 */
public class Dialogs {

    public static void showError(String message) {
        show(message, JOptionPane.ERROR_MESSAGE);
    }

    public static void showInfo(String message) {
        show(message, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showSuccess(String message) {
        // The plain type shows no icon.
        show(message, JOptionPane.PLAIN_MESSAGE);
    }

    public static void showMessage(String message) {
        showMessage(10, message);
    }

    public static void showMessage(int level, String message) {
        // Example: 25 gives a warning, 30 an error, and 10, which the one-argument showMessage
        // uses, information.
        show(message, level >= 30 ? JOptionPane.ERROR_MESSAGE
                : level >= 20 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showWarning(String message) {
        showWarning(20, message);
    }

    public static void showWarning(int level, String message) {
        showMessage(Math.max(level, 20), message);
    }

    public static void showNotice(int level, String message) {
        // Logged before showing, since the modal dialog blocks until it is dismissed.
        AppContext.log(message);
        showMessage(level, message);
    }

    private static void show(String message, int type) {
        JOptionPane.showMessageDialog(AppContext.mainFrame, message, null, type);
    }
}
