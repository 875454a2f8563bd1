/*
 * Hosts a single file chooser in a two-tab pane and moves it between a Files tab and a Folders
 * tab. The constructor places the chooser in the Files panel, remembers its original filters and
 * caches the chooser's list. Each tab change then runs stateChanged, which switches the selection
 * mode and swaps the original filters for a folder filter or back. It also clears the list
 * selection and the first text field found, then moves the chooser into the selected tab's panel.
 * The static getTextFields and the private findJList search the chooser's component tree.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Component;
import java.io.File;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class FilesFolderChooserTabbedPane extends JTabbedPane implements
		ChangeListener {
	
	private static final long serialVersionUID = 1L;
	public static final int FILES_INDEX = 0;
	public static final int FOLDERS_INDEX = 1;
	private IResourceManagement resourceManagement;
	private javax.swing.JFileChooser chooser;
	private javax.swing.JList<File> fileChooserList;
	/**
	 * Snapshot of the chooser's filters taken at construction; they are restored on the Files tab
	 * and removed on the Folders tab.
	 */
	private javax.swing.filechooser.FileFilter[] fileFilters;
	private DeviceFolderFilter folderFilter;
	private javax.swing.JPanel files;
	private javax.swing.JPanel folders;
	
	public FilesFolderChooserTabbedPane(javax.swing.JFileChooser fileChooser) {
		super();
		chooser = fileChooser;
		
		resourceManagement = com.ti.et.phoenix.app.Application.getINSTANCE().
				getAppDelegateManager().getDelegate("classroom").getResourceManager();
		fileFilters = fileChooser.getChoosableFileFilters();
		files = new javax.swing.JPanel(new java.awt.GridLayout(1,1));
		folders = new javax.swing.JPanel(new java.awt.GridLayout(1,1));
		files.add(fileChooser);
		add(resourceManagement.lookupMessage("fileselection.type.files"),files);
		add(resourceManagement.lookupMessage("fileselection.type.folders"),folders);
		
		// Starts with the last choosable filter selected, matching what stateChanged does after
		// every tab switch.
		fileChooser.setFileFilter(fileChooser.getChoosableFileFilters()[fileChooser.
		                          getChoosableFileFilters().length - 1]);
		

		
		 folderFilter = new DeviceFolderFilter();
		 this.addChangeListener(this);	

		 // The list is found once here and served by getFirstInstaceOfChooserList, while
		 // getChooserList searches the tree again on each call.
		 if (this.chooser != null)
			 
			 fileChooserList = getChooserList();
		
	}
	
	
	public void stateChanged(javax.swing.event.ChangeEvent changeEvent) {
		int fileSelectionModeVar = 0;
		javax.swing.filechooser.FileFilter[] currentFilters = null;
		javax.swing.filechooser.FileFilter[] removeFilters = null;
		int selIndex = getSelectedIndex();
		switch(selIndex) {
		case FILES_INDEX:
			fileSelectionModeVar = javax.swing.JFileChooser.FILES_ONLY;
			removeFilters = new javax.swing.filechooser.FileFilter[]{folderFilter};
			currentFilters = fileFilters;
			break;
		case FOLDERS_INDEX:
			fileSelectionModeVar = javax.swing.JFileChooser.DIRECTORIES_ONLY;
			removeFilters = fileFilters;
			currentFilters = new javax.swing.filechooser.FileFilter[]{folderFilter};
			break;
		// Any other index keeps mode 0, the value of FILES_ONLY, and leaves both filter arrays
		// null so the filter swap below is skipped.
		default:
		}

		chooser.setFileSelectionMode(fileSelectionModeVar);
		javax.swing.JList fileList = findJList(chooser);
		if(fileList != null) {
			 fileList.clearSelection();    		
		}
		
		// Removing before adding means the Files tab drops the folder filter before the original
		// filters come back, and the Folders tab the reverse.
		if(null!=currentFilters && null!=removeFilters) {
			for(javax.swing.filechooser.FileFilter filter:removeFilters){
				chooser.removeChoosableFileFilter(filter);	
			}
			for(javax.swing.filechooser.FileFilter filter:currentFilters){	
				chooser.addChoosableFileFilter(filter);
			}
		}

		
		// After the swap the last entry is normally the filter just added, so the Folders tab ends
		// up with the folder filter selected.
		chooser.setFileFilter(chooser.getChoosableFileFilters()[chooser.getChoosableFileFilters().
		                                                        length - 1]);
		
		// Clears the file name text so a name typed on one tab does not carry over to the other.
		javax.swing.JTextField widgetText = getTextFields(chooser)[0];
		if(null!=widgetText) {
			widgetText.setText(EMPTY);
		}

		// Adding the chooser to the selected panel takes it out of the previous one, since a Swing
		// component has only one parent; the cast relies on both tabs being JPanels.
		javax.swing.JPanel selPane = (javax.swing.JPanel)getComponent(selIndex);
		selPane.add(chooser);
	}

	/**
	 * Calls with any index other than the two tab indices are ignored.
	 */
	public void setSelectedIndex(int index) {
		if(index == FILES_INDEX || index == FOLDERS_INDEX) {
			super.setSelectedIndex(index);
		}
	}

	/**
	 * Iterative depth-first walk: a stack holds components still to scan, and a text field is
	 * stored without being searched inside. Children are pushed in order and popped last-first, so
	 * index 0 is the first field met in that order, not necessarily the topmost on screen.
	 */
	public static final javax.swing.JTextField[] getTextFields(javax.swing.JFileChooser fc) {
		Vector<Component> store = new Vector<Component>();
		Stack<Component> posCont = new Stack<Component>();
                posCont.push(fc);
		while(!posCont.isEmpty()) {
			Component current = posCont.pop();
			if(current instanceof java.awt.Container) {
				java.awt.Container cont = (java.awt.Container)current;
				for(int n=0; n<cont.getComponentCount(); n++) {
					if(cont.getComponent(n) instanceof javax.swing.JTextField) {
                                    store.add(cont.getComponent(n));
					} else {
                                    posCont.push(cont.getComponent(n));
					}
				}
			}
		}
		javax.swing.JTextField[] results = new javax.swing.JTextField[store.size()];
		for(int n=0; n<results.length; n++) {
                    results[n] = (javax.swing.JTextField)store.get(n);
		}
		return results;
	}
	
	/**
	 * Recursive depth-first search returning the first component whose class is exactly JList;
	 * subclasses are not matched but are still searched as containers. Returns null when none is
	 * found.
	 */
	private JList<File> findJList(java.awt.Component cmp) {
		if(cmp.getClass() == javax.swing.JList.class) {
			return (javax.swing.JList)cmp;
		} else if ( cmp instanceof java.awt.Container){	
			java.awt.Component[] cmps = ((java.awt.Container)cmp).getComponents();
			for(int i=0;i<cmps.length;i++){  
				JList jList = findJList(cmps[i]);
				if (jList != null) return jList;
			}
		}
		
		return null;
	}
	
	public javax.swing.JFileChooser getFileChooser(){
		return chooser;
	}
	
	public javax.swing.JList<File> getChooserList() {
		return findJList(getFileChooser());
	}
	
	public javax.swing.JList<File> getFirstInstaceOfChooserList() {
		return fileChooserList;
	}
	
	private static final String EMPTY = "";
}
