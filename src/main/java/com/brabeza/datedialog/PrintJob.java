/*
 * Lays out the current view's table model as text rows over printed or previewed pages. create
 * ties the main window's page setup to the shown table; pageFormat and scale turn the stored
 * settings into a page, rowsPerPage and pageCount split the rows, and print draws one page. The
 * static print sends the pages to a printer, while renderPages draws each onto an image for the
 * preview window.
 */
package com.brabeza.datedialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import com.brabeza.AppConfig;

/**
 * Prints the rows of the task view with the page settings of the page setup.
 */
public class PrintJob implements Printable {
    /** The height of one printed line, in points. */
    static final double LINE = 14;

    private final PageSetupDialog setup;
    private final TableModel model;

    PrintJob(PageSetupDialog setup, TableModel model) {
        this.setup = setup;
        this.model = model;
    }

    /**
     * Prints the task view; a failure, such as no printer, is reported.
     */
    public static void print() {
        PrinterJob job = PrinterJob.getPrinterJob();
        PrintJob printable = create();
        job.setPrintable(printable, printable.pageFormat());
        try {
            // The printer job calls print for page 0, 1, 2 and so on until it gets NO_SUCH_PAGE.
            job.print();
        } catch (PrinterException e) {
            Dialogs.showError(e.getMessage());
        }
    }

    /**
     * @return A job for the shown view with the main window's page setup
     */
    static PrintJob create() {
        // Reads the page setup and table anew on each call, so a job follows the view shown at
        // that moment; Workspace must already hold a view.
        return new PrintJob(AppContext.mainFrame.getPageSetup(),
                Workspace.getInstance().getCurrentView().getTable().getModel());
    }

    /**
     * @return The stored paper size and margins, where they make a page; else the default page
     */
    PageFormat pageFormat() {
        PageFormat format = new PageFormat();
        Paper paper = format.getPaper();
        double width = setup.getPageWidth();
        double height = setup.getPageHeight();
        double left = setup.getLeftMargin();
        double top = setup.getTopMargin();
        // the setup keeps the printable width and height in its right and bottom margins
        double printWidth = setup.getRightMargin();
        double printHeight = setup.getBottomMargin();
        // A margin set that is negative, empty or runs off the paper is dropped whole: with a
        // 595-point width and left 36, a printable width of 523 ends at 559 and is kept, while 580
        // ends at 616 and the default page is used.
        if (left >= 0 && top >= 0 && printWidth > 0 && printHeight > 0
                && left + printWidth <= width && top + printHeight <= height) {
            paper.setSize(width, height);
            paper.setImageableArea(left, top, printWidth, printHeight);
            format.setPaper(paper);
        }
        return format;
    }

    /**
     * @return The stored percent scale where it lies in 1 to 100, else 1
     */
    double scale() {
        int percent = setup.getCustomScale();
        // For example 75 gives 0.75, while 0 or 150 print at full size.
        return percent >= 1 && percent <= 100 ? percent / 100.0 : 1;
    }

    int rowsPerPage(PageFormat format) {
        // The height is divided by the scale because drawing is scaled later: at 648 points, scale
        // 1 and headers on, 648 - 14 = 634 fits 45 lines; at scale 0.5, 1296 - 14 = 1282 fits 91.
        double height = format.getImageableHeight() / scale() - (setup.getPrintHeaders() ? LINE : 0);
        // At least one row per page keeps pageCount from dividing by zero.
        return Math.max(1, (int) (height / LINE));
    }

    int pageCount(PageFormat format) {
        int rows = rowsPerPage(format);
        // Rounds up: 100 rows at 45 per page give (100 + 44) / 45 = 3 pages; an empty table still
        // yields one page, holding only headers.
        return Math.max(1, (model.getRowCount() + rows - 1) / rows);
    }

    public int print(Graphics graphics, PageFormat format, int pageIndex) {
        if (pageIndex >= pageCount(format)) {
            return NO_SUCH_PAGE;
        }
        double scale = scale();
        // Draws on a copy of the graphics so the translation and scaling don't carry back to the
        // caller.
        Graphics2D g = (Graphics2D) graphics.create();
        g.translate(format.getImageableX(), format.getImageableY());
        g.scale(scale, scale);
        g.setColor(Color.black);
        g.setFont(new Font(AppConfig.getFontName(), Font.PLAIN, 10));
        // The width is taken in unscaled units to match the scaled drawing, and every column gets
        // an equal share of it.
        double width = format.getImageableWidth() / scale;
        double columnWidth = width / model.getColumnCount();
        double y = 0;
        if (setup.getPrintHeaders()) {
            for (int column = 0; column < model.getColumnCount(); column++) {
                drawCell(g, model.getColumnName(column), column * columnWidth, y, columnWidth);
            }
            y += LINE;
        }
        // Rows from first up to, but not including, last belong to this page; the last page stops
        // at the row count, e.g. rows 90 to 99 of 100 at 45 per page.
        int first = pageIndex * rowsPerPage(format);
        int last = Math.min(first + rowsPerPage(format), model.getRowCount());
        for (int row = first; row < last; row++) {
            for (int column = 0; column < model.getColumnCount(); column++) {
                drawCell(g, String.valueOf(model.getValueAt(row, column)), column * columnWidth, y, columnWidth);
            }
            y += LINE;
        }
        if (setup.getShowBorders()) {
            // The border outlines the whole printable area at page scale, not just the filled
            // rows.
            g.draw(new Rectangle2D.Double(0, 0, width, format.getImageableHeight() / scale));
        }
        g.dispose();
        return PAGE_EXISTS;
    }

    private static void drawCell(Graphics2D g, String text, double x, double y, double width) {
        Graphics2D cell = (Graphics2D) g.create();
        // The clip keeps long text from running into the next column; the baseline sits 3 points
        // above the line's bottom and 2 points in from its left.
        cell.clip(new Rectangle2D.Double(x, y, width, LINE));
        cell.drawString(text, (float) x + 2, (float) (y + LINE - 3));
        cell.dispose();
    }

    /**
     * @return Each printed page drawn on an image of the paper's size
     */
    List<BufferedImage> renderPages() {
        PageFormat format = pageFormat();
        List<BufferedImage> pages = new ArrayList<BufferedImage>();
        for (int page = 0; page < pageCount(format); page++) {
            // One pixel per point; the white fill is needed because a new RGB image starts black.
            BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            print(g, format, page);
            g.dispose();
            pages.add(image);
        }
        return pages;
    }
}
