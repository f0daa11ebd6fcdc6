/*
 * Shows the reason code as an error-level warning, then answers false. At startup it instead
 * reruns UiUtils.checkLicense with false, 0, false and returns that result.
 */
package com.brabeza.datedialog;

/**
 * Tells the user why the licence check stopped and answers whether a valid
 * licence is in place. No licence can be entered here.
 */
public class LicensePrompt {

    /**
     * @param reason Why the check stopped: 1 no licence file, 2 invalid,
     *               3 expired, 4 startup, 7 trial
     * @return True when a valid licence is in place
     */
    public static boolean ask(int reason) {
        // Level 30 makes showWarning display an error.
        Dialogs.showWarning(30, Integer.toString(reason));
        if (reason == 4) {
            return UiUtils.checkLicense(false, 0, false);
        }
        return false;
    }
}
