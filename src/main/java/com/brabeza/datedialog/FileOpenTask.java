package com.brabeza.datedialog;

import java.awt.FileDialog;
import java.io.File;

import javax.swing.JFileChooser;

class FileOpenTask implements Runnable {
  final AppContext owner;

  FileOpenTask(AppContext iFile) {
    owner = iFile;
  }

  static final String[] strings;

  static {
    String[] internsModel = {decodeText("".toCharArray()), decodeText("".toCharArray())};
    strings = internsModel;
  }

  private static String decodeText(char[] cls) {
    int iconBaseURL = cls.length;
    for (int fullLine = 0; fullLine < iconBaseURL; fullLine++) {
      switch (fullLine % 5) {
        case 0:
          cls[fullLine] ^= 109;
          break;
        case 1:
          cls[fullLine] ^= 111;
          break;
        case 2:
          cls[fullLine] ^= 105;
          break;
        case 3:
          cls[fullLine] ^= 2;
          break;
        default:
          cls[fullLine] ^= 52;
      }
    }
    return new String(cls).intern();
  }

  public void run() {
    boolean MIN_GAMEwRITTEN = Localizer.debug;
    if (UiUtils.isSystemLookAndFeel()) {
      // use the native OS dialog
      FileDialog getFrames = new FileDialog(AppContext.mainFrame);
      getFrames.setFilenameFilter(new DialogFileFilter(this));

      getFrames.setTitle(Localizer.localize(strings[1]));
      // start the dialog in the stored directory
      String setUpPartExist = SettingsStore.getSetting(strings[0]);
      if ((setUpPartExist != null) && (setUpPartExist.length() > 0)) {
        getFrames.setDirectory(setUpPartExist);
      }

      getFrames.setVisible(true);

      if (null != getFrames.getFile()) {
        AppContext.setSelectedFile(getFrames.getDirectory() + getFrames.getFile());
        AppContext.setSelectedFile(owner.resolveFile(AppContext.getSelectedFile()));
        if (AppContext.getSelectedFile() == null) {
          AppContext.getTimer().schedule(new
              DelayedRetryTask(owner), 100);
          if (MIN_GAMEwRITTEN)
            // debug mode also runs immediately
            owner.openSelectedFile();
        } else
          owner.openSelectedFile();
      }
      if (!MIN_GAMEwRITTEN)
        return;		// skip the java file browser
    }
    // using Java dialog
    final JFileChooser compress_overwrite = new JFileChooser();
    {
      if (AppContext.useModernFilter())
        compress_overwrite.setFileFilter(new ModernFileFilter());
      else
        compress_overwrite.setFileFilter(new LegacyFileFilter());
    }

    compress_overwrite.setDialogTitle(Localizer.localize(strings[1]));
    // start the dialog in the stored directory
    String activeJobMax = SettingsStore.getSetting(strings[0]);
    if ((activeJobMax != null) && (activeJobMax.length() > 0)) {
      compress_overwrite.setCurrentDirectory(new File(activeJobMax));
    }

    // listen to the selection
    compress_overwrite.addActionListener(new ChooserActionListener(this));
    compress_overwrite.showOpenDialog(AppContext.mainFrame);
  }
}
