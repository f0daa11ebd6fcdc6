package com.brabeza.datedialog;

/**
 * Told by SettingsStore when a setting changes.
 */
public interface PropertyListener {
    /**
     * @param key      The setting's name
     * @param value    The new value
     * @param oldValue The value before
     */
    void settingChanged(String key, String value, String oldValue);
}
