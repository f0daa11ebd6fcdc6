package com.brabeza.datedialog;

/**
 * State shared by the entry dialogs.
 */
public class DialogState {
    /** 0 while a dialog's OK may close it without checking its value. */
    public static int value = 0;
}
