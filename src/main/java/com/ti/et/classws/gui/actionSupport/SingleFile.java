package com.ti.et.classws.gui.actionSupport;

import java.io.File;

public class SingleFile extends SendableToClass {

    /** Basic constructor */
    public SingleFile(File file) {
        super(file);
    }

    @Override
    public String getRelativePath() {
        // returns an empty string because no relative path is applied
        return "";
    }

    @Override
    public int getRelativeNestedLevel() {
        // returns zero because no relative nested files exists
        return 0;
    }
}
