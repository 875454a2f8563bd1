/* Stand-in for the host's 2D math editor (TI-Nspire engine, not available): a plain text field in a scroll pane; its text is the expression, and its parent is told of each change. */
package com.ti.et.phoenix.twodeditor;

import com.ti.et.phoenix.gui.NotifiableComponent;
import com.ti.et.phoenix.gui.NotifiableInterface;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class Scrollable2DEditor extends JScrollPane {

    private static final long serialVersionUID = 1L;

    /** The editor: its text is the expression (or the formatted text of a rich text editor). */
    public static class Editor2D extends JTextArea implements NotifiableComponent {

        private static final long serialVersionUID = 1L;
        private JComponent mUIParent;
        private NotifiableInterface mNotifiableParent;

        Editor2D(boolean multiline, boolean editable) {
            super(multiline ? 3 : 1, 12);
            setLineWrap(multiline);
            setWrapStyleWord(true);
            setEditable(editable);
            getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    changed();
                }

                public void removeUpdate(DocumentEvent e) {
                    changed();
                }

                public void changedUpdate(DocumentEvent e) {
                    changed();
                }
            });
        }

        private void changed() {
            if (mNotifiableParent != null) {
                mNotifiableParent.notifyChange(this);
            }
        }

        public void setUIParent(JComponent parent) {
            mUIParent = parent;
        }

        public void setNotifiableParent(NotifiableInterface parent) {
            mNotifiableParent = parent;
        }

        public String getExpression() {
            return getText();
        }

        public void setExpression(String expression) {
            setText(expression == null ? "" : expression);
        }

        public String getFormattedExpression() {
            return getText();
        }

        /** Sets the text; the plain editor shows the plain text. */
        public void setFormattedExpression(String formatted, String plain) {
            setText(plain != null ? plain : (formatted == null ? "" : formatted));
        }
    }

    private final Editor2D mEditor;

    /**
     * @param richText    a rich text (several lines) editor rather than a math one
     * @param precision   display precision (unused by the plain editor)
     * @param editable    whether the user may type in it
     */
    public Scrollable2DEditor(boolean richText, long precision, boolean editable, boolean sketchArea, boolean secure) {
        mEditor = new Editor2D(richText, editable);
        setViewportView(mEditor);
        setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        setVerticalScrollBarPolicy(richText ? ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
                : ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    }

    public Editor2D get2DEditor() {
        return mEditor;
    }
}
