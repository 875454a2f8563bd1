/* Stand-in for the host program's PlugInManager (host app framework, not available): loads the Review workspace's plug-ins, the first commit's ActivityTablePlugin and TestPlugIn. */
package com.ti.et.phoenix.app;

import com.ti.education.nspirejdk.IPlugIn;

import java.io.IOException;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PlugInManager {

    private static final Logger LOG = Logger.getLogger(PlugInManager.class.getName());

    /** The plug-ins of the program, by class name. */
    private static final String[] PLUGINS = {
        "com.ti.et.reviewws.contributionListPlugin.ActivityTablePlugin",
        "com.ti.et.reviewws.testplugin.TestPlugIn",
    };

    /** Class loaders of plug-ins loaded from outside the program's class path (none in this stand-in). */
    public static final List<URLClassLoader> urlClassLoaders = new ArrayList<URLClassLoader>();

    /** Creates and initialises each plug-in (each registers its data view extensions). */
    public void init() {
        for (String className : PLUGINS) {
            try {
                Object plugIn = Class.forName(className, true, getClass().getClassLoader()).getDeclaredConstructor().newInstance();
                ((IPlugIn) plugIn).init();
            } catch (ReflectiveOperationException | ClassCastException | LinkageError ex) {
                LOG.log(Level.SEVERE, "cannot load plug-in " + className, ex);
            }
        }
    }

    /** Forgets the plug-in class loaders. */
    public static void clear() {
        synchronized (urlClassLoaders) {
            for (URLClassLoader loader : urlClassLoaders) {
                try {
                    loader.close();
                } catch (IOException ex) {
                    LOG.log(Level.FINE, "cannot close " + loader, ex);
                }
            }
            urlClassLoaders.clear();
        }
    }
}
