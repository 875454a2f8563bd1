/* Stand-in for the host's preference service (the maker's code, not available): one .properties file per owner under the preferences folder, saved on each change. */
package com.ti.et.userPropertyManagement.implementation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class UserPropertyManagementFactory {

    private static final Logger LOG = Logger.getLogger(UserPropertyManagementFactory.class.getName());
    private static final Map<String, IUserPropertyManagement> INSTANCES = new HashMap<String, IUserPropertyManagement>();

    private UserPropertyManagementFactory() {
    }

    /** The preferences kept in folder/fileName(.properties); defaults (may be null) answer keys that were never set. */
    public static synchronized IUserPropertyManagement getUserPropertyManagement(String folder, String fileName,
            Properties defaults) {
        String name = fileName.endsWith(".properties") ? fileName : fileName + ".properties";
        File file = new File(folder == null ? "." : folder, name).getAbsoluteFile();
        IUserPropertyManagement upm = INSTANCES.get(file.getPath());
        if (upm == null) {
            upm = new FileUserPropertyManagement(file, defaults);
            INSTANCES.put(file.getPath(), upm);
        }
        return upm;
    }

    private static final class FileUserPropertyManagement implements IUserPropertyManagement {
        private final File file;
        private final Properties properties;

        FileUserPropertyManagement(File file, Properties defaults) {
            this.file = file;
            this.properties = defaults == null ? new Properties() : new Properties(defaults);
            if (file.isFile()) {
                InputStream in = null;
                try {
                    in = new FileInputStream(file);
                    properties.load(in);
                } catch (IOException e) {
                    LOG.log(Level.WARNING, "Cannot read preferences " + file, e);
                } finally {
                    close(in);
                }
            }
        }

        public synchronized String getUserProperty(String key) {
            return properties.getProperty(key);
        }

        public synchronized void setUserProperty(String key, String value) {
            if (value == null) {
                properties.remove(key);
            } else {
                properties.setProperty(key, value);
            }
            save();
        }

        public synchronized String getString(String key, String defaultValue) {
            return properties.getProperty(key, defaultValue);
        }

        public synchronized int getInteger(String key, int defaultValue) {
            String value = properties.getProperty(key);
            if (value != null) {
                try {
                    return Integer.parseInt(value.trim());
                } catch (NumberFormatException e) {
                    LOG.fine("Not a number for " + key + ": " + value);
                }
            }
            return defaultValue;
        }

        public void setInteger(String key, int value) {
            setUserProperty(key, Integer.toString(value));
        }

        public String getUserDataPath() {
            return file.getParent();
        }

        private void save() {
            OutputStream out = null;
            try {
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory()) {
                    dir.mkdirs();
                }
                out = new FileOutputStream(file);
                properties.store(out, null);
            } catch (IOException e) {
                LOG.log(Level.WARNING, "Cannot save preferences " + file, e);
            } finally {
                close(out);
            }
        }

        private static void close(java.io.Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
