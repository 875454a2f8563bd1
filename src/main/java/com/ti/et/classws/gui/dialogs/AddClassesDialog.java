/*
 * Builds the first page of the add-classes wizard, where the user chooses between entering one
 * class by hand and importing several. The constructor looks up all label text from the classroom
 * delegate's resource manager, builds two radio buttons and names them, then lays out an
 * instruction block above a bordered option area. Both buttons share one ButtonGroup, and the
 * single-class option starts out selected. So a selection exists from the start, and getSelection
 * or getUserSelection returns its action command, "S" or "M", which the wizard descriptor uses to
 * choose the next page.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.classws.ClassApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

public class AddClassesDialog extends JPanel{

    private static final long serialVersionUID = 2658122909548086347L;

    /**
     * Resolved once when the class loads, so the "classroom" delegate must already be registered,
     * and must be a ClassApplication, before the first dialog is built, or the cast fails.
     */
    private static final ClassApplication CLASS_APP = (ClassApplication) Application.getINSTANCE()
            .getAppDelegateManager().getDelegate("classroom");

    private final IResourceManagement mResourceManager;

    private static final int X_LENGTH = 400;
    private static final int Y_LENGTH = 200;

    /**
     * Action commands set on the two buttons, which callers compare against the result of
     * getSelection; changing a value here changes which wizard page follows.
     */
    public static final String SINGLE_CLASS_ACTION_COMMAND = "S";
    public static final String MULTIPLE_CLASSES_ACTION_COMMAND = "M";

    private final String singleClassText;
    private final String multipleClassText;
    private final String manuallyText;
    private final String importText;

    // RadioButtons controls for users to select either single class or multiple classes
    private JRadioButton singleClassBtn;
    private JRadioButton multipleClassesBtn;

    // Debugging Logging variable
    private static final Logger LOG = Logger.getLogger(AddClassesDialog.class.getName());

    /**
     * Holds both radio buttons so that selecting one deselects the other, and is the source of the
     * value returned by getSelection and getUserSelection.
     */
    ButtonGroup btnGroup = new ButtonGroup();

    /**
     * Panel that prompts users to select whether they would like to add a single class, or multiple
     * classes to the classWS
     */

    public AddClassesDialog(){
        mResourceManager = CLASS_APP.getResourceManager();
        singleClassText = mResourceManager.lookupMessage("addClassesDialog.singleClass.text");
        multipleClassText = mResourceManager.lookupMessage("addClassesDialog.multipleClasses.text");
        manuallyText = mResourceManager.lookupMessage("addClassesDialog.text.addManually");
        importText = mResourceManager.lookupMessage("addClassesDialog.text.import");
        // The HTML labels show the bold heading on the first line and the longer description below
        // it.
        singleClassBtn = new JRadioButton("<HTML><b>" + manuallyText + "</b><br>"
                + singleClassText + "</HTML>");
        multipleClassesBtn = new JRadioButton("<HTML><b>" + importText + "</b><br>"
                + multipleClassText + "</HTML>");
        setNamesToComponents();
        this.setSize(new Dimension(50, 50));
        createLayout();
    }

    /**
     * Gives each button a component name from resources, separate from its visible HTML label.
     */
    private void setNamesToComponents() {
        singleClassBtn.setName(mResourceManager
                .lookupMessage("addClassesDialog.singleClass.name"));
        multipleClassesBtn.setName(mResourceManager
                .lookupMessage("addClassesDialog.multipleClasses.name"));
    }

    /**
     * Uses BorderLayout with the instructions on top and the options in the centre. A 1-pixel-wide
     * strip that is Y_LENGTH tall sits on the west and a 20-pixel strip sits at the bottom; these
     * rigid areas add spacing and hold the panel's size rather than show anything.
     */
    private void createLayout() {

        this.setSize(X_LENGTH, Y_LENGTH);
        this.setLayout(new BorderLayout());
        this.add(createInstructionsPanel(), BorderLayout.NORTH);
        this.add(Box.createRigidArea(new Dimension(1, Y_LENGTH)), BorderLayout.WEST);

        this.add(createOptionPanel(), BorderLayout.CENTER);
        this.add(Box.createRigidArea(new Dimension(X_LENGTH, 20)), BorderLayout.SOUTH);
    }

    
    /**
     * The single-class button is selected before it joins the group, and a click on a grouped
     * radio button cannot clear the group's selection. For example, after the user clicks the
     * import button this returns "M".
     */
    protected String getSelection() {
        
        return btnGroup.getSelection().getActionCommand();
    }

    /**
     * @return a panel holding the instructions and header text
     */
    private JPanel createTextEditorPanel() {
        // Appends four runs at the current end of the first pane's document: a newline, the
        // instructions in 15-point bold, a blank line, and the header text in 12-point plain.
        final JPanel panel = new JPanel(new BorderLayout());
        final JTextPane jTextPane = new JTextPane();
        final JTextPane instructionsText = new JTextPane();
        jTextPane.setEditable(false);
        instructionsText.setEditable(false);

        final Style style = jTextPane.addStyle("FontSize", null);
        StyleConstants.setFontSize(style, 16);
        StyleConstants.setBold(style, true);

        final Style style2 = instructionsText.addStyle("FontSize2", null);
        StyleConstants.setFontSize(style2, 12);

        final SimpleAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setFontSize(attr, 15);
        StyleConstants.setBold(attr, true);

        final SimpleAttributeSet attr2 = new SimpleAttributeSet();
        StyleConstants.setFontSize(attr2, 12);
        StyleConstants.setBold(attr2, false);

        final Document doc = jTextPane.getDocument();
        // If an insert fails, the error is logged and the panel is still returned with whatever
        // text was already inserted.
        try {
            doc.insertString(doc.getLength(), "\n", null);
            doc.insertString(doc.getLength(), mResourceManager
                    .lookupMessage("addClassesDialog.instructions.text"), attr);
            doc.insertString(doc.getLength(), "\n\n", null);
            doc.insertString(doc.getLength(), mResourceManager
                    .lookupMessage("addClassesDialog.header.text"), attr2);
        } catch (BadLocationException e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }

        // A fully transparent background lets the surrounding panel's background show behind the
        // text.
        jTextPane.setBackground(new Color(0, 0, 0, 0));
        instructionsText.setBackground(new Color(0, 0, 0, 0));
        panel.add(jTextPane, BorderLayout.NORTH);
        panel.add(Box.createRigidArea(new Dimension(X_LENGTH, 10)), BorderLayout.CENTER);
        return panel;

    }

    /**
     * Stacks the text panel at the top, with an empty panel filling the centre.
     */
    private JPanel createInstructionsPanel(){

        final JPanel panel = new JPanel(new BorderLayout());
        final JPanel emptyPanel = new JPanel();
        panel.add(createTextEditorPanel(), BorderLayout.NORTH);
        panel.add(emptyPanel, BorderLayout.CENTER);
        return panel;

    }

    private JPanel createOptionPanel(){
        final JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEtchedBorder());

        this.singleClassBtn.setFocusPainted(false);
        this.multipleClassesBtn.setFocusPainted(false);

        // These are the commands the button group reports for whichever button is selected.
        this.singleClassBtn.setActionCommand(SINGLE_CLASS_ACTION_COMMAND);
        this.multipleClassesBtn.setActionCommand(MULTIPLE_CLASSES_ACTION_COMMAND);

        // Selecting the first button before adding it to the group makes it the group's initial
        // selection, so the page opens with manual entry chosen.
        this.singleClassBtn.setSelected(true);
        btnGroup.add(singleClassBtn);
        btnGroup.add(multipleClassesBtn);

        this.singleClassBtn.addActionListener(new RadioListener());
        this.multipleClassesBtn.addActionListener(new RadioListener());

        this.singleClassBtn.addItemListener(new RadioListener());
        this.multipleClassesBtn.addItemListener(new RadioListener());

        JPanel newPanel = new JPanel(new BorderLayout());

        newPanel.add(singleClassBtn, BorderLayout.NORTH);
        newPanel.add(multipleClassesBtn, BorderLayout.CENTER);
        // A 28-pixel strip above the buttons separates them from the top edge of the etched
        // border.
        panel.add(Box.createRigidArea(new Dimension(X_LENGTH, 28)), BorderLayout.NORTH);
        panel.add(newPanel, BorderLayout.CENTER);

        return panel;
    }

    /**
     * @return The action command of the option that the user selected
     */
    public String getUserSelection() {
        return this.btnGroup.getSelection().getActionCommand();
    }

    class RadioListener implements ActionListener, ItemListener {	    
        @Override
        public void actionPerformed(ActionEvent e) {
            // Do nothing
        }

        @Override
        public void itemStateChanged(ItemEvent ev) {
            // Do nothing
        }
    }
}
