/* Stand-in for the host's resource service (the maker's code, not available): a ResourceBundle from the classpath and icons from a classpath folder. */
package com.ti.et.resourceManagement.factory;

import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

public final class ResourceManagementFactory {

    /** Bundle and icon folder of the host's "nav" delegate. */
    public static final String NAV_BUNDLE = "navstrings";
    public static final String NAV_ICONS = "/navicons/";

    private static final Logger LOG = Logger.getLogger(ResourceManagementFactory.class.getName());
    private static final Map<String, IResourceManagement> MANAGERS = new LinkedHashMap<String, IResourceManagement>();

    private ResourceManagementFactory() {
    }

    /** The resource manager of a bundle (base name on the classpath) and an icon folder; one instance per pair. */
    public static synchronized IResourceManagement getResourceManagement(String bundleName, String iconFolder) {
        String id = bundleName + "|" + iconFolder;
        IResourceManagement rm = MANAGERS.get(id);
        if (rm == null) {
            rm = new BundleResourceManagement(bundleName, iconFolder);
            MANAGERS.put(id, rm);
        }
        return rm;
    }

    /** Looks the key up in every resource manager created so far; null when none has it (used by MessageUtils). */
    public static String findMessage(String key) {
        List<IResourceManagement> all;
        synchronized (ResourceManagementFactory.class) {
            all = new ArrayList<IResourceManagement>(MANAGERS.values());
        }
        for (IResourceManagement rm : all) {
            String value = ((BundleResourceManagement) rm).find(key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /** The key code of a mnemonic text: a single letter or digit, or a number. */
    public static int toMnemonic(String value) {
        if (value == null || value.trim().length() == 0) {
            return KeyEvent.VK_UNDEFINED;
        }
        String v = value.trim();
        if (v.length() > 1) {
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                // use the first character
            }
        }
        return KeyEvent.getExtendedKeyCodeForChar(Character.toUpperCase(v.charAt(0)));
    }

    private static final class BundleResourceManagement implements IResourceManagement {
        private static final Pattern SIZE = Pattern.compile("(\\d{1,3})\\.\\w+$");

        private final String bundleName;
        private final String iconFolder;
        private final ResourceBundle bundle;
        private final Map<String, ImageIcon> icons = new HashMap<String, ImageIcon>();

        BundleResourceManagement(String bundleName, String iconFolder) {
            this.bundleName = bundleName;
            String folder = iconFolder == null ? "/" : iconFolder;
            if (!folder.startsWith("/")) {
                folder = "/" + folder;
            }
            if (!folder.endsWith("/")) {
                folder = folder + "/";
            }
            this.iconFolder = folder;
            ResourceBundle b = null;
            try {
                b = ResourceBundle.getBundle(bundleName);
            } catch (MissingResourceException e) {
                LOG.warning("String bundle not found on the classpath: " + bundleName);
            }
            this.bundle = b;
        }

        String find(String key) {
            if (bundle == null || key == null || !bundle.containsKey(key)) {
                return null;
            }
            return bundle.getString(key);
        }

        public String lookupMessage(String key) {
            String value = find(key);
            if (value == null) {
                LOG.fine("Missing key in " + bundleName + ": " + key);
                return key;
            }
            return value;
        }

        public int lookupMnemonic(String key) {
            return toMnemonic(find(key));
        }

        public String getFormattedString(String key, Object[] args) {
            String pattern = lookupMessage(key);
            try {
                return MessageFormat.format(pattern, args);
            } catch (IllegalArgumentException e) {
                return pattern;
            }
        }

        public ImageIcon getImageIcon(String keyOrFileName) {
            String value = find(keyOrFileName);
            return createImageIcon(value != null ? value.trim() : keyOrFileName);
        }

        public synchronized ImageIcon createImageIcon(String fileName) {
            String name = fileName == null ? "" : fileName;
            ImageIcon icon = icons.get(name);
            if (icon == null) {
                URL url = name.length() == 0 ? null
                        : ResourceManagementFactory.class.getResource(name.startsWith("/") ? name : iconFolder + name);
                if (url != null) {
                    icon = new ImageIcon(url);
                } else {
                    icon = blankIcon(name);
                }
                icons.put(name, icon);
            }
            return icon;
        }

        public ImageIcon createNullIcon() {
            return blankIcon("");
        }

        private static ImageIcon blankIcon(String name) {
            int size = 16;
            Matcher m = SIZE.matcher(name);
            if (m.find()) {
                int s = Integer.parseInt(m.group(1));
                if (s >= 8 && s <= 128) {
                    size = s;
                }
            }
            return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
        }
    }
}
