package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.ClassApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Instances of this class represents a dialog that is shown
 * when a user attempts to import a .csv list of students into a class.
 * This dialog allows users to map the headers from the Navigator to
 * the headers of the file the user is trying to import.
 */
public class ImportMapDialog extends JPanel 
{
    private static final long serialVersionUID = 65606941725741134L;
    private static ClassApplication classApp = (ClassApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom");
    private final IResourceManagement mResourceManager = classApp.getResourceManager();
   
    private PropertyManager properties = NavCompLocator.getInstance().getPropertyManager();
    private final int X_LENGTH = 400;
    private final int Y_LENGTH = 400;

    private String blankField = mResourceManager.lookupMessage("ImportStudent.csv.dialog.navFields.blank.text");

    private String errorTitle = mResourceManager.lookupMessage("ImportStudent.csv.dialog.navFields.error.title");
    private String missingFieldsError = mResourceManager.lookupMessage("ImportStudent.csv.dialog.navFields.error.message");

    // Used by top row of panel.
    private JLabel  navigatorFields  = new JLabel(mResourceManager.lookupMessage("ImportStudent.csv.dialog.navFields")), 
                    importedFields   = new JLabel(mResourceManager.lookupMessage("ImportStudent.csv.dialog.importedFields"));
    private JLabel  classNameLabel   = new JLabel(mResourceManager.lookupMessage("ImportStudent.csv.fileheader.ClassName")),
                    sectionNameLabel = new JLabel(mResourceManager.lookupMessage("ImportStudent.csv.fileheader.SectionName")),
                    firstNameLabel   = new JLabel(mResourceManager.lookupMessage("ImportStudent.csv.fileheader.FirstName")),
                    lastNameLabel    = new JLabel(mResourceManager.lookupMessage("ImportStudent.csv.fileheader.LastName")), 
                    userNameLabel    = new JLabel(mResourceManager.lookupMessage("ImportStudent.csv.fileheader.UserName")),
                    studentIDLabel   = new JLabel(mResourceManager.lookupMessage("ImportStudent.csv.fileheader.StudentId")),
                    passwordLabel    = new JLabel(mResourceManager.lookupMessage("ImportStudent.csv.fileheader.Password"));

    private JComboBox<String>   classNameCmBox  = new JComboBox<String>(),
                        sectionNameCmBox        = new JComboBox<String>(),
                        firstNameCmBox          = new JComboBox<String>(),
                        lastNameCmBox           = new JComboBox<String>(),
                        userNameCmBox           = new JComboBox<String>(),
                        studentIDCmBox          = new JComboBox<String>(),
                        passwordCmBox           = new JComboBox<String>();
    
    private List<String> headers;
    private Vector<Integer> headersIndexes;

    private void setNameToComponentss() {
    classNameCmBox.setName(mResourceManager
        .lookupMessage("ImportStudent.csv.fileheader.ClassName.name"));
    sectionNameCmBox.setName(mResourceManager
        .lookupMessage("ImportStudent.csv.fileheader.SectionName.name"));
    firstNameCmBox.setName(mResourceManager.lookupMessage("ImportStudent.csv.fileheader.FirstName.name"));
    lastNameCmBox.setName(mResourceManager.lookupMessage("ImportStudent.csv.fileheader.LastName.name"));
    userNameCmBox.setName(mResourceManager.lookupMessage("ImportStudent.csv.fileheader.UserName.name"));
    studentIDCmBox.setName(mResourceManager.lookupMessage("ImportStudent.csv.fileheader.StudentId.name"));
    passwordCmBox.setName(mResourceManager.lookupMessage("ImportStudent.csv.fileheader.Password.name"));
    }  
    /** Creates a new instance of ImportMapDialog */
    public ImportMapDialog()
    {
        setSize(X_LENGTH, Y_LENGTH);
        setNameToComponentss();
        createLayout();
    }

    /**
     * Set the headers that are going to be mapped against Navigator.
     * @param headers The headers to be set to.
     */
    public void setHeaders(List<String> headers)
    {
    	this.headers = headers;
    	formatHeaders(this.headers);
        populateComboBoxes();
    }

    private void createLayout()
    {
        setLayout(new BorderLayout());
        add(createUpperPanel(), BorderLayout.NORTH);
        add(createOptionsPanel(),BorderLayout.CENTER);
        
    }

    public Vector<Integer> showDialog()
    {
        setVisible(true);
        return headersIndexes;
    }
    
    public Vector<Integer> getIndexSelection()
    {
        headersIndexes = getFieldsIndexes();
        return headersIndexes;
    }

    private void populateComboBoxes()
    {

        Vector<String> importedHeaders = new Vector<String>(this.headers);

        // Headers saved from the last mapping.
        String savedClassNameHeader = properties.getClassNameHeader();
        String savedSectionNameHeader = properties.getSectionNameHeader();
        String savedFirstNameHeader = properties.getFirstNameHeader();
        String savedLastNameHeader = properties.getLastNameHeader();
        String savedUserNameHeader = properties.getUserNameHeader();
        String savedStudentIDHeader = properties.getStudentIDHeader();
        String savedPasswordHeader = properties.getPasswordHeader();

        // This adds the blank item at spot 0 of each combo box.
        importedHeaders.add(0, blankField);

        // Remove all current items form the combo boxes.
        classNameCmBox.removeAllItems();
        sectionNameCmBox.removeAllItems();
        firstNameCmBox.removeAllItems();
        lastNameCmBox.removeAllItems();
        userNameCmBox.removeAllItems();
        studentIDCmBox.removeAllItems();
        passwordCmBox.removeAllItems();

        for (int i=0; i < importedHeaders.size(); i++)
        {
            classNameCmBox.addItem(importedHeaders.get(i));
            sectionNameCmBox.addItem(importedHeaders.get(i));
            firstNameCmBox.addItem(importedHeaders.get(i));
            lastNameCmBox.addItem(importedHeaders.get(i));
            userNameCmBox.addItem(importedHeaders.get(i));
            studentIDCmBox.addItem(importedHeaders.get(i));
            passwordCmBox.addItem(importedHeaders.get(i));
        }
        if (isLastSelection())
        {
            classNameCmBox.setSelectedItem(savedClassNameHeader);
            sectionNameCmBox.setSelectedItem(savedSectionNameHeader);
            firstNameCmBox.setSelectedItem(savedFirstNameHeader);
            lastNameCmBox.setSelectedItem(savedLastNameHeader);
            userNameCmBox.setSelectedItem(savedUserNameHeader);
            studentIDCmBox.setSelectedItem(savedStudentIDHeader);
            passwordCmBox.setSelectedItem(savedPasswordHeader);
        }
    }

    // Creates panel for navigator and imported file headers to be mapped.
    private JPanel createOptionsPanel()
    {
        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        Insets labelInsets = new Insets(0,0,0,10);
        Insets boxInsets = new Insets(0,10,0,0);
        c.weighty = 1;
        c.anchor = GridBagConstraints.EAST;
        // Navigator Column
        c.insets = labelInsets;
        c.gridx = 0;
        c.gridy = 0;
        optionsPanel.add(classNameLabel,c);
        c.gridy = 1;
        optionsPanel.add(sectionNameLabel,c);
        c.gridy = 2;
        optionsPanel.add(firstNameLabel,c);
        c.gridy = 3;
        optionsPanel.add(lastNameLabel,c);
        c.gridy = 4;
        optionsPanel.add(userNameLabel,c);
        c.gridy = 5;
        optionsPanel.add(studentIDLabel,c);
        c.gridy = 6;
        optionsPanel.add(passwordLabel,c);

        // Import File Column
        c.gridx = 1;
        c.insets = boxInsets;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 0;
        optionsPanel.add(classNameCmBox,c);
        c.gridy = 1;
        optionsPanel.add(sectionNameCmBox,c);
        c.gridy = 2;
        optionsPanel.add(firstNameCmBox,c);
        c.gridy = 3;
        optionsPanel.add(lastNameCmBox,c);
        c.gridy = 4;
        optionsPanel.add(userNameCmBox,c);
        c.gridy = 5;
        optionsPanel.add(studentIDCmBox,c);
        c.gridy = 6;
        optionsPanel.add(passwordCmBox,c);
        
        return optionsPanel;
    }

    // Creates the uppermost panel on the dialog.
    private JPanel createUpperPanel()
    {
        JPanel panel = new JPanel();
        Dimension spacerDimension = new Dimension(25, 1);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBorder(new EmptyBorder(1,1,1,1));

        panel.add(Box.createHorizontalGlue());
        panel.add(navigatorFields);
        panel.add(Box.createRigidArea(spacerDimension));
        panel.add(importedFields);
        panel.add(Box.createHorizontalGlue());

        return panel;
    }

    /**
     * Shows an error message to the user
     * saying that not all required Navigator fields
     * have been mapped against.
     */
    public void showErrorMessage()
    {
    	JOptionPane.showMessageDialog(this, missingFieldsError,errorTitle, JOptionPane.ERROR_MESSAGE );
    }
    
    @Override
    public void setVisible(boolean visibility)
    {
        if(visibility)
        {
            super.setVisible(true);
        }
        else
        {
            super.setVisible(false);
        }
    }
    
    /**
     * Returns false if at least one of the Navigator fields are
     * not mapped against.
     * @return False if at lease one of the Navigator fields is not mapped.
     *         True otherwise.
     */
    public boolean isMappingValid()
    {
    	boolean valid = true;

    	if (classNameCmBox.getSelectedItem() == blankField || firstNameCmBox.getSelectedItem() == blankField)
    	{
    		valid = false;
    	}
    	
    	if (lastNameCmBox.getSelectedItem() == blankField || userNameCmBox.getSelectedItem() == blankField)
    	{
    		valid = false;
    	}
    	
    	return valid;
    }
    
    /**
     * Saves the headers for the imported file so 
     * the next time a file with the same headers
     * is imported, the mappings will then be pre-set.
     */
    public void saveHeaders()
    {
    	String stringHeaders = "";

    	for (ListIterator<String> iterator = headers.listIterator(); iterator.hasNext(); )
    	{
            stringHeaders += iterator.next();
    	}
        
    	properties.setCSVHeaders(stringHeaders);

        properties.setClassNameHeader((String)classNameCmBox.getSelectedItem());
        properties.setSectionNameHeader((String)sectionNameCmBox.getSelectedItem());
        properties.setFirstNameHeader((String)firstNameCmBox.getSelectedItem());
        properties.setLastNameHeader((String)lastNameCmBox.getSelectedItem());
        properties.setUserNameHeader((String)userNameCmBox.getSelectedItem());
        properties.setStudentIDHeader((String) studentIDCmBox.getSelectedItem());
        properties.setPasswordHeader((String) passwordCmBox.getSelectedItem());

    }
    
    /**
     * Returns the fields mapped against Navigator ID fields.
     * Specifically returns the indexes of those fields.
     * 
     * @return A Vector that contains the Integer indexes of the fields that
     *         were mapped to class name, section name, first name, last name,
     *         user name, student ID and password; -1 for a blank mapping.
     */
    private Vector<Integer> getFieldsIndexes()
    {
        Vector<Integer> fieldIndexes = new Vector<Integer>();
        
        fieldIndexes.add(classNameCmBox.getSelectedIndex()-1);
        fieldIndexes.add(sectionNameCmBox.getSelectedIndex()-1);
        fieldIndexes.add(firstNameCmBox.getSelectedIndex()-1);
        fieldIndexes.add(lastNameCmBox.getSelectedIndex()-1);
        fieldIndexes.add(userNameCmBox.getSelectedIndex()-1);
        fieldIndexes.add(studentIDCmBox.getSelectedIndex()-1);
        fieldIndexes.add(passwordCmBox.getSelectedIndex()-1);

        return fieldIndexes;
    }
    
    /**
     * Returns whether or not the fields were selected in the last
     * session, so the saved mappings can be pre-set.
     * @return True if the headers of the last file imported matches
     *         the headers of the current file imported.
     */
    private boolean isLastSelection()
    {
    	String savedHeaders = properties.getCSVHeaders();        
    	String stringHeaders = "";

    	for (ListIterator<String> iterator = headers.listIterator(); iterator.hasNext(); )
    	{
            stringHeaders += iterator.next();
    	}

        return ((savedHeaders != null) && (savedHeaders.equals(stringHeaders)));
    }
    
    /**
     * Checks each item in headers. If the item is blank, then
     * it will be removed from the list.
     * @param importedHeaders The List to be formatted.
     * @return The formatted List of headers.
     */
    private List<String> formatHeaders(List<String> importedHeaders)
    {
    	List<String> newHeaders = importedHeaders;

    	for (Iterator<String> iterator = newHeaders.iterator(); iterator.hasNext();)
    	{
            String currentItem = iterator.next();
            
            if (currentItem.length() == 0)
            {
                iterator.remove();
            }
    	}
        
        return newHeaders;
    }
}
