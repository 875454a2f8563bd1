/* Stand-in for the host's EDC document reader: the document is not an EDC document this reader can use. */
package com.ti.eps.content.dataModel;

public class EDCCompatabilityException extends Exception {

    private static final long serialVersionUID = 1L;

    public EDCCompatabilityException(String message) {
        super(message);
    }
}
