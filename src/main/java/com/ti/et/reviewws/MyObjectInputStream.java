package com.ti.et.reviewws;

import com.ti.et.phoenix.app.PlugInManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URLClassLoader;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ObjectInputStream that uses the custom class loaders to load the class.
 */
class MyObjectInputStream extends ObjectInputStream  {

    private static final Logger LOG = Logger.getLogger(MyObjectInputStream.class.getName());
    
    public MyObjectInputStream(InputStream is) throws IOException {
        super(is);
    }
    
    @Override
    public Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        
        // c stays null unless some loader succeeds; null is what triggers the fallback below.
        Class c = null;
        try {
            // first try the context class loader
            c = Thread.currentThread().getContextClassLoader().loadClass(desc.getName());
        } catch (Exception ex) {
            // loop through the urlClassLoaders to find the correct class
            for (int i = 0; i < PlugInManager.urlClassLoaders.size(); i++) {
                // Plug-in loaders are tried in list order and the first one that loads the class
                // wins; misses are only logged at FINER.
                URLClassLoader loader = (URLClassLoader) PlugInManager.urlClassLoaders.get(i);
                try { 
                    c = loader.loadClass(desc.getName());
                    break;
                } catch (Exception newEx) { 
                    LOG.log(Level.FINER, "Class " + desc.getName() + " not found in " + loader);
                    // try the next loader
                }
            } 
        }
        // super.resolveClass also resolves primitive type names, which loadClass on a class loader
        // does not.
        if (c==null) {
            try {
                // try to use the superclass resolveClass method
                c = super.resolveClass(desc);
            }catch (Exception ex) {
            	LOG.log(Level.SEVERE, ex.getMessage(), ex);
            }
            if (c == null) {
                // Reached only when every loader failed; the superclass error was already logged
                // above.
                throw new ClassNotFoundException(desc.getName());
            }
        }
        
        return c;
    }
}
