/*
 * STAND-IN for the Mac adapter library, which no registry serves: only the
 * member the program calls. It hands the URL to the program's own browser launch.
 */
package net.roydesign.mac;

import java.io.IOException;

import com.brabeza.datedialog.BrowserLauncher;

public class MRJAdapter {

    /**
     * @param url The URL to open in the browser
     * @throws IOException When no browser can be started for it
     */
    public static void openURL(String url) throws IOException {
        BrowserLauncher.openURL(url);
    }
}
