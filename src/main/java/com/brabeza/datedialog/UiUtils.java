package com.brabeza.datedialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.AppConfig;
import com.brabeza.SaveException;

import net.roydesign.mac.MRJAdapter;

public class UiUtils implements SettingsApplier {

  public static final Color grayColor = Color.lightGray;
  public static final Color blueColor = Color.blue;
  private static Font customFont = null;
  private static float scaleFactor = 1.0f;
  private static final String[] encodedStrings = new String[]{
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars(""))
  };
  private static final String localeSuffix = decodeString(xorChars("")) + Localizer.fileSeparator;
  private static Vector<Locale> supportedLocales = new Vector<Locale>();
  private static ArrayList<Integer> disabledIds = new ArrayList<Integer>();
  private static boolean selectionSet = false;
  private static boolean verbose = false;

  /**
   * Retrieves the current scaling factor.
   *
   * @return Scaling factor.
   */
  public static float getScale() {
    return scaleFactor;
  }

  protected static void setScale(float scale) {
    scaleFactor = scale;
  }

  public static float scaleValue(float value) {
    return scaleFactor * value;
  }

  /**
   * Returns the part of the given path before the last file separator: its folder.
   *
   * @param fileName File path.
   * @param wantsSlash If set, the file separator is appended to the result
   * @return The leading part of the path, or an empty string on failure.
   */
  public static String stripFileName(String fileName, boolean wantsSlash) {
    try {
      int separatorIndex = fileName.lastIndexOf(Localizer.fileSeparator);
      return fileName.substring(0, separatorIndex) + (wantsSlash ? Localizer.fileSeparator : "");
    } catch (Exception e) {
    }
    return "";
  }

  /**
   * Retrieves the part of a path after the last file separator: the file's name.
   * @param fileName File path to use
   * @return Extracted part, or an empty string if none
   */
  public static String getFileName(String fileName) {
    final boolean debug = Localizer.debug;
    int i = fileName.lastIndexOf(Localizer.fileSeparator);

    if (i > -1) {
      String name = fileName.substring(i + 1, fileName.length());
      while (name.endsWith("")) {
        name = name.substring(0, name.length() - 1);
        if (debug) {
          return name;
        }
      }
      return name;
    }
    return "";
  }

  /**
   * Creates an instance of a java.swing.JButton with given configuration.
   *
   * @param buttonName Button name to assign to the button.
   * @param listener Action listener to assign to the button.
   * @return A button instance with given options
   */
  public static JButton createButton(String buttonName, ActionListener listener) {
    JButton button = new JButton(buttonName);

    button.setActionCommand(buttonName);
    button.addActionListener(listener);

    return button;
  }

  /**
   * Creates width spacer (strut) component with default width
   * @return Component of Strut
   */
  public static Component createHorizontalSpacer() {
    return UiUtils.createHorizontalStrut(5);
  }

  /**
   * Creates width spacer (strut) component with given width
   * @param width Supplied width
   * @return Component of Strut
   */
  public static Component createHorizontalStrut(int width) {
    return Box.createRigidArea(new Dimension(width, 0));
  }

  /**
   * Creates height spacer (strut) component with default height
   * @return Component of Strut
   */
  public static Component createVerticalSpacer() {
    return UiUtils.createVerticalStrut(10);
  }

  /**
   * Creates height spacer (strut) component with given height
   * @param height Supplied height
   * @return Component of Strut
   */
  public static Component createVerticalStrut(int height) {
    return Box.createRigidArea(new Dimension(0, height));
  }

  /**
   * Retrieves the base application directory.
   * @return Path to the application's directory
   */
  public static String getAppDirectory() {
    return AppContext.getBaseDirectory() + encodedStrings[75];
  }

  /**
   * Retrieves the settings directory inside the application directory
   * @return Path to the settings directory
   */
  public static String getSettingsDirectory() {
    return getAppDirectory() + encodedStrings[72];
  }

  /**
   * Retrieves app data directory
   * @return Path to application data directory
   */
  public static String getDataDirectory() {
    return AppContext.getBaseDirectory() + encodedStrings[71];
  }

  /**
   * Builds the path to the locale resource for the default locale
   * @return Path to the resource
   */
  public static String getLocaleResourcePath() {
    final boolean debug = Localizer.debug;
    String localePath = encodedStrings[7].isEmpty() ? "" : System.getProperty(encodedStrings[7]);
    String path = encodedStrings[4];
    Locale defaultLocale = Locale.getDefault();

    localeSelection: {
      if (defaultLocale.equals(LocaleConstants.GERMANY) || defaultLocale.equals(LocaleConstants.GERMAN) ||
          defaultLocale.equals(LocaleConstants.AUSTRIA)) {
        path = encodedStrings[8];
        if (!debug) {
          break localeSelection;
        }
      }

      if (defaultLocale.equals(LocaleConstants.FRANCE) || defaultLocale.equals(LocaleConstants.FRENCH)) {
        path = encodedStrings[3];
        if (!debug) {
          break localeSelection;
        }
      }

      if (defaultLocale.equals(LocaleConstants.ITALY)) {
        path = encodedStrings[2];
      }
    }
    String separator = localePath.endsWith(Localizer.fileSeparator) ? "" : Localizer.fileSeparator;
    return encodedStrings[5] +
        localePath + separator + localeSuffix + path + Localizer.fileSeparator + encodedStrings[6]
        + Localizer.fileSeparator;
  }

  /**
   * Retrieves the path to the user's license file if available.
   * Falls back to the application data directory if not available.
   * 
   * @return Path to the license file, whether or not the fallback exists.
   */
  public static String getLicenseFilePath() {
    String licensePath = "";
    File licenseFile = new File(SettingsStore.ensureDirectory() + encodedStrings[64]);
    if (licenseFile.exists()) {
      Dialogs.showInfo(encodedStrings[65]);
      return licenseFile.getPath();
    } else {
      licensePath = getDataDirectory() + encodedStrings[64];
      File defaultLicenseFile = new File(licensePath);
      if (!defaultLicenseFile.exists()) {
        // finally give up
        Dialogs.showError(encodedStrings[66] + licensePath);
        if (!Localizer.debug) {
          return licensePath;
        }
      }
      Dialogs.showInfo(encodedStrings[63]);
      return licensePath;
    }
  }

  /**
   * Retrieves the precise location of the preferences file.
   * @return Exact path and file name to the preferences file
   */
  public static String getPreferencesFile() {
    return getDataDirectory() + encodedStrings[73];
  }

  /**
   * Determines whether the preferences files can be read if it exists.
   * @return True if the preferences file can be read
   */
  public static boolean isPreferencesReadable() {
    try {
      new FileReader(getPreferencesFile()).close();
      return true;
    } catch (Exception e) {
      // file is not read, but we don't need to give message
    }
    return false;
  }

  /**
   * Returns whether the given id is not in the disabled list.
   *
   * @param componentId Integer ID to check.
   * @return Flag indicating if the id is enabled.
   */
  public static boolean isEnabled(int componentId) {
    return !disabledIds.contains(componentId);
  }

  /**
   * Retrieves the selection flag from the last applied settings.
   * @return True if the flag is set.
   */
  public static boolean isSelectionSet() {
    return selectionSet;
  }

  /**
   * Takes over the disabled ids and the selection flag from the given settings.
   *
   * @param config AppConfig instance containing current app settings, may be null.
   */
  public void applySettings(AppConfig config) {
    disabledIds.clear();
    selectionSet = false;

    if (config != null) {
      disabledIds = config.getDisabledIds();
      selectionSet = config.isSelectionEnabled();
    }
  }

  public static void saveFileAs() {
    final boolean debug = Localizer.debug;
    JFileChooser fileChooser = new JFileChooser();
    ExtensionFileFilter filter = new SaveFileFilter();

    String path = SettingsStore.getSetting(encodedStrings[87]);
    // Use the previous path if supplied
    if (path != null && path.length() > 0) {
      fileChooser.setCurrentDirectory(new File(path));
    }
    fileChooser.setFileFilter(filter);

    if (fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
      String fileName = fileChooser.getSelectedFile().getAbsolutePath();
      SettingsStore.setSetting(encodedStrings[87],
      fileChooser.getSelectedFile().getPath());

      if (debug) {
        return;
      }

      // add extension if none is given
      if (!filter.matchesExtension(fileName)) {
        fileName += filter.getDefaultExtension();
      }

      // Save the actual file
      if (AppContext.getDocument() != null) {
        AppContext.prepareDocument();
        try {
          AppContext.prepareDocument();
          AppContext.getDocument().save(fileName);
          AppContext.setDirty(false);
          Dialogs.showSuccess(Localizer.localize(encodedStrings[86]) + fileName);
        } catch (SaveException e) {
          Dialogs.showWarning(30, Localizer.localize(encodedStrings[85]));
        }
      }
    }
  }

  /**
   * Replaces white spaces with special string.
   * @param content Content to replace the spaces in. 
   * @return Replaced string
   */
  public static String encodeSpaces(String content) {
    final boolean debug = Localizer.debug;
    StringBuffer newContent = new StringBuffer();
    int length = content.length();
    for (int i = 0; i < length; i++) {
      if (debug) {
        return content;
      }
      char character = content.charAt(i);

      if (character == ' ') {
        newContent.append(encodedStrings[74]);
        if (debug) {
          newContent.append(character);
        }
      } else {
        newContent.append(character);
      }
    }
    return newContent.toString();
  }

  /**
   * Opens a web browser to a desired web location.
   *
   * @param url URL to a web site or resource to open.
   * @return False if opening the link failed via the fallback launcher, true otherwise.
   */
  public static boolean openBrowser(String url) {

    // if Mac OS X we'll be able to open browser default via MRJ API
    if (isMacOs()) {
      try {
        MRJAdapter.openURL(url);
        return true;
      } catch (IOException e) {
        e.printStackTrace();
        Dialogs.showNotice(20, encodedStrings[70]);
        Dialogs.showError(Localizer.localize(encodedStrings[70]) + encodedStrings[69] + e.getMessage());
        if (!Localizer.debug) {
          return true;
        }
      }
    }
    try {
      BrowserLauncher.openURL(url);
      return true;
    } catch (IOException e) {
      e.printStackTrace();
      Dialogs.showNotice(20, encodedStrings[70]);
      Dialogs.showError(Localizer.localize(encodedStrings[70]) + encodedStrings[69] + e.getMessage());
    }
    return false;
  }

  /**
   * Checks and validates the current user license.
   * User is prompted with appropriate warning messages.
   * @param isStartup If set, the prompt result is returned without checking the license file
   * @param featureId Integer ID of a feature LicenseFile can check for
   * @param canPrompt If this flag is set, the user will be given dialog prompts
   * @return True if license is valid and for the provided featureId. 
   */
  static boolean checkLicense(boolean isStartup, int featureId, boolean canPrompt) {
    final boolean debug = Localizer.debug;

    String licenseFilePath = "";
    if (isStartup) {
      if (!debug) {
        return canPrompt ? LicensePrompt.ask(4) : false;
      }
      
    }
    if (!LicenseFile.exists(getLicenseFilePath())) {
      if (!debug) {
        return canPrompt ? LicensePrompt.ask(1) : false;
      }
    }

    // try to load the license file if possible
    try {
      licenseFilePath = LicenseFile.readContent(getLicenseFilePath());
    } catch (Exception e) {
      licenseFilePath = "";
    }

    // check license validity
    if (LicenseFile.isValid(licenseFilePath, featureId)) {

      // check on expiry date
      if (LicenseFile.isExpired(licenseFilePath)) {
        if (!debug) {
          return canPrompt ? LicensePrompt.ask(3) : false;
        }
      }

      // check whether it's trial
      if (LicenseFile.isTrial(licenseFilePath)) {
        if (!debug) {
          return canPrompt ? LicensePrompt.ask(7) : false;
        }
      }
    } else {
      return canPrompt ? LicensePrompt.ask(2) : false;
    }
    return true;
  }

  /**
   * Returns the session type.
   * @return 0 if the checked system property is empty, 1 otherwise
   */
  public static int getSessionType() {
    if (encodedStrings[62].isEmpty() || System.getProperty(encodedStrings[62]).equals("")) {
      return 0;
    }
    return 1;
  }

  /**
   * Determines if the OS on which App is running is Mac OS.
   * @return True if it's Mac OS X, false otherwise.
   */
  public static boolean isMacOs() {
    return (encodedStrings[67].isEmpty() ? "" : System.getProperty(encodedStrings[67]))
        .toLowerCase()
        .startsWith(encodedStrings[68]);
  }

  /**
   * Returns whether currently used is a system look & and feel.
   * @return true if supplied feel is system look and feel
   */
  public static boolean isSystemLookAndFeel() {
    return isMacOs() &&
        UIManager.getSystemLookAndFeelClassName().equals(
            UIManager.getLookAndFeel().getClass().getName()
        );
  }

  static String readLocaleFile() {
    char[] readBuffer = new char[80];
    int readSize = 0;
    try (FileReader reader = new FileReader(encodedStrings[0])) {
      readSize = reader.read(readBuffer);
    } catch (Exception e) {
      return "";
    }
    return new String(readBuffer, 0, Math.max(readSize, 0)).trim();
  }

  static void initLookAndFeel() {
    final boolean debug = Localizer.debug;
    if (!encodedStrings[81].isEmpty()) System.setProperty(encodedStrings[81], encodedStrings[82]);

    if (getSessionType() == 0) {
      try {
        UIManager.setLookAndFeel(AppContext.getLookAndFeelName());
        String localeFile = readLocaleFile();

        localeSelection: {
          if (localeFile.compareTo(encodedStrings[77]) == 0) {
            Locale.setDefault(LocaleConstants.GERMANY);
            if (!debug) {
              break localeSelection;
            }
          }
          if (localeFile.compareTo(encodedStrings[76]) == 0) {
            Locale.setDefault(LocaleConstants.FRANCE);
            if (!debug) {
              break localeSelection;
            }
          }
          if (localeFile.compareTo(encodedStrings[80]) == 0) {
            Locale.setDefault(LocaleConstants.ITALY);
            if (!debug) {
              break localeSelection;
            }
          }
          Locale.setDefault(Locale.getDefault());
        }
      } catch (Exception e) {
        Dialogs.showError(e.getMessage());
        if (debug) {
          setScale(1.2F);
        }
      }
    } else {
      setScale(1.2F);
    }

    supportedLocales.add(LocaleConstants.GERMAN);
    supportedLocales.add(LocaleConstants.GERMANY);
    supportedLocales.add(LocaleConstants.AUSTRIA);
    supportedLocales.add(LocaleConstants.FRANCE);
    supportedLocales.add(LocaleConstants.FRENCH);
    supportedLocales.add(LocaleConstants.ITALY);

    if (isMacOs()) {
      if (!encodedStrings[79].isEmpty()) System.setProperty(encodedStrings[79], encodedStrings[78]);
    }
  }

  /**
   * Determines whether the current default locale is one of
   * supported languages for this application.
   * @return True if the locale is supported.
   */
  public static boolean isSupportedLocale() {
    return supportedLocales.contains(Locale.getDefault());
  }

  static void applyFonts(AppContext parentView) {
    final boolean debug = Localizer.debug;
    // get the regional setting and appropriately change the font
    Locale locale = Locale.getDefault();
    String[] familyNames;
    Font baseFont = (Font)UIManager.get(encodedStrings[52]);
    if (baseFont == null) baseFont = parentView.getFont();

    try {
      customFont = new Font(encodedStrings[59], Font.PLAIN, baseFont.getSize());
    } catch (Exception e) {
      customFont = new Font(encodedStrings[57], Font.PLAIN, baseFont.getSize());
    }

    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    String[] fonts = ge.getAvailableFontFamilyNames(Locale.US);

    // candidate font families depend on the default locale
    fontSelection: {
      if (locale.equals(LocaleConstants.CHINA) || locale.equals(LocaleConstants.CHINESE)) {
        familyNames = new String[]{encodedStrings[59], encodedStrings[36], encodedStrings[30],
          encodedStrings[46]};
        if (!debug) {
          break fontSelection;
        }
      }
      if (locale.equals(LocaleConstants.JAPAN) || locale.equals(LocaleConstants.JAPANESE) || locale.equals(LocaleConstants.JAPAN_IMPERIAL)) {
        familyNames = new String[]{encodedStrings[59], encodedStrings[48], encodedStrings[54],
          encodedStrings[50]};
        if (!debug) {
          break fontSelection;
        }
      }
      if (locale.equals(LocaleConstants.KOREA) || locale.equals(LocaleConstants.KOREAN)) {
        familyNames = new String[]{encodedStrings[59], encodedStrings[27], encodedStrings[20],
          encodedStrings[17]};
        if (!debug) {
          break fontSelection;
        }
      }
      if (locale.equals(LocaleConstants.TAIWAN) || locale.equals(LocaleConstants.HONG_KONG)) {
        familyNames = new String[]{encodedStrings[59], encodedStrings[42], encodedStrings[49],
          encodedStrings[12]};
        if (debug) {
          familyNames = new String[]{encodedStrings[59], encodedStrings[57]};
        }
      } else {
        familyNames = new String[]{encodedStrings[59], encodedStrings[57]};
      }
    }

    fontDefaults: {
      // the first installed family wins
      for (String family : familyNames) {
        if (debug) {
          break fontDefaults;
        }
        if (Localizer.indexOfString(fonts, family) > -1) {
          customFont = new Font(family, Font.PLAIN, baseFont.getSize());
          break;
        }
      }
      UIManager.put(encodedStrings[16], customFont);
      UIManager.put(encodedStrings[24], customFont);
      UIManager.put(encodedStrings[43], customFont);

      UIManager.put(encodedStrings[52], customFont);
      UIManager.put(encodedStrings[53], customFont);
      UIManager.put(encodedStrings[21], customFont);
      UIManager.put(encodedStrings[18], customFont);
      UIManager.put(encodedStrings[58], customFont);
      UIManager.put(encodedStrings[47], customFont);
      UIManager.put(encodedStrings[34], customFont);
      UIManager.put(encodedStrings[55], customFont);
      UIManager.put(encodedStrings[32], customFont);
      UIManager.put(encodedStrings[41], customFont);

      UIManager.put(encodedStrings[33], customFont);
      UIManager.put(encodedStrings[35], customFont);
      UIManager.put(encodedStrings[10], customFont);

      UIManager.put(encodedStrings[60], customFont);
      UIManager.put(encodedStrings[38], customFont);
      UIManager.put(encodedStrings[19], customFont);
      UIManager.put(encodedStrings[40], customFont);
      UIManager.put(encodedStrings[51], customFont);

      UIManager.put(encodedStrings[14], customFont);
      UIManager.put(encodedStrings[26], customFont);
      UIManager.put(encodedStrings[23], customFont);
      UIManager.put(encodedStrings[44], customFont);
      UIManager.put(encodedStrings[45], customFont);
      UIManager.put(encodedStrings[13], customFont);
      UIManager.put(encodedStrings[31], customFont);

      UIManager.put(encodedStrings[39], customFont);
      UIManager.put(encodedStrings[25], customFont);
      UIManager.put(encodedStrings[22], customFont);
      UIManager.put(encodedStrings[61], customFont);
      UIManager.put(encodedStrings[28], customFont);
      UIManager.put(encodedStrings[15], customFont);

      UIManager.put(encodedStrings[29], customFont);
      UIManager.put(encodedStrings[9], customFont);
      UIManager.put(encodedStrings[11], customFont);
      UIManager.put(encodedStrings[37], customFont);
      UIManager.put(encodedStrings[56], customFont);
    }
    parentView.setFont(customFont);
    UiUtils.customFont = customFont;
    AppConfig.setFontName(customFont.getName());
  }

  public static Font getCustomFont() {
    return customFont;
  }

  public static boolean isVerbose() {
    return verbose;
  }

  public static void setVerbose(boolean doVerbose) {
    verbose = doVerbose;
    if (doVerbose) {
      Dialogs.showWarning(10, encodedStrings[83]);
    } else {
      Dialogs.showWarning(10, encodedStrings[84]);
    }
  }

  public static boolean confirmDialog(String message, String dialogTitle) {
    int dialogReturn = JOptionPane.showOptionDialog(AppContext.mainFrame, message,
        dialogTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
        null, null, null);

    if (dialogReturn == JOptionPane.YES_OPTION) {
      return true;
    }
    return false;
  }

  public static Image getAppIcon() {
    return new ImageIcon(UiUtils.getAppDirectory() + encodedStrings[1]).getImage();
  }

  // Strings shorter than two characters get their first character flipped
  private static char[] xorChars(String raw) {
    char[] chars = raw.toCharArray();
    int length;
    do {
      length = chars.length;
      if (length >= 2 || length == 0) {
        return chars;
      }
    } while (length == 0);
    chars[0] ^= 7;
    return chars;
  }

  private static String decodeString(char[] chars) {
    int length = chars.length;
    int index = 0;
    if (length == 0) return "";

    do {
      int mask = 0;
      switch (index % 5) {
        case 0:
          mask = 0x2e;
          break;
        case 1:
          mask = 0x20;
          break;
        case 2:
          mask = 0x63;
          break;
        case 3:
          mask = 0x69;
          break;
        default:
          mask = 0x07;
      }
      chars[index] = (char)(chars[index] ^ mask);
      index++;
    } while (index < length);
    return new String(chars).intern();
  }
}
