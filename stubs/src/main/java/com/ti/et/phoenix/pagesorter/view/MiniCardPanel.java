/* Stand-in for the host's page thumbnail (TI-Nspire document engine, not available): a small card of one page drawn with Java2D, with its number; shown in the page sorter tree. */
package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.document.view.CardViewer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class MiniCardPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private static final int CARD_WIDTH = 96;
    private static final int CARD_HEIGHT = 72;
    private static final int LABEL_WIDTH = 22;

    private Document mDoc;
    private final int mCardIndex;
    private boolean mActive;
    private boolean mSelected;
    private String mLabel = "";

    /** The thumbnail of the page with the 0-based index over all problems. */
    public MiniCardPanel(ADocumentApplication app, Document doc, int cardIndex) {
        mDoc = doc;
        mCardIndex = cardIndex;
        setOpaque(false);
        setPreferredSize(new Dimension(LABEL_WIDTH + CARD_WIDTH + 8, CARD_HEIGHT + 8));
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setMiniCardLabel(String label) {
        mLabel = label == null ? "" : label;
    }

    public void clear() {
        mDoc = null;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            g.setColor(isEnabled() ? Color.DARK_GRAY : Color.GRAY);
            g.drawString(mLabel, 4, 4 + CARD_HEIGHT / 2);
            int x = LABEL_WIDTH;
            int y = 4;
            ExecutionContext context = mDoc == null || mDoc.getWnd() == null ? null : mDoc.getWnd().getExecContext();
            int problem = 0;
            int page = 0;
            if (context != null) {
                int index = mCardIndex;
                for (ExecutionContext.Problem p : context.getProblems()) {
                    problem++;
                    if (index < p.pages.size()) {
                        page = index + 1;
                        break;
                    }
                    index -= p.pages.size();
                }
            }
            CardViewer.paintCard(g, x, y, CARD_WIDTH, CARD_HEIGHT, context, problem, page, null, true, 100);
            if (mActive || mSelected) {
                Color highlight = UIManager.getColor("Tree.selectionBackground");
                g.setColor(highlight == null ? new Color(0x30, 0x70, 0xD0) : highlight);
                g.setStroke(new BasicStroke(mActive ? 3f : 1.5f));
                g.drawRect(x - 2, y - 2, CARD_WIDTH + 3, CARD_HEIGHT + 3);
            }
        } finally {
            g.dispose();
        }
    }
}
