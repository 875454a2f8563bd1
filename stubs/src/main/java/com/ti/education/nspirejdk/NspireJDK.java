/* Stand-in for the Nspire JDK's registry (host plug-in API, not available): keeps the registered data views, listeners, math engine, fonts and display flags, and calls the listeners. */
package com.ti.education.nspirejdk;

import com.ti.education.nspirejdk.activity.IActivityExtension;
import com.ti.education.nspirejdk.activity.IActivityExtensionFactory;
import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.education.nspirejdk.activity.datatypes.ChoiceConverter;
import com.ti.education.nspirejdk.activity.datatypes.ChoicesConverter;
import com.ti.education.nspirejdk.activity.datatypes.GenericActivityTypeConverter;
import com.ti.education.nspirejdk.math.IMathEngine;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NspireJDK {

    private static final Set<IActivityExtensionFactory> EXTENSIONS = new LinkedHashSet<IActivityExtensionFactory>();
    private static final List<IClassConfigListener> CLASS_CONFIG_LISTENERS = new ArrayList<IClassConfigListener>();
    private static final List<SendTableListener> SEND_TABLE_LISTENERS = new ArrayList<SendTableListener>();
    private static final List<INspirePluginProxy> PLUGIN_PROXIES = new ArrayList<INspirePluginProxy>();
    private static final Map<Class<?>, IMathEngine> MATH_ENGINES = new HashMap<Class<?>, IMathEngine>();
    private static final IActivityTypeConverter CHOICE = new ChoiceConverter();
    private static final IActivityTypeConverter CHOICES = new ChoicesConverter();
    private static final IActivityTypeConverter GENERIC = new GenericActivityTypeConverter();

    private static boolean showingCorrect;
    private static IStandardFont standardFont;
    private static Frame mainFrame;
    private static IActivityExtension extensionChangedContrSelection;

    private NspireJDK() {
    }

    // Data views

    public static synchronized void registerActivityExtension(IActivityExtensionFactory factory) {
        if (factory != null) {
            EXTENSIONS.add(factory);
        }
    }

    public static synchronized Set<IActivityExtensionFactory> getActivityExtensions() {
        return Collections.unmodifiableSet(new LinkedHashSet<IActivityExtensionFactory>(EXTENSIONS));
    }

    public static synchronized void cleanActivityExtensions() {
        EXTENSIONS.clear();
        extensionChangedContrSelection = null;
    }

    /** Remembers the data view whose contribution selection changed last (null: none). */
    public static void setExtensionChangedContrSelection(IActivityExtension extension) {
        extensionChangedContrSelection = extension;
    }

    // Contributions

    /** @return the converter for the kind of the contribution (choice, choices, the others), or null for no contribution */
    public static IActivityTypeConverter getActivityTypeConverterForContribution(String contribution) {
        if (contribution == null) {
            return null;
        }
        String kind = GenericActivityTypeConverter.getKind(contribution);
        if ("choice".equals(kind)) {
            return CHOICE;
        }
        if ("choices".equals(kind)) {
            return CHOICES;
        }
        return GENERIC;
    }

    /** @return true when the contribution holds no answer: empty, choice(_), choices({}), text(""), expression() */
    public static boolean isNullContribution(String contribution) {
        if (contribution == null) {
            return true;
        }
        String value = contribution.trim();
        if (GenericActivityTypeConverter.getKind(value) != null) {
            value = value.substring(value.indexOf('(') + 1, value.length() - 1).trim();
        }
        value = value.replace("\"", "").replace("{", "").replace("}", "").replace("_", "").trim();
        return value.length() == 0;
    }

    // Display flags and listeners

    public static boolean isShowingCorrect() {
        return showingCorrect;
    }

    public static void fireShowingCorrectChanged(boolean newFlag) {
        showingCorrect = newFlag;
        for (IClassConfigListener listener : new ArrayList<IClassConfigListener>(CLASS_CONFIG_LISTENERS)) {
            listener.showingCorrectChanged(newFlag);
        }
        // the pages show the correct answers or not
        if (mainFrame != null) {
            mainFrame.repaint();
        }
    }

    public static void fireNameFormatChanged() {
        for (IClassConfigListener listener : new ArrayList<IClassConfigListener>(CLASS_CONFIG_LISTENERS)) {
            listener.nameFormatChanged();
        }
    }

    public static synchronized void addClassConfigListener(IClassConfigListener listener) {
        if (listener != null && !CLASS_CONFIG_LISTENERS.contains(listener)) {
            CLASS_CONFIG_LISTENERS.add(listener);
        }
    }

    public static synchronized void removeClassConfigListener(IClassConfigListener listener) {
        CLASS_CONFIG_LISTENERS.remove(listener);
    }

    // Sending tables into documents

    public static synchronized void addSendTableListener(SendTableListener listener) {
        if (listener != null && !SEND_TABLE_LISTENERS.contains(listener)) {
            SEND_TABLE_LISTENERS.add(listener);
        }
    }

    public static synchronized void removeSendTableListener(SendTableListener listener) {
        SEND_TABLE_LISTENERS.remove(listener);
    }

    /** Sends a table (column names, then all values comma separated) to the registered send-table listeners. */
    public static void fireSendTable(SendTableEvent event) {
        List<SendTableListener> listeners;
        synchronized (NspireJDK.class) {
            listeners = new ArrayList<SendTableListener>(SEND_TABLE_LISTENERS);
        }
        for (SendTableListener listener : listeners) {
            listener.sendTable(event);
        }
    }

    public static synchronized void addINspirePluginProxy(INspirePluginProxy proxy) {
        if (proxy != null && !PLUGIN_PROXIES.contains(proxy)) {
            PLUGIN_PROXIES.add(proxy);
        }
    }

    public static synchronized void removeINspirePluginProxy(INspirePluginProxy proxy) {
        PLUGIN_PROXIES.remove(proxy);
    }

    /** @return the registered proxy with the given name, or null */
    public static synchronized INspirePluginProxy getINspirePluginProxy(String name) {
        for (INspirePluginProxy proxy : PLUGIN_PROXIES) {
            if (proxy.getName() != null && proxy.getName().equals(name)) {
                return proxy;
            }
        }
        return null;
    }

    // Engine, fonts, frame

    public static synchronized void installMathEngine(Class<IMathEngine> type, IMathEngine engine) {
        MATH_ENGINES.put(type, engine);
    }

    public static synchronized IMathEngine getMathEngine() {
        return MATH_ENGINES.get(IMathEngine.class);
    }

    public static IStandardFont getStandardFont() {
        return standardFont;
    }

    /** @throws IllegalStateException when the standard font was already set */
    public static void setStandardFont(IStandardFont font) {
        if (standardFont != null) {
            throw new IllegalStateException("The standard font is already set");
        }
        standardFont = font;
    }

    public static Frame getMainFrame() {
        return mainFrame;
    }

    public static void setMainFrame(Frame frame) {
        mainFrame = frame;
    }
}
