/* Stand-in for the navigator's Capture Class command (Navigator host, not available): captures the screen of every
 * logged-in handheld of the class in session into the screen capture window, and saves each as a PNG file in the
 * stacks folder. */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.education.commproxy.ICommproxyNodeScreen;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class ScreenCaptureAction extends NavigatorBaseAbstractAction {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(ScreenCaptureAction.class.getName());

    private String stacksSaveFolder;

    public ScreenCaptureAction(IResourceManagement resourceManager, String key) {
        super(resourceManager, key);
        if (key != null && key.equals(getValue(NAME))) {
            String text = (resourceManager == null) ? null : resourceManager.lookupMessage(key);
            putValue(NAME, (text == null || text.length() == 0 || text.equals(key)) ? "Capture Class" : text);
        }
    }

    /** The folder the captures are saved in. */
    public void setStacksSaveFolder(String folder) {
        stacksSaveFolder = folder;
    }

    @Override
    public void updateEnableState() {
        setEnabled(ClassSession.getCurrent() != null);
    }

    public void actionPerformed(ActionEvent e) {
        if (ClassSession.getCurrent() == null) {
            return;
        }
        NavNetCommProxy network = NavNetCommProxy.getInstance();
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
        for (INodeID node : network.getConnectedNodes()) {
            try {
                ICommproxyNodeScreen screen = network.getScreen(node, true);
                BufferedImage image = toBufferedImage(screen.getScreen());
                ScreenShotWindow.getInstance().addScreenCapture(image);
                save(image, node.getIDDisplayString() + "-" + stamp + ".png");
            } catch (Exception ex) {
                LOG.log(Level.WARNING, "cannot capture " + node.getIDDisplayString(), ex);
            }
        }
    }

    private void save(BufferedImage image, String name) {
        if (stacksSaveFolder == null) {
            return;
        }
        File folder = new File(stacksSaveFolder);
        folder.mkdirs();
        try {
            ImageIO.write(image, "png", new File(folder, name.replaceAll("[^A-Za-z0-9._-]", "_")));
        } catch (IOException e) {
            LOG.log(Level.WARNING, "cannot save the capture " + name, e);
        }
    }

    private static BufferedImage toBufferedImage(Image image) {
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        BufferedImage copy = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = copy.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return copy;
    }
}
