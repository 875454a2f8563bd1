/*
 * Wraps a file together with the names of up to nestlevel of its ancestor folders, so it can be
 * sent with a relative path. The constructor collects the names, nearest first, and
 * getRelativePath joins them outermost first.
 */
package com.ti.et.classws.gui.actionSupport;

import com.ti.eps.nav.integration.NavCompLocator;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class NestedFile extends SendableToClass {

    private List<String> parents = new LinkedList<String>();

    /**
     * Base constructor
     *
     * @param file
     * @param nestlevel
     *            if <= 0 -> dont consider the level of nesting
     *
     */
    public NestedFile(File file, int nestlevel) {
        // check arguments
        super(file);

        // Walks up at most nestlevel parents and stops early at the root. For /a/b/c/x.txt with
        // level 2, parents is [c, b].
        if (nestlevel > 0) {
            File parent = file;

            for (int i = 0; i < nestlevel; i++) {
                parent = parent.getParentFile();

                if (null == parent) {
                    break;
                } else {
                    parents.add(parent.getName());
                }
            }
        }

    }

    @Override
    public String getRelativePath() {
        // Iterates the parents in reverse and puts the separator after each name. For [c, b] this
        // gives b, sep, c, sep, and with no parents it gives an empty string.
        StringBuffer sb = new StringBuffer("");
        if (parents.size() > 0) {
            for (int i = (parents.size() - 1); i >= 0; i--) {
                sb.append(parents.get(i)
                        + NavCompLocator.getInstance().getSuportedFilesService()
                                .getPathSeparator());
            }
        }
        return sb.toString();
    }

    /**
     * This can be less than the requested nestlevel when the root was reached first.
     */
    @Override
    public int getRelativeNestedLevel() {
        return parents.size();
    }
}
