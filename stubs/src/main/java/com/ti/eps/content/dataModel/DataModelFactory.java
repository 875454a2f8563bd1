/* Stand-in for the host's EDC document reader (the maker's EDC/QTI parser is not available). */
/*
 * Reads a plain properties text naming the document's programs (program.count=N, program.1=NAME ...); anything else is not a
 * readable EDC document.
 */
package com.ti.eps.content.dataModel;

import com.ti.eps.content.dataModel.qti.QTIParsingException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class DataModelFactory {

    private DataModelFactory() {
    }

    public static DocumentDataModel unmarshallDocumentData(InputStream in)
            throws IOException, QTIParsingException, EDCCompatabilityException {
        Properties props = new Properties();
        try {
            props.load(in);
        } catch (IllegalArgumentException e) {
            throw new EDCCompatabilityException("Not an EDC document");
        }
        String count = props.getProperty("program.count");
        if (count == null) {
            throw new EDCCompatabilityException("Not an EDC document");
        }
        DocumentDataModel document = new DocumentDataModel(null);
        try {
            for (int i = 1; i <= Integer.parseInt(count.trim()); i++) {
                document.addChild(new DocumentDataModel(props.getProperty("program." + i)));
            }
        } catch (NumberFormatException e) {
            throw new QTIParsingException("Bad program count: " + count);
        }
        return document;
    }
}
