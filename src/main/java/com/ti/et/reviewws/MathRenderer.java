/*
 * Measures and draws plain text into ARGB images in a plain sans-serif font of the given size.
 * Both paths split the text into lines through layoutLines, which breaks on line endings and, when
 * wrapping, on spaces. getRenderSize measures those lines plus a margin. render sizes its image
 * from that result unless a width or height is given, then draws each line in black with the
 * chosen justification. Nothing is cached between calls.
 */
package com.ti.et.reviewws;

import com.ti.education.nspirejdk.IMathRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders the text of a question or a response of a document into an image with
 * Java2D: plain text, one or more lines, wrapped at word boundaries to the width
 * given. One renderer serves the models of one opened document.
 */
public class MathRenderer implements IMathRenderer {

    /**
     * Blank pixels kept on every side; sizes add twice this, so text 60 px wide needs an image 64
     * px wide.
     */
    private static final int MARGIN = 2;

    private final long execContextId;

    /**
     * @param execContextId the execution context of the document whose texts are rendered
     */
    public MathRenderer(long execContextId) {
        this.execContextId = execContextId;
    }

    public Image renderMathString(String text, boolean wrap, int fontSize, int width, int height) {
        // Left justified with no background, so pixels not covered by text stay transparent.
        return renderMathString(text, wrap, fontSize, width, height, Justification.LEFT);
    }

    public Image renderMathString(String text, boolean wrap, int fontSize, int width, int height,
            Justification justification) {
        return render(text, wrap, fontSize, width, height, justification, null);
    }

    public Image renderMathString(String text, boolean wrap, int fontSize, int width, int height,
            Justification justification, int backgroundRGB) {
        // new Color(int) ignores any alpha bits, so this background is always opaque.
        return render(text, wrap, fontSize, width, height, justification, new Color(backgroundRGB));
    }

    public Dimension getRenderSize(String text, boolean wrap, int fontSize) {
        // A width of -1 makes the layout width negative, which turns wrapping off and leaves the
        // width uncapped.
        return getRenderSize(text, wrap, fontSize, -1);
    }

    public Dimension getRenderSize(String text, boolean wrap, int fontSize, int maxWidth) {
        FontMetrics metrics = getMetrics(fontSize);
        // The margins come out of the width left for the text: maxWidth 100 wraps at 96 px.
        List<String> lines = layoutLines(getPlainText(text), wrap, metrics, maxWidth - 2 * MARGIN);
        int textWidth = 0;
        for (String line : lines) {
            textWidth = Math.max(textWidth, metrics.stringWidth(line));
        }
        int width = textWidth + 2 * MARGIN;
        if (maxWidth > 0) {
            width = Math.min(width, maxWidth);
        }
        // Never below 1 by 1; an empty or null text still lays out as one empty line, so its
        // height is one line height plus 4.
        return new Dimension(Math.max(1, width), Math.max(1, lines.size() * metrics.getHeight() + 2 * MARGIN));
    }

    /** The text without markup: the texts given to this renderer are plain already. */
    public String getPlainText(String richText) {
        return richText == null ? "" : richText;
    }

    /** Nothing to release: every image is drawn on its own. */
    public void dispose() {
    }

    private Image render(String text, boolean wrap, int fontSize, int width, int height,
            Justification justification, Color background) {
        Dimension size = getRenderSize(text, wrap, fontSize, width);
        // A width or height of zero or less means the measured size; the measurement is capped by
        // width when width is positive.
        int imageWidth = width > 0 ? width : size.width;
        int imageHeight = height > 0 ? height : size.height;
        BufferedImage image = new BufferedImage(Math.max(1, imageWidth), Math.max(1, imageHeight),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            if (background != null) {
                g.setColor(background);
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
            }
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setFont(getFont(fontSize));
            g.setColor(Color.BLACK);
            FontMetrics metrics = g.getFontMetrics();
            int y = MARGIN + metrics.getAscent();
            // Lines are laid out again for the actual image width; for a measured width that is
            // the longest line's width, so no new breaks appear.
            for (String line : layoutLines(getPlainText(text), wrap, metrics, imageWidth - 2 * MARGIN)) {
                int lineWidth = metrics.stringWidth(line);
                int x = MARGIN;
                if (justification == Justification.CENTER) {
                    x = Math.max(MARGIN, (imageWidth - lineWidth) / 2);
                } else if (justification == Justification.RIGHT) {
                    x = Math.max(MARGIN, imageWidth - MARGIN - lineWidth);
                }
                g.drawString(line, x, y);
                y += metrics.getHeight();
            }
        } finally {
            g.dispose();
        }
        return image;
    }

    private static Font getFont(int fontSize) {
        return new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(1, fontSize));
    }

    private static FontMetrics getMetrics(int fontSize) {
        // A scratch 1 by 1 image supplies font metrics when no image has been created yet.
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        try {
            return g.getFontMetrics(getFont(fontSize));
        } finally {
            g.dispose();
        }
    }

    /** The lines of the text; with wrap, words are moved to the next line past the width. */
    private static List<String> layoutLines(String text, boolean wrap, FontMetrics metrics, int width) {
        List<String> lines = new ArrayList<String>();
        // The limit -1 keeps trailing empty strings, so a text ending in a line break gets a final
        // empty line.
        for (String paragraph : text.split("\r\n|\r|\n", -1)) {
            // A paragraph that fits stays one line, as does any paragraph when wrapping is off or
            // no positive width is known.
            if (!wrap || width <= 0 || metrics.stringWidth(paragraph) <= width) {
                lines.add(paragraph);
                continue;
            }
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                // A word always goes onto an empty line even if it is wider than the width, so a
                // long word is never split and that line can exceed the width.
                if (line.length() > 0 && metrics.stringWidth(candidate) > width) {
                    lines.add(line.toString());
                    line.setLength(0);
                    line.append(word);
                } else {
                    line.setLength(0);
                    line.append(candidate);
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
