/*
 * Factory for the placeholder extension. It reports a fixed relevance for any contribution types,
 * group mode, and a single-space title that also serves as the display name and string form, and
 * it creates a new extension on each call.
 */
package com.ti.et.reviewws;

import com.ti.education.nspirejdk.activity.IActivityExtension;
import com.ti.education.nspirejdk.activity.IActivityExtensionFactory;

import java.util.List;

import javax.swing.Icon;

public class DefaultAnalysisFactory implements IActivityExtensionFactory {
	private static final int DEFAULT_RELEVANCE = 11;

	public DefaultAnalysisFactory() {
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public Icon getIcon(int size) {
		return null;
	}

	@Override
	public String getTitle() {
		// A single space, which toString and getDisplayName return as well.
		return " ";
	}

	public FACTORY_MODE_TYPE getType() {
		return FACTORY_MODE_TYPE.GROUP;
	}
	
	@Override
	public String toString() {
		return this.getTitle();
	}

	@Override
	public String getDisplayName() {
		return this.getTitle();
	}

	@Override
	public int canVisualize(List<String> contributionTypes) {
		// The same value is returned whatever the types are.
		return DEFAULT_RELEVANCE;
	}

	@Override
	public IActivityExtension getExtensionInstance() {
		return new DefaultActivityExtension();
	}
}
