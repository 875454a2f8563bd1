/* Stand-in for the host's EDC document reader: the question (QTI) content of a document could not be parsed. */
package com.ti.eps.content.dataModel.qti;

public class QTIParsingException extends Exception {

    private static final long serialVersionUID = 1L;

    public QTIParsingException(String message) {
        super(message);
    }
}
