package com.brabeza.datedialog;

import com.brabeza.AppConfig;

/**
 * Takes over the program's settings.
 */
public interface SettingsApplier {
    /**
     * @param config The settings, may be null
     */
    void applySettings(AppConfig config);
}
