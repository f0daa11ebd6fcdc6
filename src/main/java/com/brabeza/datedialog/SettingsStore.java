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

  public static void addListener(String key, PropertyListener listener) {
    getListeners(key, true).add(listener);
  }

  private static Vector<PropertyListener> getListeners(String key, boolean create) {
    Vector<PropertyListener> listeners = null;
    if(key == null)
      listeners = globalListeners;
    else {
      listeners = keyedListeners.get(key);
      if(listeners == null && create) {
        listeners = new Vector<PropertyListener>();
        keyedListeners.put(key, listeners);
      }
    }
    return listeners;
  }

  private static void notifyListeners(String key, String value, String oldValue) {
    for(PropertyListener propertyListener : globalListeners) {
      propertyListener.settingChanged(key, value, oldValue);
      if(suppressNotify != 0)
        break;
    }
    Vector<PropertyListener> keyListeners = getListeners(key, false);
    if(keyListeners != null) {
      for(final PropertyListener propertyListener : keyListeners) {
        propertyListener.settingChanged(key, value, oldValue);
        if(suppressNotify != 0)
          return;
      }
    }
  }

  /**
   * Retrieve the named setting (if possible)
   *
   * @param key The setting name
   * @return The stored value, or "" if no value is available
   */
  public static String getSetting(String key) {
    try {
      return readSetting(key);
    } catch (Exception e) {
      Dialogs.showError(Localizer.localize(strings[1]) + strings[2] + key);
    }
    return "";     // return something usable
  }

  /**
   * Store a named value into the settings file
   *
   * @param key          The setting name
   * @param settingValue The supplied value
   */
  public static void setSetting(String key, String settingValue) {
    try {
      writeSetting(key, settingValue);
    } catch (IOException e) {
      if (!ioErrorReported) {
        Dialogs.showMessage(Localizer.localize(strings[3]));
        ioErrorReported = true;
      }
    } catch (Exception e) {
      Dialogs.showError(Localizer.localize(strings[1]) + strings[2] + key);
    }
  }

  /**
   * The generic setting read method - from file when necessary
   *
   * @param key The setting name - must be one of the known settings, else error
   * @return The setting value (or default, if not stored)
   * @throws Exception If an unknown setting is requested
   */
  private static String readSetting(String key)
      throws Exception {
    // check the setting name
    if (!isKnownKey(key)) {
      StringBuffer lastError = new StringBuffer(Localizer.localize(strings[0]));
      lastError.append(key);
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

    if (!properties.containsKey(key))
      loadDefault(key);	// return the default

    return properties.getProperty(key);
  }

  /**
   * Generic setting write method
   *
   * @param key   The setting name - must be one of the known settings, else error
   * @param value The value to be stored
   * @throws Exception If an unknown name was supplied
   */
  private static void writeSetting(String key, String value)
      throws Exception {
    // check the setting name
    if (!isKnownKey(key))
      throw new Exception(Localizer.localize(strings[0]));

    if (properties == null)
      readSetting(key);	// load the settings file before changing it
    String original = properties.getProperty(key);
    properties.setProperty(key, value);
    saveFile();
    notifyListeners(key, value, original);
  }

  /**
   * @return True if the key string is a known setting name
   */
  private static boolean isKnownKey(String key) {
    return key.equals(strings[50])
        || key.equals(strings[52])
        || key.equals(strings[51])
        || key.equals(strings[5])
        || key.equals(strings[35])
        || key.equals(strings[20])
        || key.equals(strings[7])
        || key.equals(strings[24])
        || key.equals(strings[37])
        || key.equals(strings[4])
        || key.equals(strings[13])
        || key.equals(strings[57])
        || key.equals(strings[42])
        || key.equals(strings[18])
        || key.equals(strings[47])
        || key.equals(strings[15])
        || key.equals(strings[16])
        || key.equals(strings[53])
        || key.equals(strings[25])
        || key.equals(strings[22])
        || key.equals(strings[8])
        || key.equals(strings[46])
        || key.equals(strings[12])
        || key.equals(strings[26])
        || key.equals(strings[43])
        || key.equals(strings[39])
        || key.equals(strings[27])
        || key.equals(strings[33])
        || key.equals(strings[55])
        || key.equals(strings[21])
        || key.equals(strings[48])
        || key.equals(strings[19])
        || key.equals(strings[38])
        || key.equals(strings[54])
        || key.equals(strings[49])
        || key.equals(strings[10])
        || key.equals(strings[44])
        || key.equals(strings[41])
        || key.equals(strings[9])
        || key.equals(strings[32])
        || key.equals(strings[14])
        || key.equals(strings[11])
        || key.equals(strings[36])
        || key.equals(strings[31])
        || key.equals(strings[30])
        || key.equals(strings[29])
        || key.equals(strings[23])
        || key.equals(strings[56])
        || key.equals(strings[40])
        || key.equals(strings[45])
        || key.equals(strings[34])
        || key.equals(strings[17])
        || key.equals(strings[28])
        || key.equals(strings[6])
    ;
  }

  /**
   * Return the default for the key presented
   *
   * @param key The (known) key
   * @return The corresponding value
   */
  public static String defaultValue(String key) {
    if (key.equals(strings[35]))
      return "";
    if (key.equals(strings[42]))
      return "";
    if (key.equals(strings[23]))
      return strings[70];
    if (key.equals(strings[17]))
      return "";
    if (key.equals(strings[5]))
      return zeroValue;
    if (key.equals(strings[7]))
      return "";
    if (key.equals(strings[20]))
      return DateFormats.getPattern(false);
    if (key.equals(strings[18]))
      return "";
    if (key.equals(strings[25]))
      return "";
    if (key.equals(strings[28]))
      return "";
    if (key.equals(strings[6]))
      return "";
    if (key.equals(strings[47]))
      return strings[66];
    if (key.equals(strings[53]))
      return secondDefault;
    if (key.equals(strings[8]))
      return thirdDefault;
    if (key.equals(strings[15]))
      return "";
    if (key.equals(strings[16]))
      return "";
    if (key.equals(strings[46]))
      return firstDefault;
    if (key.equals(strings[54]))
      return strings[65];
    if (key.equals(strings[49]))
      return strings[63];
    if (key.equals(strings[10]))
      return strings[65];
    if (key.equals(strings[44]))
      return strings[63];
    if (key.equals(strings[41]))
      return strings[65];
    if (key.equals(strings[9]))
      return strings[63];
    if (key.equals(strings[27]))
      return strings[69];
    if (key.equals(strings[33]))
      return strings[60];
    if (key.equals(strings[55]))
      return strings[61];
    if (key.equals(strings[21]))
      return strings[61];
    if (key.equals(strings[48]))
      return strings[73];
    if (key.equals(strings[19]))
      return strings[72];
    if (key.equals(strings[38]))
      return "";
    if (key.equals(strings[32]))
      return strings[62];
    if (key.equals(strings[14]))
      return strings[58];
    if (key.equals(strings[11]))
      return strings[64];
    if (key.equals(strings[36]))
      return strings[68];
    if (key.equals(strings[31]))
      return strings[71];
    if (key.equals(strings[30]))
      return strings[67];
    if (key.equals(strings[22]))
      return "";
    if (key.equals(strings[29]))
      return "";
    if (key.equals(strings[40]))
      return strings[59];
    return "";
  }

  /**
   * Fill in a default for the key
   *
   * @param key The (known) key
   */
  static void loadDefault(String key) {
    properties.setProperty(key, defaultValue(key));
  }

  /**
   * Load the settings file from disk into the "properties" object.
   *
   * @throws IOException Thrown when the file can't be read
   */
  private static void loadFile() throws IOException {
    String path = resolveFilePath(true);
    // if the settings file is missing, rename the file at the other known location to it
    File settingsFile = new File(path);
    if (!settingsFile.exists()) {
      File otherFile = new File(strings[79]);
      if (otherFile.exists())
        otherFile.renameTo(settingsFile);
    }
    try (FileInputStream in = new FileInputStream(path)) {
      properties.load(in);
    }
  }

  /**
   * Dump the properties object to the associated file
   *
   * @throws IOException If there is a problem creating/writing the file
   */
  private static void saveFile() throws IOException {
    String path = resolveFilePath(false);
    try (FileOutputStream store = new FileOutputStream(path)) {
      properties.store(store, "");
    }
  }

  public static void save() {
    try {
      saveFile();
    } catch (IOException e) {
      Dialogs.showMessage(Localizer.localize(strings[3]));
    }

  }

  private static String stripSpaces(String name) {
    StringBuffer filename = new StringBuffer();
    int length = name.length();
    for (int ix = 0; ix < length; ix++) {
      char c = name.charAt(ix);
      if (c != ' ')
        filename.append(c);
    }
    return filename.toString();
  }

  /**
   * Construct the final file name to be used by "properties" as a string
   *
   * @return The final path/filename string
   */
  private static String resolveFilePath(boolean forReading) {
    String baseName = strings[76];
    try {
      baseName = System.getProperty(strings[77]);	// the property may be undefined/protected
    } catch (Exception e) {
    }
    String directory = ensureDirectory();
    String fallbackDir = strings[78] + fileSeparator;	// fall-back location
    String strippedName = stripSpaces(baseName);
    String fileName = strippedName + fileSuffix;

    String folder = (directory.equals("")) ? fallbackDir : directory;
    String filePath = folder + fileName;

    File file = new File(filePath);
    if (forReading && !file.exists()) {
      // no file for this name, so check for the default file
      File defaultFile = new File(fallbackDir + profileName + fileSuffix);
      if (!defaultFile.exists())
        filePath = "";
    }
    return filePath;
  }

  /**
   *
   * @return the directory path or "" if the OS cannot create the directory
   */
  public static String ensureDirectory(){
    String path = (strings[74].isEmpty() ? "" : System.getProperty(strings[74])) + fileSeparator + strings[75] + fileSeparator;
    File directory = new File(path);
    if (!directory.exists()){
      if (directory.mkdir()){
        return path;
      } else{
        return "";
      }
    } else{
      return path;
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
    char[] chars = text.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x5b;
    return chars;
  }


  private static String decodeText(char[] chars) {
    int length = chars.length;
    for (int ix = 0; ix < length; ix++) {
      switch (ix % 5) {
        case 0:
          chars[ix] ^= 48;
          break;
        case 1:
          chars[ix] ^= 35;
          break;
        case 2:
          chars[ix] ^= 30;
          break;
        case 3:
          chars[ix] ^= 123;
          break;
        default:
          chars[ix] ^= 91;
      }
    }
    return new String(chars).intern();
  }
}
