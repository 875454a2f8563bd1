/* Stand-in for the host's list of files to send to a class (Navigator host, not available): built from chosen files
 * (each sent as it is) or chosen folders (every file inside, keeping the folders); files the class's handhelds do
 * not take are left out. */
package com.ti.eps.nav.host.actionSupport;

import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SendableToClassList extends LinkedList<SendableToClass> {

    private static final long serialVersionUID = 1L;

    private final ClassPeriod workingPeriod;
    private List<File> roots = Collections.emptyList();

    public SendableToClassList(List<File> selection, ClassPeriod period) {
        if (selection == null || period == null) {
            throw new IllegalArgumentException("Unable to create a SendableToClassList with null arguments");
        }
        workingPeriod = period;
        boolean allFiles = !selection.isEmpty();
        boolean allFolders = !selection.isEmpty();
        for (File f : selection) {
            allFiles &= f.isFile();
            allFolders &= f.isDirectory();
        }
        if (allFiles) {
            for (File f : selection) {
                addIfSupported(new SingleFile(f));
            }
        } else if (allFolders) {
            roots = new ArrayList<File>(selection);
            for (File folder : selection) {
                addFolder(folder, 1);
            }
        }
    }

    /** The folders chosen (empty when files were chosen). */
    public List<File> getRoots() {
        return roots;
    }

    private void addFolder(File folder, int level) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        List<File> subFolders = new ArrayList<File>();
        for (File child : children) {
            if (child.isFile()) {
                addIfSupported(new NestedFile(child, level));
            } else if (child.isDirectory()) {
                subFolders.add(child);
            }
        }
        for (File sub : subFolders) {
            addFolder(sub, level + 1);
        }
    }

    private void addIfSupported(SendableToClass stc) {
        if (workingPeriod.isFileSupported(stc.getWrappedFile())) {
            add(stc);
        }
    }
}
