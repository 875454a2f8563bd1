/* Stand-in for the host's file of a sent folder (Navigator host, not available): keeps the folders between the
 * chosen folder and the file. */
package com.ti.eps.nav.host.actionSupport;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class NestedFile extends SendableToClass {

    private final List<String> parents = new LinkedList<String>();

    public NestedFile(File file, int nestLevel) {
        super(file);
        File parent = file;
        for (int i = 0; i < nestLevel; i++) {
            parent = parent.getParentFile();
            if (parent == null) {
                break;
            }
            parents.add(0, parent.getName());
        }
    }

    @Override
    public String getRelativePath() {
        StringBuilder sb = new StringBuilder();
        for (String parent : parents) {
            sb.append(parent).append(DEVICE_PATH_SEPARATOR);
        }
        return sb.toString();
    }

    @Override
    public int getRelativeNestedLevel() {
        return parents.size();
    }
}
