/*
 * Shows the recent-file selections of a RecentlyFilesModel as a list whose rows read as a
 * destination folder plus file name, with one leading space of padding. The list's font comes from
 * its cell renderer, which is created once and shared with getFont. Row lookups go straight to the
 * model, so row indices match the model's order.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.RecentFileSelection;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;

/**
 * A list that shows recent files compactly.
 * 
 * 
 */
class RecentFilesList extends JList<DeviceFileSelection> {
    private static final long serialVersionUID = 1L;
    /**
     * Created lazily and at most once through createCellRenderer, so the constructor and getFont
     * share one instance whichever runs first.
     */
    private MyListCellRenderer listCellRenderer;

    /**
     * Creates an instance of this object backed by the provided model.
     * 
     * @param model
     *            Model holding the recent file selections.
     */
    RecentFilesList(RecentlyFilesModel model) {
        super(model);
        createCellRenderer();
        setCellRenderer(listCellRenderer);
    }

    private void createCellRenderer() {
        if (null == listCellRenderer) {
            listCellRenderer = new MyListCellRenderer();
        }
    }

    /**
     * The list reports the renderer's font, so callers that size titles from the list's font match
     * the rendered rows.
     */
    @Override
    public Font getFont() {
        createCellRenderer();
        return listCellRenderer.getFont();
    };

    public DeviceFileSelection getDeviceFileSelectionAtRow(int rowIndex) {
        return getModel().getElementAt(rowIndex);
    }

    /**
     * Builds the text shown for a selection: its destination folder (unless it
     * is the root) followed by its file name.
     * 
     * @param selection
     *            Selection to display.
     * @return String. Display text.
     */
    static String getDisplayValueForDeviceSelection(DeviceFileSelection selection) {
        // Sent selections use their own display name; other selections are built from the name
        // plus an extension chosen by the data store helper.
        String fileName = "";
        if (selection instanceof RecentFileSelection) {
            fileName = ((RecentFileSelection) selection).getDisplayName();
        } else {
            // When laptop mode is enabled the extension is empty and no dot is added; otherwise a
            // name "quiz" becomes "quiz.tns".
            String extension = (NavOneHomeFactory.getInstance().getNavDataStoreHelper().isLaptopEnabled() ? ""
                    : "tns");

            if (null != extension && extension.length() > 0) {
                extension = "." + extension;
            }

            fileName = selection.getName() + extension;
        }
        String destinationFolder = HandheldFolderComboBox.toDisplayValue(selection.getDestinationFolder());
        // Files at the root get no folder prefix; a folder "Math" becomes "Math" plus the
        // service's separator, giving for example "Math" + separator + "quiz.tns".
        if (!destinationFolder.equals(NavCompLocator.getInstance().getSuportedFilesService().getRoot())) {
            destinationFolder = destinationFolder
                    + NavCompLocator.getInstance().getSuportedFilesService().getPathSeparator();
        } else {
            destinationFolder = "";
        }
        return destinationFolder + fileName;
    }

    /**
     * Inner class for padding the left side of the UI List.
     * 
     */
    class MyListCellRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (comp instanceof JLabel) {
                ((JLabel) comp).setHorizontalAlignment(SwingConstants.LEFT);
                String text = "";
                // A value that is not a DeviceFileSelection is shown as just the padding space.
                if ((value instanceof DeviceFileSelection)) {
                    text = getDisplayValueForDeviceSelection((DeviceFileSelection) value);
                }
                ((JLabel) comp).setText(" " + text);
            }
            return comp;
        }
    }
}
