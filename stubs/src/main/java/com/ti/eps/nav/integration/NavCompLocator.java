/* Stand-in for the host's component locator (Navigator host, not available): the one place the workspaces get the host's services from. */
package com.ti.eps.nav.integration;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.queue.ParticipantStatusManager;
import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.et.phoenix.app.Application;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class NavCompLocator {
    private static final NavCompLocator INSTANCE = new NavCompLocator();

    private final Gui gui = new Gui();
    private final AppUtils appUtils = new AppUtils();
    private final SupportedFilesService supportedFilesService = new SupportedFilesService();

    public static NavCompLocator getInstance() {
        return INSTANCE;
    }

    /** False: this is the Navigator program, not the ClassLink one. */
    public static boolean isClassLinkApp() {
        return false;
    }

    public SelectionManager getAppSelectionManager() {
        return SelectionManager.getAppSelectionManager();
    }

    public INavDataStoreService getNavDataStoreService() {
        return NavOneHomeFactory.getInstance().getNavDataStoreService();
    }

    public HostModelManager getHostModelManager() {
        return HostModelManager.getInstance();
    }

    public PropertyManager getPropertyManager() {
        return PropertyManager.getInstance();
    }

    public ParticipantStatusManager getParticipantStatusManager() {
        return ParticipantStatusManager.getInstance();
    }

    public Gui getGui() {
        return gui;
    }

    public AppUtils getAppUtils() {
        return appUtils;
    }

    public SupportedFilesService getSuportedFilesService() {
        return supportedFilesService;
    }

    /** Small GUI services of the host. */
    public static class Gui {
        /** The icon with this file name in the class workspace's icon folder; a blank icon when missing. */
        public ImageIcon createImageIcon(String fileName) {
            if (ResUtilsConfigurator.getResourceManagement() != null && fileName != null) {
                return ResUtilsConfigurator.getResourceManagement().createImageIcon(fileName);
            }
            URL url = fileName == null ? null : NavCompLocator.class.getResource("/classroomicons/" + fileName);
            if (url != null) {
                return new ImageIcon(url);
            }
            Image blank = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
            return new ImageIcon(blank);
        }

        /** The icon with this file name, scaled to size x size when it has another size. */
        public ImageIcon createImageIcon(String fileName, int size) {
            ImageIcon icon = createImageIcon(fileName);
            if (icon.getIconWidth() > 0 && (icon.getIconWidth() != size || icon.getIconHeight() != size)) {
                icon = new ImageIcon(icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
            }
            return icon;
        }

        /** Runs the job on the event dispatch thread, now if already there; waits for it when asked. */
        public void executeInEventDispatchThread(Runnable job, boolean wait) {
            if (SwingUtilities.isEventDispatchThread()) {
                job.run();
            } else if (wait) {
                try {
                    SwingUtilities.invokeAndWait(job);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
            } else {
                SwingUtilities.invokeLater(job);
            }
        }
    }

    /** The host's main window and platform. */
    public static class AppUtils {
        public JFrame getAppFrame() {
            return Application.getINSTANCE().getMainFrame();
        }

        public NavPlatformManagement getPlatformManagement() {
            return NavPlatformManagement.getInstance();
        }
    }

    /** The file system of the handhelds: paths are "/"-separated, the root is "/". */
    public static class SupportedFilesService {
        public String getPathSeparator() {
            return "/";
        }

        public String getRoot() {
            return "/";
        }
    }
}
