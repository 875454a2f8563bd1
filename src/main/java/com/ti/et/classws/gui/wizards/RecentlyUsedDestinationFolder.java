package com.ti.et.classws.gui.wizards;

/** A handheld folder offered by the destination folder combo box: its path on the device and its description. */
public class RecentlyUsedDestinationFolder {

	private final String path;
	private final String description;

	public RecentlyUsedDestinationFolder(String path, String description) {
		this.path = path;
		this.description = description;
	}

	public RecentlyUsedDestinationFolder(String path) {
		this(path, path);
	}

	public String getPath() {
		return path;
	}

	public String getDescription() {
		return description;
	}

	/** The folder as shown in the editor of the combo box. */
	@Override
	public String toString() {
		return ComboBoxRenderer.toDisplayValue(path);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof RecentlyUsedDestinationFolder
				&& path.equals(((RecentlyUsedDestinationFolder) other).path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}
}
