/* Stand-in for the host's EDC document data model: a document part with its program (app var) name and its parts. */
package com.ti.eps.content.dataModel;

import java.util.ArrayList;
import java.util.List;

public class DocumentDataModel {

    private final String appVarName;
    private final List<DocumentDataModel> children = new ArrayList<DocumentDataModel>();

    DocumentDataModel(String appVarName) {
        this.appVarName = appVarName;
    }

    public DocumentDataModel getChild(int index) {
        return children.get(index);
    }

    public String getAppVarName() {
        return appVarName;
    }

    void addChild(DocumentDataModel child) {
        children.add(child);
    }
}
