/* Stand-in for the host's data store error (Navigator host, not available): reading or writing the data store files failed. */
package com.ti.eps.nav.host.model.database;

import java.io.PrintWriter;
import java.io.StringWriter;

public class NavDatastoreException extends Exception {
    private static final long serialVersionUID = 1L;

    public NavDatastoreException(String message) {
        super(message);
    }

    public NavDatastoreException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The message shown to the user for any data store error. */
    public static String getErrorMsg() {
        return "The class data store could not be read or written.";
    }

    /** The stack trace, for the details of an error dialog. */
    public StringBuffer getStackTraceBuffer() {
        StringWriter w = new StringWriter();
        printStackTrace(new PrintWriter(w));
        return w.getBuffer();
    }
}
