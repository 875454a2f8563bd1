package com.ti.et.portfoliows.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <b> Set a limit to the number of characters allowed in the JTextField.  </b>
 */
public class JTextFieldLimiter extends PlainDocument{

    private static final long serialVersionUID = 1L;

    /**
     * The limit.
     */
    private final int limit;
   
    /**
     * Limits the number of characters that can be entered into a text field using this document.
     * 
     * @param limit
     *            The length limit that should be imposed upon the field. Length is measured in characters.
     */
    public JTextFieldLimiter(final int limit) {
        this.limit = limit;
    }

    /** {@inheritDoc} 
     *  @override super.insertString
     */
    @Override
    public void insertString(final int offset, final String  str, final AttributeSet a ) throws BadLocationException {
        // If the document's current length plus the length of the string to be inserted is
        // within the limit, then insert the string as requested.
        if (str != null && (getLength() + str.length()) <= limit ) {
            super.insertString(offset, str, a);
        }
    }
}
