/*
 * Opens a URL through the desktop's browse action, or starts xdg-open where that action is not
 * available.
 */
package com.brabeza.datedialog;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a URL in the system's browser.
 */
public class BrowserLauncher {

    /**
     * @param url The URL to open
     * @throws IOException When no browser can be started for it
     */
    public static void openURL(String url) throws IOException {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
                Desktop.getDesktop().browse(new URI(url));
            } catch (URISyntaxException e) {
                // A malformed URL is reported as IOException, so callers handle a single exception
                // type.
                throw new IOException(e.getMessage(), e);
            }
        } else {
            // start returns once the process is launched, without waiting for it to finish.
            new ProcessBuilder("xdg-open", url).start();
        }
    }
}
