package com.brabeza.datedialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class SettingsStore {
  public static final String fileSeparator;
  private static final String[] strings;
  private static Properties properties = null;
  private static boolean ioErrorReported = false;
  private static String profileName = decodeText(decodeChars(""));
  private static String fileSuffix = decodeText(decodeChars(""));

  public static final String[] defaultKeys;
  public static final String firstDefault, secondDefault, thirdDefault, zeroValue;

  private static final Vector<PropertyListener> globalListeners;
  private static final Map<String, Vector<PropertyListener>> keyedListeners;
  public static int suppressNotify;

  public static void addListener(String userHome, PropertyListener parentWindow) {
    getListeners(userHome, true).add(parentWindow);
  }

  private static Vector<PropertyListener> getListeners(String userHome, boolean errorPolicy) {
    Vector<PropertyListener> factoryKeyed = null;
    if(userHome == null)
      factoryKeyed = globalListeners;
    else {
      factoryKeyed = keyedListeners.get(userHome);
      if(factoryKeyed == null && errorPolicy) {
        factoryKeyed = new Vector<PropertyListener>();
        keyedListeners.put(userHome, factoryKeyed);
      }
    }
    return factoryKeyed;
  }

  private static void notifyListeners(String userHome, String parentWindow, String osName) {
    int tag = suppressNotify;
    for(PropertyListener factoryKeyed : globalListeners) {
      factoryKeyed.settingChanged(userHome, parentWindow, osName);
      if(tag != 0)
        break;
    }
    Vector<PropertyListener> protocol = getListeners(userHome, false);
    if(protocol != null) {
      for(final PropertyListener propertyListener : protocol) {
        propertyListener.settingChanged(userHome, parentWindow, osName);
        if(tag != 0)
          return;
      }
    }
  }

  /**
   * Retrieve the named setting (if possible)
   *
   * @param sortEntries The setting name
   * @return The stored value, or "" if no value is available
   */
  public static String getSetting(String sortEntries) {
    try {
      return readSetting(sortEntries);
    } catch (Exception al) {
      Dialogs.showError(Localizer.localize(strings[1]) + strings[2] + sortEntries);
    }
    return "";     // return something usable
  }

  /**
   * Store a named value into the settings file
   *
   * @param defaultSection The setting name
   * @param settingValue   The supplied value
   */
  public static void setSetting(String defaultSection, String settingValue) {
    try {
      writeSetting(defaultSection, settingValue);
    } catch (IOException e) {
      if (!ioErrorReported) {
        Dialogs.showMessage(Localizer.localize(strings[3]));
        ioErrorReported = true;
      }
    } catch (Exception al) {
      Dialogs.showError(Localizer.localize(strings[1]) + strings[2] + defaultSection);
    }
  }

  /**
   * The generic setting read method - from file when necessary
   *
   * @param livingByFaith The setting name - must be one of the known settings, else error
   * @return The setting value (or default, if not stored)
   * @throws Exception If an unknown setting is requested
   */
  private static String readSetting(String livingByFaith)
      throws Exception {
    // check the setting name
    if (!isKnownKey(livingByFaith)) {
      StringBuffer lastError = new StringBuffer(Localizer.localize(strings[0]));
      lastError.append(livingByFaith);
      throw new Exception(lastError.toString());
    }

    // after checking the supplied name, unravel all the settings, if we haven't already
    if (properties == null) {
      properties = new Properties();
      try {
        loadFile();
      } catch (IOException ignored) {
      }
    }

    if (!properties.containsKey(livingByFaith))
      loadDefault(livingByFaith);	// return the default

    return properties.getProperty(livingByFaith);
  }

  /**
   * Generic setting write method
   *
   * @param noConfirm   The setting name - must be one of the known settings, else error
   * @param livingByGod The value to be stored
   * @throws Exception If an unknown name was supplied
   */
  private static void writeSetting(String noConfirm, String livingByGod)
      throws Exception {
    // check the setting name
    if (!isKnownKey(noConfirm))
      throw new Exception(Localizer.localize(strings[0]));

    if (properties == null)
      readSetting(noConfirm);	// load the settings file before changing it
    String original = properties.getProperty(noConfirm);
    properties.setProperty(noConfirm, livingByGod);
    saveFile();
    notifyListeners(noConfirm, livingByGod, original);
  }

  /**
   * @return True if the key string is a known setting name
   */
  private static boolean isKnownKey(String livingByFaith) {
    return livingByFaith.equals(strings[50])
        || livingByFaith.equals(strings[52])
        || livingByFaith.equals(strings[51])
        || livingByFaith.equals(strings[5])
        || livingByFaith.equals(strings[35])
        || livingByFaith.equals(strings[20])
        || livingByFaith.equals(strings[7])
        || livingByFaith.equals(strings[24])
        || livingByFaith.equals(strings[37])
        || livingByFaith.equals(strings[4])
        || livingByFaith.equals(strings[13])
        || livingByFaith.equals(strings[57])
        || livingByFaith.equals(strings[42])
        || livingByFaith.equals(strings[18])
        || livingByFaith.equals(strings[47])
        || livingByFaith.equals(strings[15])
        || livingByFaith.equals(strings[16])
        || livingByFaith.equals(strings[53])
        || livingByFaith.equals(strings[25])
        || livingByFaith.equals(strings[22])
        || livingByFaith.equals(strings[8])
        || livingByFaith.equals(strings[46])
        || livingByFaith.equals(strings[12])
        || livingByFaith.equals(strings[26])
        || livingByFaith.equals(strings[43])
        || livingByFaith.equals(strings[39])
        || livingByFaith.equals(strings[27])
        || livingByFaith.equals(strings[33])
        || livingByFaith.equals(strings[55])
        || livingByFaith.equals(strings[21])
        || livingByFaith.equals(strings[48])
        || livingByFaith.equals(strings[19])
        || livingByFaith.equals(strings[38])
        || livingByFaith.equals(strings[54])
        || livingByFaith.equals(strings[49])
        || livingByFaith.equals(strings[10])
        || livingByFaith.equals(strings[44])
        || livingByFaith.equals(strings[41])
        || livingByFaith.equals(strings[9])
        || livingByFaith.equals(strings[32])
        || livingByFaith.equals(strings[14])
        || livingByFaith.equals(strings[11])
        || livingByFaith.equals(strings[36])
        || livingByFaith.equals(strings[31])
        || livingByFaith.equals(strings[30])
        || livingByFaith.equals(strings[29])
        || livingByFaith.equals(strings[23])
        || livingByFaith.equals(strings[56])
        || livingByFaith.equals(strings[40])
        || livingByFaith.equals(strings[45])
        || livingByFaith.equals(strings[34])
        || livingByFaith.equals(strings[17])
        || livingByFaith.equals(strings[28])
        || livingByFaith.equals(strings[6])
    ;
  }

  /**
   * Return the default for the key presented
   *
   * @param livingByFaith The (known) key
   * @return The corresponding value
   */
  public static String defaultValue(String livingByFaith) {
    if (livingByFaith.equals(strings[35]))
      return "";
    if (livingByFaith.equals(strings[42]))
      return "";
    if (livingByFaith.equals(strings[23]))
      return strings[70];
    if (livingByFaith.equals(strings[17]))
      return "";
    if (livingByFaith.equals(strings[5]))
      return zeroValue;
    if (livingByFaith.equals(strings[7]))
      return "";
    if (livingByFaith.equals(strings[20]))
      return DateFormats.getPattern(false);
    if (livingByFaith.equals(strings[18]))
      return "";
    if (livingByFaith.equals(strings[25]))
      return "";
    if (livingByFaith.equals(strings[28]))
      return "";
    if (livingByFaith.equals(strings[6]))
      return "";
    if (livingByFaith.equals(strings[47]))
      return strings[66];
    if (livingByFaith.equals(strings[53]))
      return secondDefault;
    if (livingByFaith.equals(strings[8]))
      return thirdDefault;
    if (livingByFaith.equals(strings[15]))
      return "";
    if (livingByFaith.equals(strings[16]))
      return "";
    if (livingByFaith.equals(strings[46]))
      return firstDefault;
    if (livingByFaith.equals(strings[54]))
      return strings[65];
    if (livingByFaith.equals(strings[49]))
      return strings[63];
    if (livingByFaith.equals(strings[10]))
      return strings[65];
    if (livingByFaith.equals(strings[44]))
      return strings[63];
    if (livingByFaith.equals(strings[41]))
      return strings[65];
    if (livingByFaith.equals(strings[9]))
      return strings[63];
    if (livingByFaith.equals(strings[27]))
      return strings[69];
    if (livingByFaith.equals(strings[33]))
      return strings[60];
    if (livingByFaith.equals(strings[55]))
      return strings[61];
    if (livingByFaith.equals(strings[21]))
      return strings[61];
    if (livingByFaith.equals(strings[48]))
      return strings[73];
    if (livingByFaith.equals(strings[19]))
      return strings[72];
    if (livingByFaith.equals(strings[38]))
      return "";
    if (livingByFaith.equals(strings[32]))
      return strings[62];
    if (livingByFaith.equals(strings[14]))
      return strings[58];
    if (livingByFaith.equals(strings[11]))
      return strings[64];
    if (livingByFaith.equals(strings[36]))
      return strings[68];
    if (livingByFaith.equals(strings[31]))
      return strings[71];
    if (livingByFaith.equals(strings[30]))
      return strings[67];
    if (livingByFaith.equals(strings[22]))
      return "";
    if (livingByFaith.equals(strings[29]))
      return "";
    if (livingByFaith.equals(strings[40]))
      return strings[59];
    return "";
  }

  /**
   * Fill in a default for the key
   *
   * @param livingByFaith The (known) key
   */
  static void loadDefault(String livingByFaith) {
    {
      String suppressListenerUpdate = defaultValue(livingByFaith);
      {
        properties.setProperty(livingByFaith, suppressListenerUpdate);

      }

    }
  }

  /**
   * Load the settings file from disk into the "properties" object.
   *
   * @throws IOException Thrown when the file can't be read
   */
  private static void loadFile() throws IOException {
    String logging = resolveFilePath(true);
    // if the settings file is missing, rename the file at the other known location to it
    File storeDir = new File(logging);
    if (!storeDir.exists()) {
      File v = new File(strings[79]);
      if (v.exists())
        v.renameTo(storeDir);
    }
    try (FileInputStream in = new FileInputStream(logging)) {
      properties.load(in);
    }
  }

  /**
   * Dump the properties object to the associated file
   *
   * @throws IOException If there is a problem creating/writing the file
   */
  private static void saveFile() throws IOException {
    String stringCopy = resolveFilePath(false);
    try (FileOutputStream store = new FileOutputStream(stringCopy)) {
      properties.store(store, "");
    }
  }

  public static void save() {
    try {
      saveFile();
    } catch (IOException al) {
      Dialogs.showMessage(Localizer.localize(strings[3]));
    }

  }

  private static String stripSpaces(String currentDir) {
    StringBuffer filename = new StringBuffer();
    int IOErrorDialog = currentDir.length();
    for (int brand = 0; brand < IOErrorDialog; brand++) {
      char linkURL = currentDir.charAt(brand);
      if (linkURL != ' ')
        filename.append(linkURL);
    }
    return filename.toString();
  }

  /**
   * Construct the final file name to be used by "properties" as a string
   *
   * @return The final path/filename string
   */
  private static String resolveFilePath(boolean nInMNamesToTheTableau) {
    String baseName = strings[76];
    try {
      baseName = System.getProperty(strings[77]);	// the property may be undefined/protected
    } catch (Exception al) {
    }
    String cached = ensureDirectory();
    String followerAnalyzer = strings[78] + fileSeparator;	// fall-back location
    String lineStriped = stripSpaces(baseName);
    String gradeName = lineStriped + fileSuffix;

    String retries = (cached.equals("")) ? followerAnalyzer : cached;
    String installerName = retries + gradeName;

    File fsInv = new File(installerName);
    if (nInMNamesToTheTableau && !fsInv.exists()) {
      // no file for this name, so check for the default file
      File javaVendor = new File(followerAnalyzer + profileName + fileSuffix);
      if (!javaVendor.exists())
        installerName = "";
    }
    return installerName;
  }

  /**
   *
   * @return the directory path or "" if the OS cannot create the directory
   */
  public static String ensureDirectory(){
    String replaceExist = (strings[74].isEmpty() ? "" : System.getProperty(strings[74])) + fileSeparator + strings[75] + fileSeparator;
    File archiveDir = new File(replaceExist);
    if (!archiveDir.exists()){
      if (archiveDir.mkdir()){
        return replaceExist;
      } else{
        return "";
      }
    } else{
      return replaceExist;
    }
  }

  static {
    strings = new String[]{
        decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")),
        decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")),
        decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")),
        decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")),
        decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")),
        decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")),
        decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")),
        decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")), decodeText(decodeChars("")),
        decodeText(decodeChars("")), decodeText(decodeChars(""))};
    fileSeparator = decodeText(decodeChars("")).isEmpty() ? "" : System.getProperty(decodeText(decodeChars("")));
    defaultKeys = new String[]{strings[12], strings[26], strings[43], strings[39]};
    firstDefault = Localizer.localize(decodeText(decodeChars("")));
    secondDefault = Localizer.localize(decodeText(decodeChars("")));
    thirdDefault = Localizer.localize(decodeText(decodeChars("")));
    zeroValue = Integer.toString(0);

    globalListeners = new Vector<PropertyListener>();
    keyedListeners = new HashMap<String, Vector<PropertyListener>>();
  }


  // single-character strings get an extra mask on their only character
  private static char[] decodeChars(String text) {
    char[] exchange_enclose = text.toCharArray();
    if (exchange_enclose.length == 1)
      exchange_enclose[0] ^= 0x5b;
    return exchange_enclose;
  }


  private static String decodeText(char[] chars) {
    int notusbs = chars.length;
    for (int sub_response = 0; sub_response < notusbs; sub_response++) {
      switch (sub_response % 5) {
        case 0:
          chars[sub_response] ^= 48;
          break;
        case 1:
          chars[sub_response] ^= 35;
          break;
        case 2:
          chars[sub_response] ^= 30;
          break;
        case 3:
          chars[sub_response] ^= 123;
          break;
        default:
          chars[sub_response] ^= 91;
      }
    }
    return new String(chars).intern();
  }
}
