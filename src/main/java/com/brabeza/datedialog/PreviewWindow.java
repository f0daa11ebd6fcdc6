/*
 * Shows rendered pages one at a time: rebuild asks PrintJob for fresh images, refresh puts the
 * current one in the label, and the arrow buttons step the index. rebuild must run before the
 * first refresh, since the list starts empty and PrintJob always yields at least one page.
 */
package com.brabeza.datedialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * The print preview: the printed pages as images, one at a time.
 */
public class PreviewWindow extends JFrame implements ActionListener {
    private final JLabel pageLabel = new JLabel();
    private final BasicArrowButton previousButton = new BasicArrowButton(SwingConstants.WEST);
    private final BasicArrowButton nextButton = new BasicArrowButton(SwingConstants.EAST);
    private List<BufferedImage> pages = new ArrayList<BufferedImage>();
    private int pageIndex = 0;

    PreviewWindow() {
        super(Localizer.localize(""));
        JPanel buttons = new JPanel();
        buttons.add(previousButton);
        buttons.add(nextButton);
        previousButton.addActionListener(this);
        nextButton.addActionListener(this);
        add(buttons, BorderLayout.NORTH);
        add(new JScrollPane(pageLabel), BorderLayout.CENTER);
        // Closing only hides the frame, so the same window and its pages can be shown again.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        setSize(700, 850);
    }

    void setPageIndex(int index) {
        // Stores the index without showing it; refresh clamps and displays it.
        pageIndex = index;
    }

    /**
     * Draws the pages again with the current view and page settings.
     */
    void rebuild() {
        pages = PrintJob.create().renderPages();
    }

    /**
     * Shows the current page.
     */
    void refresh() {
        // Clamps into the page list: with 3 pages an index of 5 becomes 2 and -1 becomes 0.
        pageIndex = Math.max(0, Math.min(pageIndex, pages.size() - 1));
        pageLabel.setIcon(new ImageIcon(pages.get(pageIndex)));
        previousButton.setEnabled(pageIndex > 0);
        nextButton.setEnabled(pageIndex < pages.size() - 1);
        pageLabel.revalidate();
        repaint();
    }

    List<BufferedImage> getPages() {
        return pages;
    }

    public void actionPerformed(ActionEvent e) {
        // Steps by one either way and lets refresh clamp; the disabled button at each end keeps
        // steps from going past it.
        pageIndex += e.getSource() == nextButton ? 1 : -1;
        refresh();
    }
}
