/*
 * Builds a wizard panel that explains the multiple-class CSV import and lets the user give the CSV
 * path, either typed into a text field or picked through a file chooser. The constructor loads
 * three message strings from the class application's resource manager, then lays out the styled
 * text, the path field and the browse button. A document listener on the path field keeps csvFile
 * in step with the field's text, so typing and a chooser selection both end up in the same place.
 * getCSVFile returns that File to whoever reads the panel.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.gui.utilities.CSVFileChooser;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The ImportToMultipleClassesDialog pop up is displayed when the user
 * attempts to add multiple student classes to a class group.
 */
public class ImportToMultipleClassesDialog extends JPanel 
{

    private static final long serialVersionUID = -3377122575128523150L;
    /**
     * Resolved once, when the class is first used; if the "classroom" delegate is not a
     * ClassApplication, the cast throws and the class fails to initialise.
     */
    private static final ClassApplication CLASS_APP = (ClassApplication) Application
            .getINSTANCE().getAppDelegateManager()
            .getDelegate("classroom");
    private final IResourceManagement mResourceManager;

    // Text displayed when running the multiple classes wizard dialog
    private String importTextHeader;
    private String importText;
    private String importText2;
    private static final int X_LENGTH = 200;
    private static final int Y_LENGTH = 230;

    /**
     * Stays null until the path field's text first changes, so getCSVFile returns null if the user
     * never typed or browsed.
     */
    private File csvFile;

    private JTextField pathField = new JTextField();

    private static final Logger LOG = Logger
            .getLogger(ImportToMultipleClassesDialog.class.getName());

    /**
     * Constructs a new ImportToMultipleClassesDialog pop up.
     */
    public ImportToMultipleClassesDialog() 
    {
        super();
        setLayout(new BorderLayout());

        // Must be assigned before the three lookups below, because they all read their text
        // through it.
        mResourceManager = CLASS_APP.getResourceManager();

        importTextHeader = mResourceManager
                .lookupMessage("multipleClassesDialog.csvHeader.text");
        importText = mResourceManager
                .lookupMessage("multipleClassesDialog.import.text");
        importText2 = mResourceManager
                .lookupMessage("multipleClassesDialog.import.text2");
        setSize(X_LENGTH, Y_LENGTH);
        initUI();
    }

    private void initUI() 
    {
        add(createButtonPanel(), BorderLayout.CENTER);
    }

    private JPanel createButtonPanel() 
    {
        final JPanel pane = new JPanel(new BorderLayout());
        JPanel subPane = new JPanel();
        subPane.setLayout(new FlowLayout(FlowLayout.LEFT));
        // The button's text is set further down, which replaces any label the action would
        // otherwise give it.
        final JButton importButton = new JButton(new MultipleImportAction());
        
        JTextPane importTextPane = new JTextPane();
        importTextPane.setEditable(false);
        StyledDocument doc = importTextPane.getStyledDocument();

        // Label font size.
        Style defaultStyle = doc.addStyle("StyleN", null);
        StyleConstants.setFontSize(defaultStyle, 30);

        SimpleAttributeSet normal = new SimpleAttributeSet();
        StyleConstants.setFontSize(normal, 12);

        // Header Style - used for the header text
        // at the start of this dialog.
        SimpleAttributeSet header_style = new SimpleAttributeSet();
        StyleConstants.setFontSize(header_style, 15);
        StyleConstants.setBold(header_style, true);

        try
        {
            // Each insert appends at the current document length, so the header, the two
            // paragraphs and the blank lines between them appear in call order.
            doc.insertString(doc.getLength(), "\n", null);
            doc.insertString(doc.getLength(), importTextHeader, header_style);
            doc.insertString(doc.getLength(), "\n\n", null);
            doc.insertString(doc.getLength(), importText, normal);
            doc.insertString(doc.getLength(), "\n\n", null);
            doc.insertString(doc.getLength(), importText2, normal);
        }
        catch (BadLocationException e)
        {
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }
        // Fully transparent background so the surrounding
        // wizard dialog background shows through.
        importTextPane.setBackground(new Color(0, 0, 0, 0));
        importTextPane.setPreferredSize(new Dimension(200, 180));
        importButton.setText(mResourceManager
                .lookupMessage("multipleClassesDialog.import.dots"));
        // setName gives the component a lookup name that is separate from its visible text.
        importButton.setName(mResourceManager
                .lookupMessage("multipleClassesDialog.import.browseButton.name"));
        pathField
                .setName(PortfolioGuiUtils.getUIObjectName("fld",
                        mResourceManager
                                .lookupMessage("multipleClassesDialog.import.textField.name")));
        pathField.setPreferredSize(new Dimension(300, 20));

        pane.add(Box.createRigidArea(new Dimension(200, 50)), BorderLayout.NORTH );
        pane.add(Box.createRigidArea(new Dimension(10, 20)), BorderLayout.WEST );
        pane.add(importTextPane, BorderLayout.NORTH );

        JPanel fieldPane = new JPanel(new BorderLayout());
        subPane.add(pathField);
        subPane.add(importButton);
        subPane.add(Box.createRigidArea(new Dimension(50, 10)));
        fieldPane.add(subPane, BorderLayout.WEST );
        pane.add(fieldPane, BorderLayout.WEST );

        // The field stays editable so a path can be typed directly as well as filled in by the
        // browse button.
        pathField.setEditable(true);

        pathField.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyTyped(KeyEvent e) 
            {
            }

            @Override
            public void keyPressed(KeyEvent e) 
            {
            }

            @Override
            public void keyReleased(KeyEvent e)
            {
            }
        });

        pathField.getDocument().addDocumentListener(new DocumentListener()
        {

            // Typing, pasting and programmatic setText all arrive here or in removeUpdate, so
            // csvFile always matches the field's latest text.
            @Override
            public void insertUpdate(DocumentEvent event) 
            {
                csvFile = new File(pathField.getText());
            }

            @Override
            public void removeUpdate(DocumentEvent event) 
            {
                // When setText replaces existing text, Swing fires a remove and then an insert;
                // the insert runs last, so csvFile ends up holding the full new path.
                csvFile = new File(pathField.getText());
            }

            // Plain text fields report only insertions and removals as content changes, so nothing
            // needs tracking here.
            @Override
            public void changedUpdate(DocumentEvent event) 
            {
            }
        });

        return pane;
    }

    /**
     * Builds no File of its own; it returns whatever the document listener last stored, including
     * a File for an empty path once the field has been cleared.
     */
    public File getCSVFile() 
    {
        return csvFile;
    }

    /**
     * A non-static inner class, so the action can write straight into the enclosing panel's
     * pathField.
     */
    private class MultipleImportAction extends ClassBaseAbstractAction 
    {

        private static final long serialVersionUID = -8451587869344996850L;

        public MultipleImportAction() 
        {
        }

        @Override
        public void actionPerformed(ActionEvent event) 
        {             
           
            final CSVFileChooser fileChooser = new CSVFileChooser();
            
            // On every platform except macOS, the last entry in the chooser's filter list is made
            // the active filter before the dialog opens.
            if(!PlatformManagement.isMac()){
                fileChooser.getChooser().setFileFilter(fileChooser.getChooser().getChoosableFileFilters()[fileChooser.getChooser().getChoosableFileFilters().length-1]);
            }
            
            final int result = fileChooser.showDialog();
            
            // Only an approved selection changes the field; cancelling leaves both the text and
            // csvFile as they were. An approved choice goes through setText, which fires the
            // document listener and updates csvFile.
            if (result == JFileChooser.APPROVE_OPTION)
                pathField.setText(fileChooser.getSelectedFile().getAbsolutePath());

        }

    }

}
