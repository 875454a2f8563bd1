/* Stand-in for the host's text length filter (the maker's code, not available): a DocumentFilter that keeps a text at most N characters long. */
package com.ti.et.phoenix.utils;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class DocumentSizeFilter extends DocumentFilter {

    private final int maxCharacters;

    public DocumentSizeFilter(int maxCharacters) {
        this.maxCharacters = maxCharacters;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
        replace(fb, offset, 0, text, attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        String t = text == null ? "" : text;
        int room = maxCharacters - (fb.getDocument().getLength() - length);
        if (t.length() > room) {
            Toolkit.getDefaultToolkit().beep();
            t = t.substring(0, Math.max(0, room));
        }
        fb.replace(offset, length, t, attrs);
    }
}
