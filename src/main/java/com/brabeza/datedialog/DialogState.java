package com.brabeza.datedialog;

/**
 * State shared by the entry dialogs.
 */
public class DialogState {
    /** 0 while a dialog's Cancel closes it at once. */
    public static int value = 0;
}
