/* Stand-in for the Nspire JDK's send-table event (host plug-in API, not available): column names, then one entry with all values comma separated. */
package com.ti.education.nspirejdk;

public class SendTableEvent {

    private final String[] source;
    private final int numberColumns;
    private final boolean isNewDocument;

    public SendTableEvent(String[] source, int numberColumns, boolean isNewDocument) {
        this.source = source;
        this.numberColumns = numberColumns;
        this.isNewDocument = isNewDocument;
    }

    public String[] getSource() {
        return source;
    }

    public int getNumberColumns() {
        return numberColumns;
    }

    public boolean getIsNewDocument() {
        return isNewDocument;
    }
}
