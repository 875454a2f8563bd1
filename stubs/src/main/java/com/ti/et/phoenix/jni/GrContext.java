/* Stand-in for the host's native graphics context (TI-Nspire engine, not available): draws with the Java2D graphics it is given. */
package com.ti.et.phoenix.jni;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

public class GrContext {

    private Graphics2D mGraphics;

    public GrContext(int mode) {
    }

    public void setGraphics(Graphics2D graphics) {
        mGraphics = graphics;
    }

    public void begin() {
    }

    public void end() {
    }

    public void setColorRGB(int red, int green, int blue) {
        if (mGraphics != null) {
            mGraphics.setColor(new Color(red, green, blue));
        }
    }

    public void fillRect(int x, int y, int width, int height) {
        if (mGraphics != null) {
            mGraphics.fillRect(x, y, width, height);
        }
    }

    /** Lets go of the graphics. */
    public void DestroyGC() {
        mGraphics = null;
    }

    /** @return the font described by the text (e.g. "Serif-BOLD-12"), the default font when there is none */
    public static Font loadFont(String description) {
        if (description == null || description.trim().length() == 0 || description.startsWith("#")) {
            return new Font(Font.SANS_SERIF, Font.PLAIN, 12);
        }
        return Font.decode(description.trim());
    }
}
