/* Stand-in for the Navigator host's GUI utilities (not available): loads an image from the program's icon folders. */
package com.ti.eps.nav.host.gui.utilities;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

public class GuiUtils {

    private static final String[] FOLDERS = {"/", "/portfolioicons/", "/classroomicons/", "/reviewicons/"};

    private GuiUtils() {
    }

    /** The image of that file name in one of the icon folders on the class path, or null. */
    public static Image loadImage(String fileName) {
        for (String folder : FOLDERS) {
            URL url = GuiUtils.class.getResource(folder + fileName);
            if (url != null) {
                return new ImageIcon(url).getImage();
            }
        }
        return null;
    }
}
