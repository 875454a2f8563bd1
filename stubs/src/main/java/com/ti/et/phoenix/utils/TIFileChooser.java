/* Stand-in for the host's file chooser (the maker's code, not available): a plain JFileChooser for open (type 0) or save (type 1) dialogs. */
package com.ti.et.phoenix.utils;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class TIFileChooser extends JFileChooser {

    private static final long serialVersionUID = 1L;

    private final int type;
    private final Component parent;

    public TIFileChooser() {
        this(null, OPEN_DIALOG, PlatformManagement.isMac(), null);
    }

    public TIFileChooser(String directory, int type, boolean isMac) {
        this(directory, type, isMac, null);
    }

    /** @param type OPEN_DIALOG (0) or SAVE_DIALOG (1) */
    public TIFileChooser(String directory, int type, boolean isMac, Component parent) {
        super(directory);
        this.type = type;
        this.parent = parent;
        setDialogType(type == SAVE_DIALOG ? SAVE_DIALOG : OPEN_DIALOG);
    }

    /** Adds a filter for the extensions (with or without the dot) and selects it. */
    public void addFilter(String description, String[] extensions) {
        List<String> exts = new ArrayList<String>();
        if (extensions != null) {
            for (String ext : extensions) {
                String e = ext == null ? "" : ext.trim();
                while (e.startsWith(".") || e.startsWith("*")) {
                    e = e.substring(1);
                }
                if (e.length() > 0) {
                    exts.add(e);
                }
            }
        }
        if (exts.isEmpty()) {
            return;
        }
        FileNameExtensionFilter filter = new FileNameExtensionFilter(description, exts.toArray(new String[exts.size()]));
        addChoosableFileFilter(filter);
        setFileFilter(filter);
    }

    /** Shows the open or save dialog (as given to the constructor) over the parent. */
    public int showDialog(Component parentComponent) {
        Component p = parentComponent != null ? parentComponent : parent;
        return type == SAVE_DIALOG ? showSaveDialog(p) : showOpenDialog(p);
    }

    /** The folder of the selected file, or the current folder. */
    public String getSelectedDirectory() {
        File selected = getSelectedFile();
        File dir = selected != null && selected.getParentFile() != null ? selected.getParentFile() : getCurrentDirectory();
        return dir == null ? null : dir.getAbsolutePath();
    }

    public JFileChooser getJFileChooser() {
        return this;
    }
}
