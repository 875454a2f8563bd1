/* Stand-in for the host's document error (the maker's code, not available): a document file that cannot be read. */
package com.ti.et.phoenix.exceptions;

public class BadDocumentException extends Exception {

    private static final long serialVersionUID = 1L;

    public BadDocumentException() {
        super();
    }

    public BadDocumentException(String message) {
        super(message);
    }

    public BadDocumentException(String message, Throwable cause) {
        super(message, cause);
    }

    public BadDocumentException(Throwable cause) {
        super(cause);
    }
}
