/* Stand-in for the host's JTextFieldLimiter (components, not available): a text document that takes at most a given number of characters. */
package com.ti.et.components;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JTextFieldLimiter extends PlainDocument {

    private static final long serialVersionUID = 1L;

    private final int limit;

    public JTextFieldLimiter(int limit) {
        this.limit = limit;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null) {
            return;
        }
        int room = limit - getLength();
        if (room <= 0) {
            return;
        }
        super.insertString(offset, str.length() > room ? str.substring(0, room) : str, attr);
    }
}
