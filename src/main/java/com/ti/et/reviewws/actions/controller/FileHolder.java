package com.ti.et.reviewws.actions.controller;

import java.io.File;

/**
 * Contains a file that is meant to be manipulated by the dialogs created by
 * {@link TestDialog}.
 */
class FileHolder
{
	/** The file */
	File file;

	/** Constructor */
	FileHolder(File file)
	{
		this.file = file;
	}
}
