package com.ti.et.classws.gui.actionSupport;

import com.ti.eps.nav.host.model.roster.ClassPeriod;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * <code>SendableToClassList</code> is a container for all entities that make up
 * a FolderSelection. It keeps references for the roots and creates a complete
 * hierarchy structure that will make up the tree on the time device.
 * 
 * 
 */
public class SendableToClassList extends LinkedList<SendableToClass> {
    private static final long serialVersionUID = 1L;

    // Storage for selected roots
    private List<File> roots;

    // List maximum nesting order
    private int maxRelativeNestedOrder;

    // type of files from list
    private SendableListType sendableListType = SendableListType.NONE;

    // flag set if the initialization list contains files not supported by the
    // current mounted period
    private boolean wasInitializedWithInvalidFiles = false;

    // current mounted period. Used for filtering out unsupported file extensions
    private ClassPeriod workingPeriod;

    /**
     * Basic constructor that must be passed the root of this folder. To be noted
     * that this root is not added to the list.
     * 
     * @param fSelection
     * @param period
     * @throws IllegalArgumentException
     * 
     */
    public SendableToClassList(List<File> fSelection, ClassPeriod period) {
        if (null == fSelection || null == period) {
            throw new IllegalArgumentException(
                    "Unable to create a SendableToClassList with null arguments...");
        }

        // init private members
        maxRelativeNestedOrder = 0;
        workingPeriod = period;

        populateFromListOfFiles(fSelection);
    }

    /**
     * @return list of roots
     */
    public List<File> getRoots() {
        return roots;
    }

    /** @return child entities list type */
    public SendableListType getListType() {
        return sendableListType;
    }

    /**
     * Entry point for producing a SendableToClassList from a list of single files
     * or folder selections
     * 
     * @param list
     *          of single files or a list of folder selections
     */
    private void populateFromListOfFiles(List<File> list) {
        FileSelectionType fst = FileSelectionType.getFileSelectionType(list);

        AbstractFileSelection fSelection = null;
        switch (fst) {
        case FILES:
            fSelection = fromListOfFiles(list);
            break;
        case FOLDERS:
            fSelection = fromListOfFolders(list);
            break;
        default:
            // empty or mixed selection - do nothing
            break;
        }

        populateFromListOfSelection(fSelection);
    }

    /**
     * Initiates the list (select nested files or list of single files)
     */
    private void populateFromListOfSelection(AbstractFileSelection fSelection) {
        FileSelectionType fst = FileSelectionType.getFileSelectionType(fSelection);

        switch (fst) {
        case FILES:
            sendableListType = SendableListType.SINGLE_FILES;
            fromFileSelection((FileSelection) fSelection);
            break;
        case FOLDERS:
            sendableListType = SendableListType.NESTED_FILES;
            fromFolderSelection((FolderSelection) fSelection);
            break;
        default:
            // empty selection - do nothing
            break;
        }
    }

    /**
     * This is the initialization method of the list if we received a List of
     * folders
     * 
     *
     */
    private void fromFolderSelection(FolderSelection fSelection) {
        for (File f : fSelection) {

            // reset nesting level for each root
            nestedlevel = 0;
            populateList(f);

        }
    }

    private int nestedlevel = 0;

    private void populateList(File parent) {
        nestedlevel++;

        List<File> nestedFolders = new LinkedList<File>();

        File[] listOfFiles = parent.listFiles();

        if (listOfFiles != null) {
            for (File file : listOfFiles) {
                if (file.isFile()) {
                    if (workingPeriod.isFileSupported(file)) {
                        add(new NestedFile(file, nestedlevel));
                    } else {
                        wasInitializedWithInvalidFiles = true;
                    }
                } else {
                    nestedFolders.add(file);
                }
            }
        }

        for (File folder : nestedFolders) {
            populateList(folder);
            nestedlevel--;
        }

    }

    /**
     * This is the initialization method of the list if we received a List of
     * single files
     *
     *
     */
    private void fromFileSelection(FileSelection fSelection) {
        for (File f : fSelection) {
            if (workingPeriod.isFileSupported(f)) {
                add(new SingleFile(f));
            } else {
                wasInitializedWithInvalidFiles = true;
            }
        }
    }

    /**
     * Creates a list of type FileSelection by extracting all valid files from a
     * list of files send via drag and drop if the initialization list contains a
     * single file
     */
    private FileSelection fromListOfFiles(List<File> list) {
        FileSelection fSelection = new FileSelection();
        for (File f : list) {
            fSelection.add(f);
        }
        return fSelection;
    }

    /**
     * creates a list of type FolderSelection by extracting all valid folders from
     * a list of folders send via drag and drop
     * 
     * @param list
     * @return the FolderSelection
     */
    private FolderSelection fromListOfFolders(List<File> list) {
        FolderSelection fSelection = new FolderSelection();
        for (File f : list) {
            fSelection.add(f);
        }
        // store used roots
        roots = fSelection;

        return fSelection;
    }

    @Override
    /**
     * Add a SendableToClass entity to the list of entities that make up the local
     * tree of files
     * 
     * @param stc
     *            - SendableToClass entity to add
     * @throws IllegalArgumentException
     *             if an invalid entity is added to the list
     */
    public boolean add(SendableToClass stc) {
        SendableListType slt = getTypeForSendable2Class(stc);

        if (slt != getListType()) {
            throw new IllegalArgumentException("Invalid to add an element of type "
                    + slt + " to a list constructed of type " + getListType());
        }

        // recalculate max nesting order
        if (stc.getRelativeNestedLevel() > maxRelativeNestedOrder) {
            maxRelativeNestedOrder = stc.getRelativeNestedLevel();
        }

        return super.add(stc);
    }

    /**
     * @return List <code>maximum</code> relative folder nesting or zero
     *         in case of an list of single files
     */
    public int getMaxRelativeNestedOrder() {
        return maxRelativeNestedOrder;
    }

    /** @return <code>true</code> if inital list contained invalid(unsupported) files */
    public boolean wasInitializedWithInvalidFiles() {
        return wasInitializedWithInvalidFiles;
    }

    /**
     * Returns a SendableListType for a SendableToClass entity
     * 
     * @param stc
     * @return SendableListType
     */
    private SendableListType getTypeForSendable2Class(SendableToClass stc) {
        SendableListType ret = SendableListType.NONE;

        if (null != stc) {
            if (stc instanceof SingleFile) {
                ret = SendableListType.SINGLE_FILES;
            } else if (stc instanceof NestedFile) {
                ret = SendableListType.NESTED_FILES;
            }
        }

        return ret;
    }
}
