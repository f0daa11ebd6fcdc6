/*
 * Asks the user for a file to open, then hands the choice to the owning context. With the system
 * look and feel, a native AWT dialog starts in the directory read from SettingsStore; a chosen
 * path is stored in AppContext, replaced by owner.resolveFile, then opened, or retried later via
 * DelayedRetryTask when resolution gives null. Otherwise, or after the native dialog in debug
 * mode, a Swing JFileChooser is shown, and its selection is handled by ChooserActionListener.
 */
package com.brabeza.datedialog;

import java.awt.FileDialog;
import java.io.File;

import javax.swing.JFileChooser;

class FileOpenTask implements Runnable {
  final AppContext owner;

  FileOpenTask(AppContext owner) {
    this.owner = owner;
  }

  static final String[] strings;

  static {
    strings = new String[]{decodeText("".toCharArray()), decodeText("".toCharArray())};
  }

  /**
   * Each char is XORed in place with one of five fixed masks chosen by its index mod 5, so the
   * caller's array is changed.
   */
  private static String decodeText(char[] chars) {
    int length = chars.length;
    for (int ix = 0; ix < length; ix++) {
      switch (ix % 5) {
        case 0:
          chars[ix] ^= 109;
          break;
        case 1:
          chars[ix] ^= 111;
          break;
        case 2:
          chars[ix] ^= 105;
          break;
        case 3:
          chars[ix] ^= 2;
          break;
        default:
          chars[ix] ^= 52;
      }
    }
    return new String(chars).intern();
  }

  public void run() {
    boolean debug = Localizer.debug;
    if (UiUtils.isSystemLookAndFeel()) {
      // use the native OS dialog
      FileDialog fileDialog = new FileDialog(AppContext.mainFrame);
      fileDialog.setFilenameFilter(new DialogFileFilter(this));

      fileDialog.setTitle(Localizer.localize(strings[1]));
      // start the dialog in the stored directory
      String directory = SettingsStore.getSetting(strings[0]);
      if ((directory != null) && (directory.length() > 0)) {
        fileDialog.setDirectory(directory);
      }

      fileDialog.setVisible(true);

      // FileDialog.getFile returns null on cancel, so nothing is stored or opened.
      if (null != fileDialog.getFile()) {
        AppContext.setSelectedFile(fileDialog.getDirectory() + fileDialog.getFile());
        AppContext.setSelectedFile(owner.resolveFile(AppContext.getSelectedFile()));
        if (AppContext.getSelectedFile() == null) {
          AppContext.getTimer().schedule(new
              DelayedRetryTask(owner), 100);
          if (debug)
            // debug mode also runs immediately
            owner.openSelectedFile();
        } else
          owner.openSelectedFile();
      }
      // In debug mode execution falls through, so the Swing chooser also appears.
      if (!debug)
        return;		// skip the java file browser
    }
    // using Java dialog
    final JFileChooser chooser = new JFileChooser();
    if (AppContext.useModernFilter())
      chooser.setFileFilter(new ModernFileFilter());
    else
      chooser.setFileFilter(new LegacyFileFilter());

    chooser.setDialogTitle(Localizer.localize(strings[1]));
    // start the dialog in the stored directory
    String directory = SettingsStore.getSetting(strings[0]);
    if ((directory != null) && (directory.length() > 0)) {
      chooser.setCurrentDirectory(new File(directory));
    }

    // listen to the selection
    chooser.addActionListener(new ChooserActionListener(this));
    // The return value is ignored; the chosen file reaches the code only through the action
    // listener.
    chooser.showOpenDialog(AppContext.mainFrame);
  }
}
