package com.ti.et.reviewws;

/**
 * Implemented by the IActivityExtension instances that are internal to the
 * Review Web Services project.
 */
public interface IReviewWSInternalPlugin {

	/**
	 * This is a marker interface only.
	 */
}
