package com.ti.et.classws.gui.wizards;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * The editable combo box in which the teacher chooses or types the handheld folder
 * that files are sent to, collected from or deleted from. It offers the device root,
 * the folder of the current class and the recently used folders, which are kept in
 * the application properties. One instance is shared by the wizards.
 */
public class HandheldFolderComboBox extends JComboBox<RecentlyUsedDestinationFolder> {

	private static final long serialVersionUID = 1L;

	private static final Logger LOG = Logger.getLogger(HandheldFolderComboBox.class.getName());

	/** Application property holding the recently used folders, separated by FOLDER_SEPARATOR. */
	private static final String RECENT_FOLDERS_PROPERTY = "handheldFolderComboBox.recentFolders";
	private static final String FOLDER_SEPARATOR = "|";
	private static final int MAX_RECENT_FOLDERS = 10;

	/** Characters that a handheld file or folder name cannot hold. */
	private static final String INVALID_NAME_CHARACTERS = "\\/:*?\"<>|";
	private static final int MAX_PATH_LENGTH = 255;

	private static HandheldFolderComboBox instance;

	private final IResourceManagement resourceManagement = Application.getINSTANCE().getAppDelegateManager()
			.getDelegate("classroom").getResourceManager();

	/** Paths on the device, the most recent first. */
	private final List<String> recentFolders = new ArrayList<String>();

	private HandheldFolderComboBox() {
		setEditable(true);
		setRenderer(new ComboBoxRenderer());
		setName(resourceManagement.lookupMessage("sendWizard.handheldFolder.name"));
		loadListOfRecentFolders();
		refreshList();
	}

	public static synchronized HandheldFolderComboBox getInstance() {
		if (instance == null) {
			instance = new HandheldFolderComboBox();
		}
		return instance;
	}

	/** Drops the shared instance (the class workspace is closing). */
	public static synchronized void clear() {
		instance = null;
	}

	/** The folder as shown to the teacher: without the device root and the trailing separator. */
	public static String toDisplayValue(String folder) {
		return ComboBoxRenderer.toDisplayValue(folder);
	}

	/** The full path on the device of a folder given as shown to the teacher (or already as a path). */
	public static String toPathOnDevice(String folder) {
		String root = getRoot();
		String separator = getPathSeparator();
		String value = folder == null ? "" : folder.trim();
		if (value.length() == 0) {
			return root;
		}
		if (value.startsWith(root)) {
			return value;
		}
		if (separator.length() > 0) {
			while (value.startsWith(separator)) {
				value = value.substring(separator.length());
			}
			while (value.endsWith(separator)) {
				value = value.substring(0, value.length() - separator.length());
			}
		}
		if (value.length() == 0) {
			return root;
		}
		return root.endsWith(separator) ? root + value : root + separator + value;
	}

	private static String getRoot() {
		String root = NavCompLocator.getInstance().getSuportedFilesService().getRoot();
		return root == null ? "" : root;
	}

	private static String getPathSeparator() {
		String separator = NavCompLocator.getInstance().getSuportedFilesService().getPathSeparator();
		return separator == null ? "" : separator;
	}

	/**
	 * Lists the device root, the folder of the class in session (or selected) and the
	 * recently used folders again, keeping the folder shown in the editor.
	 */
	public void refreshList() {
		Object shown = getEditor().getItem();
		removeAllItems();
		String root = getRoot();
		addItem(new RecentlyUsedDestinationFolder(root, root));

		ClassPeriod classPeriod = null;
		if (ClassSession.getCurrent() != null) {
			classPeriod = ClassSession.getCurrent().getPeriod();
		}
		if (classPeriod == null) {
			classPeriod = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
		}
		if (classPeriod != null) {
			addFolderItem(new ClassPeriodRecentlyUsedFolder(classPeriod));
		}
		for (String folder : recentFolders) {
			addFolderItem(new RecentlyUsedDestinationFolder(folder));
		}

		String text = shown == null ? "" : shown.toString().trim();
		getEditor().setItem(text.length() > 0 ? text : toDisplayValue(root));
	}

	private void addFolderItem(RecentlyUsedDestinationFolder folder) {
		for (int i = 0; i < getItemCount(); i++) {
			if (getItemAt(i).equals(folder)) {
				return;
			}
		}
		addItem(folder);
	}

	/** The folder chosen or typed, as shown to the teacher. */
	public String getDestinationFolder() {
		Object item = isEditable() ? getEditor().getItem() : getSelectedItem();
		String folder = item == null ? "" : item.toString().trim();
		return folder.length() > 0 ? folder : toDisplayValue(getRoot());
	}

	/**
	 * Checks a handheld file name and its folder; shows an error message when one is not valid.
	 */
	public boolean isValidData(String fileName, String folder) {
		String name = fileName == null ? "" : fileName;
		if (!isValidName(name)) {
			showError("handheldFolder.invalidFileName.text", name);
			return false;
		}
		String path = toPathOnDevice(folder);
		String relative = path.substring(Math.min(getRoot().length(), path.length()));
		String separator = getPathSeparator();
		String[] segments = separator.length() > 0 ? relative.split(java.util.regex.Pattern.quote(separator))
				: new String[] { relative };
		for (int i = 0; i < segments.length; i++) {
			boolean lastEmpty = segments[i].length() == 0 && (i == 0 || i == segments.length - 1);
			if (!lastEmpty && !isValidName(segments[i])) {
				showError("handheldFolder.invalidFolderName.text", toDisplayValue(path));
				return false;
			}
		}
		if (path.length() + separator.length() + name.length() > MAX_PATH_LENGTH) {
			showError("handheldFolder.nameTooLong.text", name);
			return false;
		}
		return true;
	}

	/**
	 * Checks the names of the files to be placed in the folder chosen.
	 */
	public boolean isValidData(File[] files) {
		String folder = getDestinationFolder();
		for (File file : files) {
			if (file != null && !isValidData(file.getName(), folder)) {
				return false;
			}
		}
		return true;
	}

	private static boolean isValidName(String name) {
		if (name.trim().length() == 0 || name.startsWith(" ") || name.endsWith(" ")) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c < ' ' || INVALID_NAME_CHARACTERS.indexOf(c) >= 0) {
				return false;
			}
		}
		return true;
	}

	private void showError(String key, String name) {
		JOptionPane.showMessageDialog(this, resourceManagement.getFormattedString(key, new Object[] { name }),
				resourceManagement.lookupMessage("handheldFolder.invalidName.title"), JOptionPane.ERROR_MESSAGE);
	}

	/** Puts the folder (a path on the device) first in the recently used folders. */
	public void addFolder(String folder) {
		if (folder == null || folder.trim().length() == 0) {
			return;
		}
		String path = toPathOnDevice(folder);
		recentFolders.remove(path);
		recentFolders.add(0, path);
		while (recentFolders.size() > MAX_RECENT_FOLDERS) {
			recentFolders.remove(recentFolders.size() - 1);
		}
	}

	/** Stores the recently used folders in the application properties. */
	public void persistListOfRecentFolders() {
		StringBuilder value = new StringBuilder();
		for (String folder : recentFolders) {
			if (value.length() > 0) {
				value.append(FOLDER_SEPARATOR);
			}
			value.append(folder);
		}
		Properties properties = NavCompLocator.getInstance().getPropertyManager().getApplicationProps();
		if (properties != null) {
			properties.setProperty(RECENT_FOLDERS_PROPERTY, value.toString());
		} else {
			LOG.warning("No application properties: the recently used handheld folders are not kept");
		}
	}

	private void loadListOfRecentFolders() {
		Properties properties = NavCompLocator.getInstance().getPropertyManager().getApplicationProps();
		String value = properties == null ? null : properties.getProperty(RECENT_FOLDERS_PROPERTY);
		if (value != null) {
			for (String folder : value.split(java.util.regex.Pattern.quote(FOLDER_SEPARATOR))) {
				if (folder.length() > 0 && !recentFolders.contains(folder)
						&& recentFolders.size() < MAX_RECENT_FOLDERS) {
					recentFolders.add(folder);
				}
			}
		}
	}
}
