/* Stand-in for the Nspire JDK's math renderer (host plug-in API, not available): draws a math/rich text string into an image. */
package com.ti.education.nspirejdk;

import java.awt.Dimension;
import java.awt.Image;

public interface IMathRenderer {

    enum Justification { LEFT, CENTER, RIGHT }

    Image renderMathString(String text, boolean wrap, int fontSize, int width, int height);

    Image renderMathString(String text, boolean wrap, int fontSize, int width, int height, Justification justification);

    Image renderMathString(String text, boolean wrap, int fontSize, int width, int height, Justification justification,
            int backgroundRGB);

    Dimension getRenderSize(String text, boolean wrap, int fontSize);

    Dimension getRenderSize(String text, boolean wrap, int fontSize, int maxWidth);

    String getPlainText(String richText);

    void dispose();
}
