/*
 * Provides the activity host with a "Contributions Table" extension, and each getExtensionInstance
 * call builds a new ActivityTableExtension. The title string also serves as the description, the
 * display name and the toString result. canVisualize returns 0 for any list without reading it,
 * and getType reports GROUP mode. Equality is decided by title and type, and hashCode is fixed, so
 * all instances behave as one factory in hashed collections.
 */
package com.ti.et.reviewws.contributionListPlugin;

import com.ti.education.nspirejdk.activity.IActivityExtension;
import com.ti.education.nspirejdk.activity.IActivityExtensionFactory;

import java.util.List;

import javax.swing.Icon;

public class ActivityTableFactory implements IActivityExtensionFactory {

	private static final int RELEVANCE_VALUE = 2;

	/* (non-Javadoc)
	 * @see com.ti.education.nspirejdk.activity.IActivityExtensionFactory#getExtensionInstance()
	 */
	public IActivityExtension getExtensionInstance() {
		return new ActivityTableExtension();
	}

	/* (non-Javadoc)
	 * @see com.ti.education.nspirejdk.activity.IActivityExtensionFactory#getDescription()
	 */
	public String getDescription() {
		return "Contributions Table";
	}
	
	/* (non-Javadoc)
	 * @see com.ti.education.nspirejdk.activity.IActivityExtensionFactory#getIcon(int)
	 */
	public Icon getIcon(int iconSize) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ti.education.nspirejdk.activity.IActivityExtensionFactory#getTitle()
	 */
	public String getTitle() {
		return "Contributions Table";
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return getTitle();
	}

	/* (non-Javadoc)
	 * @see com.ti.education.nspirejdk.activity.IActivityExtensionFactory#getDisplayName()
	 */
	public String getDisplayName() {
		return getTitle();
	}
	
	/* (non-Javadoc)
	 * @see com.ti.education.nspirejdk.activity.IActivityExtensionFactory#canVisualize(java.util.List)
	 */
	public int canVisualize(List<String> listValues) {
		return 0;
	}
	
	public IActivityExtensionFactory.FACTORY_MODE_TYPE getType() {
		return IActivityExtensionFactory.FACTORY_MODE_TYPE.GROUP;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Every instance hashes to 31 * 1 + 2 = 33, which keeps hashCode consistent with equals
		// because all instances of this class compare equal.
		result = prime * result + RELEVANCE_VALUE;
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean result = (obj != null && obj instanceof ActivityTableFactory);
		
		if (result) {
			ActivityTableFactory otherFactory = (ActivityTableFactory) obj;
			// Both sides return the same constant title and GROUP type, so any two
			// ActivityTableFactory objects are equal.
			result = toString().equals(otherFactory.toString()) && getType().equals(otherFactory.getType());
		}
		return result;
	}	
}
