/* Stand-in for the host program's Settings (host document settings, not available): a document's calculation settings; the system defaults are read from a file in the preferences folder when there is one. */
package com.ti.et.phoenix.settings;

import com.ti.et.phoenix.app.ProductConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Settings implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(Settings.class.getName());

    /** File of the system document settings in the preferences folder. */
    private static final String SYSTEM_SETTINGS_FILE = "SystemSettings.properties";

    private final Properties mValues = new Properties();

    /** The system document settings: those of the preferences file, or none set. */
    public static Settings getSystemSettingsFromFile() {
        Settings settings = new Settings();
        File file = new File(ProductConfig.getAppPrefsFolder(), SYSTEM_SETTINGS_FILE);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                settings.mValues.load(in);
            } catch (IOException ex) {
                LOG.log(Level.WARNING, "cannot read " + file, ex);
            }
        }
        return settings;
    }

    public String getValue(String key) {
        return mValues.getProperty(key);
    }

    public void setValue(String key, String value) {
        mValues.setProperty(key, value);
    }
}
