/*
 * Registers itself on the toolbar when built and resets every combo on the platform's popup
 * gesture. Both press and release test for the trigger, since platforms differ on which event
 * carries it.
 */
package com.brabeza.datedialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The toolbar's popup gesture: it brings every combo back to its first entry.
 */
class FilterPopupHelper extends MouseAdapter {
    private final FilterToolBar toolBar;

    FilterPopupHelper(FilterToolBar toolBar) {
        this.toolBar = toolBar;
        toolBar.addMouseListener(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        mouseReleased(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            toolBar.resetCombos();
        }
    }
}
