/* Stand-in for the host's card viewer (TI-Nspire document engine, not available): the view of a document window; draws the current page as a card with Java2D (document name, page number, title, text, questions and choices, their correct answers while Show Correct Answer is on), at the workspace's scale in the handheld view and with its text boldness in the computer view. */
package com.ti.et.phoenix.document.view;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.document.view.tabbedViewer.TabDocComponent;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

public class CardViewer extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Background around the cards. */
    public static Color backgroundColor = new Color(0xE4, 0xE8, 0xEE);

    private static final Color CARD_BORDER = new Color(0x90, 0x98, 0xA8);
    private static final Color HEADER = new Color(0x40, 0x50, 0x70);
    private static final Color CORRECT = new Color(0x00, 0x80, 0x30);
    private static final int HANDHELD_WIDTH = 320;

    private final DocController mWindow;
    private final JPanel mCardPage;
    private final CardArea mCardArea;
    private final TabDocComponent mTabDocComponent;

    public CardViewer(DocController window) {
        super(new BorderLayout());
        mWindow = window;
        mCardPage = new CardPage();
        mCardPage.setName("cardPage");
        mCardArea = new CardArea();
        mCardArea.setInternalComponent(mCardPage);
        mTabDocComponent = new TabDocComponent(mCardArea);
        add(mTabDocComponent, BorderLayout.CENTER);
        setName(window.getName());
    }

    /** @return the panel that draws the current page */
    public JPanel getContentPane() {
        return mCardPage;
    }

    public CardArea getCardArea() {
        return mCardArea;
    }

    public TabDocComponent getTabDocComponent() {
        return mTabDocComponent;
    }

    public DocController getWindow() {
        return mWindow;
    }

    /** A reviewed document is only looked at: the stand-in card has no editing listeners to remove. */
    public void removeListenersReview() {
    }

    /**
     * Draws the page of the context (1-based problem and page) as a card in the rectangle, its text at the boldness
     * (percent: 100 plain, more draws the letters' outlines thicker).
     */
    public static void paintCard(Graphics2D g, int x, int y, int width, int height, ExecutionContext context,
            int problem, int page, String documentName, boolean mini, double boldness) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(x, y, width, height);
        g.setColor(CARD_BORDER);
        g.drawRect(x, y, width - 1, height - 1);
        Shape oldClip = g.getClip();
        g.clipRect(x + 1, y + 1, width - 2, height - 2);
        int margin = Math.max(3, width / 40);
        int textWidth = width - 2 * margin;
        int line = y + margin;
        Font base = new Font("SansSerif", Font.PLAIN, Math.max(mini ? 7 : 10, height / (mini ? 9 : 22)));
        ExecutionContext.Page content = context == null ? null : context.getPage(problem, page);
        if (!mini) {
            Font header = base.deriveFont(Font.BOLD);
            g.setFont(header);
            g.setColor(HEADER);
            String name = (documentName == null ? "" : documentName) + "   " + problem + "." + page;
            line += g.getFontMetrics().getAscent();
            g.drawString(name, x + margin, line);
            if (context != null && context.getPageCount() > 0) {
                String count = (context.getOverallIndex(problem, page) + 1) + " / " + context.getPageCount();
                g.drawString(count, x + width - margin - g.getFontMetrics().stringWidth(count), line);
            }
            line += g.getFontMetrics().getDescent() + margin;
            g.setColor(CARD_BORDER);
            g.drawLine(x + margin, line, x + width - margin, line);
            line += margin;
        }
        g.setColor(Color.BLACK);
        if (content == null) {
            g.setFont(base.deriveFont(Font.ITALIC));
            drawLines(g, wrap(g.getFontMetrics(), "(no page)", textWidth), x + margin, line, boldness);
        } else {
            if (content.title != null && content.title.length() > 0) {
                g.setFont(base.deriveFont(Font.BOLD, base.getSize2D() * 1.15f));
                line = drawLines(g, wrap(g.getFontMetrics(), content.title, textWidth), x + margin, line, boldness);
            }
            g.setFont(base);
            if (content.text != null && content.text.length() > 0) {
                line = drawLines(g, wrap(g.getFontMetrics(), content.text, textWidth), x + margin, line + margin,
                        boldness);
            }
            boolean showCorrect = NspireJDK.isShowingCorrect();
            for (Document.Question question : content.questions) {
                line = drawLines(g, wrap(g.getFontMetrics(), question.getText(), textWidth), x + margin, line + margin,
                        boldness);
                // the correct answer: the numbers of the correct choices (comma separated), or the answer text
                List<String> correct = Arrays.asList(question.getCorrect().replace(" ", "").split(","));
                int number = 0;
                for (String choice : question.getChoices()) {
                    String label = (number < 26 ? String.valueOf((char) ('A' + number)) : Integer.toString(number + 1))
                            + "   " + choice;
                    number++;
                    boolean key = showCorrect && correct.contains(Integer.toString(number));
                    g.setColor(key ? CORRECT : Color.BLACK);
                    line = drawLines(g, wrap(g.getFontMetrics(), (key ? "\u2713 " : "") + label, textWidth - 2 * margin),
                            x + 3 * margin, line, boldness);
                }
                if (showCorrect && question.getChoices().isEmpty() && question.getCorrect().length() > 0) {
                    g.setColor(CORRECT);
                    line = drawLines(g, wrap(g.getFontMetrics(), "\u2713 " + question.getCorrect(),
                            textWidth - 2 * margin), x + 3 * margin, line, boldness);
                }
                g.setColor(Color.BLACK);
            }
        }
        g.setClip(oldClip);
    }

    private static int drawLines(Graphics2D g, List<String> lines, int x, int top, double boldness) {
        FontMetrics metrics = g.getFontMetrics();
        float weight = (float) (g.getFont().getSize2D() * (boldness - 100) / 2000);
        int y = top;
        for (String text : lines) {
            y += metrics.getAscent();
            g.drawString(text, x, y);
            if (weight > 0) {
                g.setStroke(new BasicStroke(weight));
                g.draw(g.getFont().createGlyphVector(g.getFontRenderContext(), text).getOutline(x, y));
            }
            y += metrics.getDescent() + metrics.getLeading();
        }
        return y;
    }

    /** Splits the text into lines no wider than the width (breaking at spaces, and inside words that are too long). */
    private static List<String> wrap(FontMetrics metrics, String text, int width) {
        List<String> lines = new ArrayList<String>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder current = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = current.length() == 0 ? word : current + " " + word;
                if (metrics.stringWidth(candidate) <= width || current.length() == 0 && word.length() <= 1) {
                    current.setLength(0);
                    current.append(candidate);
                    continue;
                }
                if (current.length() > 0) {
                    lines.add(current.toString());
                    current.setLength(0);
                }
                String rest = word;
                while (rest.length() > 1 && metrics.stringWidth(rest) > width) {
                    int cut = rest.length() - 1;
                    while (cut > 1 && metrics.stringWidth(rest.substring(0, cut)) > width) {
                        cut--;
                    }
                    lines.add(rest.substring(0, cut));
                    rest = rest.substring(cut);
                }
                current.append(rest);
            }
            lines.add(current.toString());
        }
        return lines;
    }

    /** The panel that draws the window's current page, as a 4:3 card centred in it. */
    private final class CardPage extends JPanel {

        private static final long serialVersionUID = 1L;

        CardPage() {
            setOpaque(true);
            setBackground(backgroundColor);
            setPreferredSize(new java.awt.Dimension(480, 360));
        }

        @Override
        protected void paintComponent(Graphics graphics) {
            super.paintComponent(graphics);
            Document document = mWindow.getDocument();
            if (document == null) {
                return;
            }
            int margin = 16;
            int width = Math.max(40, getWidth() - 2 * margin);
            int height = Math.max(30, getHeight() - 2 * margin);
            if (width * 3 > height * 4) {
                width = height * 4 / 3;
            } else {
                height = width * 3 / 4;
            }
            // the handheld view: a handheld screen (320 x 240) at the scale; the computer view: the text's boldness
            ADocumentApplication app = mWindow.getApplication();
            boolean handheld = mWindow.getDocumentMode().isDeviceMode();
            if (handheld && app != null) {
                width = (int) (HANDHELD_WIDTH * app.getHandheldScalingValue() / 100);
                height = width * 3 / 4;
            }
            Graphics2D g = (Graphics2D) graphics.create();
            try {
                paintCard(g, (getWidth() - width) / 2, (getHeight() - height) / 2, width, height,
                        mWindow.getExecContext(), document.getProblemId(), document.getPageId(),
                        document.getDocumentTitle(), false,
                        handheld || app == null ? 100 : app.getNormalBoldnessValue());
            } finally {
                g.dispose();
            }
        }
    }
}
