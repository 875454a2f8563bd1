package com.ti.et.reviewws.actions.controller;

import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * Picks a file and places it in a {@link FileHolder}. Meant to be used with
 * the {@link TestDialog}.
 */
class FilePicker implements ActionListener
{
	/** Needed to get the folder to look for the file */
	final private FileHolder fileHolder;

	/** Constructor */
	FilePicker(FileHolder fileHolder)
	{
		this.fileHolder = fileHolder;
	}

	public void actionPerformed(ActionEvent e)
	{
		JFileChooser fc = new TIFileChooser(fileHolder.file.getAbsoluteFile().getParentFile()
				.getPath(), JFileChooser.FILES_ONLY, PlatformManagement.isMac())
				.getJFileChooser();
		int returnVal = fc.showOpenDialog(null);

		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			fileHolder.file = fc.getSelectedFile();
		}
	}
}
