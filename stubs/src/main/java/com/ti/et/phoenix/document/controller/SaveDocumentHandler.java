/* Stand-in for the host's "save as" handler (TI-Nspire document engine, not available): asks for a .tns file and writes the document's content to it. */
package com.ti.et.phoenix.document.controller;

import com.ti.et.phoenix.document.model.Document;

import java.awt.KeyboardFocusManager;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class SaveDocumentHandler {

    private final Document mDocument;
    private File mTarget;

    public SaveDocumentHandler(Document document) {
        mDocument = document;
    }

    /** @return true when the user chose a file to save to */
    public boolean showFileSaveDialog() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("TI-Nspire document (*.tns)", "tns"));
        if (mDocument.getDocumentFile() != null) {
            chooser.setSelectedFile(new File(mDocument.getDocumentFile().getName()));
        }
        java.awt.Window parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        while (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            if (!file.getName().toLowerCase().endsWith(".tns")) {
                file = new File(file.getParentFile(), file.getName() + ".tns");
            }
            if (!file.exists() || JOptionPane.showConfirmDialog(parent, file.getName() + " exists. Replace it?",
                    "Save", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                mTarget = file;
                return true;
            }
        }
        return false;
    }

    /** Writes the document to the given file, or to the one chosen in the dialog when it is null. */
    public boolean saveAsDocument(boolean closeAfterSave, File file) {
        File target = file != null ? file : mTarget;
        if (target == null) {
            return false;
        }
        boolean saved = mDocument.saveDocumentN(mDocument.getWnd().getExecContext().getId(), target.getAbsolutePath());
        if (!saved) {
            JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
                    "Cannot save " + target.getName(), "Save", JOptionPane.ERROR_MESSAGE);
        } else if (closeAfterSave) {
            mDocument.getWnd().close();
        }
        return saved;
    }
}
