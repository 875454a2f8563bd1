/*
 * Runs a modal, multi-step wizard over an ordered array of SimpleWizardPanel steps stacked in a
 * CardLayout, with Back, Next (or Finish) and Cancel buttons. The static showWizard and
 * showDeleteWizard entry points reset the file-chooser statics, lazily create one shared dialog,
 * install the steps, block while the modal dialog is visible, and then return the results array
 * holding each step's getResult value. Next stores the current step's result and either flips to
 * the next card or, past the last step, runs a final check chosen by the static isDelete and
 * isSend flags before hiding. Cancel replaces the results with an empty array. For send wizards,
 * the file selection is captured on Next and restored into the chooser list on Back.
 */
package com.ti.et.classws.gui.wizards;

import com.jgoodies.forms.factories.ButtonBarFactory;
import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.actionSupport.SendableToClass;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.gui.utilities.JTIButton;
import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;
import com.ti.et.classws.gui.dialogs.SelectDeviceFilesPanel;
import com.ti.et.classws.gui.dialogs.SelectSendFilesPanel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * A simple modal wizard dialog that shows its steps one after another.
 */
public class SimpleWizardDialog extends JDialog implements ActionListener {

    private static final long serialVersionUID = 1L;

    // Commands
    private static final String NEXT_ACTION = "simpleWizard.action.next";
    private static final String BACK_ACTION = "simpleWizard.action.back";
    /**
     * FINISH_ACTION replaces NEXT_ACTION on the same next button when the last step is shown, and
     * actionPerformed handles both commands the same way; each command string also serves as the
     * resource key prefix read by setupButton.
     */
    private static final String FINISH_ACTION = "simpleWizard.action.finish";
    private static final String CANCEL_ACTION = "simpleWizard.action.cancel";

    /**
     * Used as the minimum size and also returned by the getPreferredSize and getMinimumSize
     * overrides, so the dialog keeps this size regardless of its contents.
     */
    private static final Dimension FRAME_DIMENSION = new Dimension(685, 491);

    /**
     * Single shared dialog, created lazily in initWizard and reused by every show call until
     * clear() drops it.
     */
    private static SimpleWizardDialog instance;

    // Ivars
    private SimpleWizardPanel[] steps;
    /**
     * One slot per step, filled by next(); cancel() replaces it with an empty array, so callers
     * can detect cancellation by a length of 0.
     */
    private Object[] results;
    /**
     * Index into steps that stays in step with the visible card because next() and back() always
     * move both together.
     */
    private int currentStep;
    private JPanel stepsPanel;
    private CardLayout cardLayout;

    private JButton nextButton;
    private JButton backButton;

    /**
     * Set only when the first step is a SelectSendFilesPanel; otherwise it stays null, and the
     * selection handling in actionPerformed is skipped.
     */
    private static SelectSendFilesPanel fileChooserPanel;

    /**
     * Snapshot of the chooser selection taken on each Next, used on Back to highlight the same
     * files again and to reject names that begin with a space.
     */
    private static File[] selectedFiles;
    /**
     * Set by showDeleteWizard and reset to false when the delete confirmation is answered or the
     * wizard is cancelled.
     */
    private static boolean isDelete;
    // true if and only if the wizard is used for sending files to handheld
    private static boolean isSend = false;

    /**
     * Both constructors create a modal dialog, so setVisible(true) blocks the caller until the
     * wizard is hidden; they are private so that only initWizard creates the instance.
     */
    private SimpleWizardDialog(final Frame theFrame) {
        super(theFrame, true);
        initUI();
    }

    private SimpleWizardDialog(final Dialog theDialog) {
        super(theDialog, true);
        initUI();
    }

    /**
     * Sets the next button enabler
     * 
     * @param theEnabled
     */
    public void setNextEnabled(boolean theEnabled) {
        // Steps can call this through the wizard reference handed to them in setSteps; resetStates
        // overwrites the value with canContinue on every step change.
        nextButton.setEnabled(theEnabled);
    }

    /**
     * Returns whether the next button is enabled or not
     * 
     * @return enabled?
     */
    public boolean isNextEnabled() {
        return nextButton.isEnabled();
    }

    /**
     * Initializes the UI.
     */
    private void initUI() {
        // Component names come from the classroom delegate's resource manager, while button texts
        // and mnemonics come from MessageUtils in setupButton.
        IResourceManagement rm =Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom").getResourceManager();
        setName(rm.lookupMessage("dialog.simpleWizardDialog.name"));

        this.setMinimumSize(FRAME_DIMENSION);
        JPanel mainPanel = new JPanel(new BorderLayout(10, 10));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // The CardLayout is kept in a field so next() and back() can flip the cards of stepsPanel
        // directly.
        this.stepsPanel = new JPanel(this.cardLayout = new CardLayout());
        mainPanel.add(this.stepsPanel, BorderLayout.CENTER);

        // Setup buttons
        this.backButton = this.setupButton(new JTIButton(), BACK_ACTION);
        this.nextButton = this.setupButton(new JTIButton(), NEXT_ACTION);
        JButton cancelButton = this.setupButton(new JTIButton(), CANCEL_ACTION);
        this.nextButton.setName(rm.lookupMessage("dialog.simpleWizardDialog.nextButton.name"));
        this.backButton.setName(rm.lookupMessage("dialog.simpleWizardDialog.backButton.name"));
        cancelButton.setName(rm.lookupMessage("dialog.simpleWizardDialog.cancelButton.name"));

        this.backButton.addActionListener(this);
        this.nextButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // On Mac, Cancel takes the leading slot of the wizard bar and Next the trailing one;
        // elsewhere, Back and Next lead and Cancel is the extra button.
        if (NavPlatformManagement.isMac()) {
            mainPanel.add(ButtonBarFactory.buildWizardBar(cancelButton, this.backButton, new JButton[] { this.nextButton }), BorderLayout.SOUTH);
        } else {
            mainPanel.add(ButtonBarFactory.buildWizardBar(this.backButton, this.nextButton, new JButton[] { cancelButton }), BorderLayout.SOUTH);
        }

        this.setContentPane(mainPanel);

        // Escape is bound for the whole focused window and goes through cancel(), so it gives the
        // same empty result as the Cancel button.
        KeyStroke escStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                SimpleWizardDialog.this.cancel();
            }
        });
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); // closing is handled by the window listener below
        // Closing from the title bar also goes through cancel(), so callers get an empty results
        // array rather than partial results.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent theEvent) {
                SimpleWizardDialog.this.cancel();
                super.windowClosing(theEvent);
            }
        });
    }

    /**
     * Sets up the button
     * 
     * @param theButton
     * @param theKey -
     *            where all button's properties are defined
     * @return the button
     */
    private JButton setupButton(final JTIButton theButton, final String theKey) {
        // resetStates reuses this method to relabel the same next button, which changes its action
        // command between NEXT_ACTION and FINISH_ACTION; when the looked-up mnemonic is 0, the
        // previous mnemonic is left unchanged.
        theButton.setText(MessageUtils.lookupMessage(theKey + ".text"));
        theButton.setActionCommand(theKey);
        final int i = MessageUtils.lookupMnemonic(theKey + ".mnemonic");
        if (i != 0) {
            theButton.setMnemonic(i);
        }
        return theButton;
    }

    /**
     * Sets the steps for this wizard.
     * 
     * @param theSteps
     *            the steps
     */
    private void setSteps(final SimpleWizardPanel[] theSteps) {
        // The dialog is reused across calls, so the cards of the previous wizard run are removed
        // before the new ones are added.
        this.stepsPanel.removeAll();
        if (theSteps != null) {
            this.steps = theSteps.clone();
        }

        // Cards are added in array order under the names STEP0, STEP1 and so on, so CardLayout's
        // next and previous follow the array order, and the first step added is the card shown.
        this.currentStep = 0;
        for (int n = 0; n < this.steps.length; n++) {
            this.stepsPanel.add(theSteps[n], "STEP" + n);
            this.steps[n].setWizard(this);
        }
        // For example, three steps give a fresh array of three null slots, and resetStates then
        // configures the buttons for step 0.
        this.results = new Object[this.steps.length];
        this.resetStates();
    }

    /**
     * Updates the states of the buttons and other widgets.
     */
    private void resetStates() {
        // Back is enabled only after the first step, which keeps currentStep from going below 0.
        this.backButton.setEnabled(this.currentStep > 0);

        // For example, with three steps, the button reads Finish when currentStep is 2 and Next
        // when it is 0 or 1.
        if (this.currentStep == this.steps.length - 1) {
            this.setupButton((JTIButton) this.nextButton, FINISH_ACTION);
        } else {
            this.setupButton((JTIButton) this.nextButton, NEXT_ACTION);
        }
        this.nextButton.setEnabled(this.steps[this.currentStep].canContinue());

        this.setTitle(this.steps[this.currentStep].getTitle());
    }

    /**
     * Goes to the next wizard panel or ends the wizard.
     */
    private void next() {
        // A step rejects its input by throwing CantContinueException; the wizard then stays on
        // that step and only refreshes the buttons.
        try {
            this.results[this.currentStep] = this.steps[this.currentStep].getResult();
        } catch (SimpleWizardPanel.CantContinueException e) {
            this.resetStates();
            return;
        }

        // Reaching steps.length means the last step has just been accepted, so one of the
        // completion paths below runs instead of a card flip.
        this.currentStep++;
        if (this.currentStep == this.steps.length) {
            // Done
            if (this.results[0] instanceof File[] && !HandheldFolderComboBox.getInstance().isValidData((File[]) this.results[0])) {
                // Decrementing back to the last index keeps the wizard open on its final step when
                // the folder combo box rejects the File array; the card was never flipped, so none
                // needs to be restored.
                this.currentStep--;
            } else if (isDelete) {

                // Yes hides the dialog and keeps the results; No goes through cancel(), so the
                // caller receives an empty array. On Mac no option is preselected.
                Object[] options = { MessageUtils.lookupMessage("deleteWizard.dialog.option.yes.text"), MessageUtils.lookupMessage("deleteWizard.dialog.option.no.text") };
                int selection = JOptionPane.showOptionDialog(this, MessageUtils.lookupMessage("deleteWizard.dialog.message.text"), MessageUtils.lookupMessage("deleteWizard.dialog.confirm.title"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, (Icon) UIManager.get("OptionPane.qustionIcon"), options, (NavPlatformManagement.isMac()) ? null : options[0]);
                if (selection == JOptionPane.YES_OPTION) {
                    isDelete = false;
                    this.setVisible(false);
                } else {
                    isDelete = false;
                    this.cancel();
                }
            } else if (isSend) {
                // Every file name is checked against the chosen destination folder; the first
                // invalid one keeps the wizard on its last step and stops the loop.
                boolean isCommandEnabled = true;
                SendableToClassList list = (SendableToClassList) this.results[0];
                String currentFolder = HandheldFolderComboBox.getInstance().getDestinationFolder();
                if (list.size() > 0) {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        SendableToClass currentFile = (SendableToClass) iterator.next();
                        if (!HandheldFolderComboBox.getInstance().isValidData(currentFile.getWrappedFile().getName(), currentFolder)) {
                            this.currentStep--;
                            isCommandEnabled = false;
                            break;
                        }
                    }
                } else {
                    // An empty sendable list also keeps the wizard open and shows an explanatory
                    // message instead of finishing.
                    isCommandEnabled = false;
                    this.currentStep--;
                    JOptionPane.showMessageDialog(this, MessageUtils.lookupMessage("TransferTool1.EmptyTransferMsg"), MessageUtils.lookupMessage("sendWizard.noSendableFiles.title"),
                            JOptionPane.PLAIN_MESSAGE);
                }
                if (isCommandEnabled) {
                    this.setVisible(false);
                }

            } else {
                // Remember the destination folders of a custom device file selection
                if (this.steps[0] instanceof SelectDeviceFilesPanel && ((SelectDeviceFilesPanel) this.steps[0]).getIsCustomSelection()) {
                    // For a custom device-file selection, each destination folder is added to the
                    // recent-folders list, and the list is saved once after the loop.
                    DeviceFileSelection[] selections = (DeviceFileSelection[]) this.results[0];

                    for (DeviceFileSelection deviceFileSelection : selections) {
                        HandheldFolderComboBox.getInstance().addFolder(deviceFileSelection.getDestinationFolder());
                    }
                    HandheldFolderComboBox.getInstance().persistListOfRecentFolders();

                }
                // On this plain completion path, the results collected by next() are returned to
                // the caller unchanged.
                this.setVisible(false);
            }
        } else {
            // Not yet past the last step, so the wizard shows the next card and relabels the
            // buttons for it.
            this.cardLayout.next(this.stepsPanel);
            this.resetStates();
        }
    }

    /**
     * Goes back to the previous panel.
     */
    private void back() {
        // The decrement, the card flip and the state refresh must stay together so that
        // currentStep keeps matching the visible card.
        this.currentStep--;
        this.cardLayout.previous(this.stepsPanel);
        this.resetStates();
    }

    /**
     * Hides this dialog.
     */
    private void cancel() {
        // The empty array signals cancellation to the showWizard callers, and clearing isDelete
        // keeps a later wizard from starting in delete mode.
        this.results = new Object[0];
        isDelete = false;
        this.setVisible(false);
    }

    @Override
    public void setVisible(boolean b) {
        // Hiding the dialog disposes the shared instance; the same object is shown again by the
        // next showWizard call.
        if (!b) {
            if (null != instance) {
                instance.dispose();
            }
        }
        super.setVisible(b);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        String command = evt.getActionCommand();
        boolean okToProceed = true; // false if a selected file name starts with a space
        // Before advancing, the current chooser selection is captured, and the step is refused
        // with a warning if any selected name begins with a space.
        if (NEXT_ACTION.equals(command) || FINISH_ACTION.equals(command)) {
            // Remember the selection so it can be highlighted again if the user goes 'back'
            if (fileChooserPanel != null) {
                selectedFiles = ((SelectSendFilesPanel) fileChooserPanel).getFileChooserPanel().getFileChooser().getSelectedFiles();
            }

            // When no send-file chooser is present, selectedFiles is null after
            // restartFileChooserValues, so the space check is skipped.
            if (selectedFiles != null) {
                for (File file : selectedFiles) {
                    if (file.getName().startsWith(" ")) {
                        JOptionPane.showMessageDialog(Application.getINSTANCE().getApp().getParentApp().getMainFrame(),
                                Application.getINSTANCE().getResourceManager().lookupMessage("documentSaveDialog.invalidCharactersInFileNameWin.text"), MessageUtils.lookupMessage("warning.queueInvalidFiles.title"),
                                JOptionPane.WARNING_MESSAGE);
                        okToProceed = false;
                        break;
                    }
                }
            }

            if (okToProceed) {
                this.next();
            }
        } else if (BACK_ACTION.equals(command)) {
            // The remembered files are reselected in the chooser list before going back, using
            // getFirstInstaceOfChooserList when getChooserList returns null.
            if (fileChooserPanel != null) {
                JList listBox = ((SelectSendFilesPanel) fileChooserPanel).getFileChooserPanel().getChooserList();
                if (listBox == null) {
                    listBox = ((SelectSendFilesPanel) fileChooserPanel).getFileChooserPanel().getFirstInstaceOfChooserList();
                }
                if (selectedFiles != null && selectedFiles.length > 0) {
                    listBox.setSelectedIndices(this.getIndices(selectedFiles, listBox));
                }
            }
            this.back();
        } else {
            // Any other command, that is the Cancel button, ends the wizard with empty results.
            this.cancel();
        }
    }

    /**
     * Shows the wizard with the given steps.
     * 
     * @param theFrame
     *            the parent frame
     * @param theSteps
     *            the steps
     * @param panelWithCurrentComplete
     *            is the panel with which the Wizard should start with
     * @return the result
     */
    public static Object[] showWizard(final Object theFrame, final SimpleWizardPanel[] theSteps, SimpleWizardPanel panelWithCurrentComplete) {
        // This overload always sets isSend to true, then calls next() until the given panel is
        // current. For example, with steps A, B, C and panel C, next() runs twice and stores the
        // results of A and B on the way.
        restartFileChooserValues();
        if (theSteps[0] instanceof SelectSendFilesPanel) {
            fileChooserPanel = (SelectSendFilesPanel) theSteps[0];
            selectedFiles = ((SelectSendFilesPanel) fileChooserPanel).getSelectedFiles();
        }

        isSend = true;
        initWizard(theFrame, theSteps);

        int ii = 0;
        // The panels are compared by identity, not with equals.
        while (theSteps[ii] != panelWithCurrentComplete) {
            ii++;
            instance.next();
        }

        // Because the dialog is modal, this call returns only after the wizard is hidden, and the
        // results are then read.
        instance.setVisible(true);
        return instance.results;
    }
    
    /**
     * Shows the wizard with the given steps.
     * 
     * @param theFrame
     *            the parent frame
     * @param theSteps
     *            the steps
     * @param isSend
     *            true if and only if the wizard is used for sending files to
     *            handheld
     * @return the result
     */
    public static Object[] showWizard(final Object theFrame, final SimpleWizardPanel[] theSteps, boolean isSend) {
        // Unlike the other overload, this one sets isSend from the argument only after initWizard
        // has installed the steps.
        restartFileChooserValues();
        if (theSteps[0] instanceof SelectSendFilesPanel) {
            fileChooserPanel = (SelectSendFilesPanel) theSteps[0];
            selectedFiles = ((SelectSendFilesPanel) fileChooserPanel).getSelectedFiles();
        }

        initWizard(theFrame, theSteps);
        // The parameter shadows the static field, so the field is written with the class-qualified
        // name.
        SimpleWizardDialog.isSend = isSend;
        instance.setVisible(true);
        return instance.results;
    }
    
    /**
     * isSend is not reset here, but next() checks isDelete before isSend, so the delete
     * confirmation takes precedence.
     */
    public static Object[] showDeleteWizard(final Object theFrame, final SimpleWizardPanel[] theSteps, final boolean deleteWizard) {
        restartFileChooserValues();
        SimpleWizardDialog.isDelete = deleteWizard;
        initWizard(theFrame, theSteps);
        instance.setVisible(true);
        return instance.results;
    }

    /**
     * Clears the send-file statics left over from an earlier wizard so that Next and Back do not
     * act on a stale chooser.
     */
    private static void restartFileChooserValues() {
        fileChooserPanel = null;
        selectedFiles = null;
    }

    private static void initWizard(Object theFrame, SimpleWizardPanel[] theSteps) {
        // Only creating the instance is synchronized; setSteps below runs outside the lock on
        // every call.
        synchronized (SimpleWizardDialog.class) {
            if (instance == null) {
                // Lazy instantiation
                if (theFrame != null && !(theFrame instanceof Frame)) {
                    instance = new SimpleWizardDialog((Dialog) theFrame);
                } else {
                    instance = new SimpleWizardDialog((Frame) theFrame);
                }

                // The steps area is at least 580 by 360 and grows to the largest preferred size
                // among the steps; for example, steps of 600x300 and 500x400 give 600x400.
                final Dimension maxSize = new Dimension(580, 360);
                for (SimpleWizardPanel curr : theSteps) {
                    final Dimension size = curr.getPreferredSize();
                    if (size.width > maxSize.width) {
                        maxSize.width = size.width;
                    }
                    if (size.height > maxSize.height) {
                        maxSize.height = size.height;
                    }
                }

                instance.stepsPanel.setPreferredSize(maxSize);
                instance.pack();
                instance.setLocationRelativeTo((Component) theFrame);
                
                // After pack and centering, the size is forced to FRAME_DIMENSION, which replaces
                // the packed size.
                instance.setSize(FRAME_DIMENSION);
                instance.setMinimumSize(FRAME_DIMENSION);
            }
        }
        // The owner and sizes are fixed when the instance is first created; later calls only
        // replace the steps.
        instance.setSteps(theSteps);
    }

    public Dimension getPreferredSize() {
        return FRAME_DIMENSION;
    }

    public Dimension getMinimumSize() {
        return FRAME_DIMENSION;
    }

    /**
     * Used to populate the current selections in the list box when the user 'Back's to the previous page.
     * 
     * @param files
     * @param listBox
     * @return the indices of the list entries whose names match the given files
     */
    private int[] getIndices(File[] files, JList<File> listBox) {
        // Entries are matched by file name alone, and the results follow list order. For example,
        // a list of a.txt, b.txt and c.txt with files c.txt and a.txt gives indices 0 and 2; a
        // name matched by several files adds its index more than once.
        ArrayList<Integer> indices = new ArrayList<Integer>();
        for (int ii = 0; ii < listBox.getModel().getSize(); ii++) {
            for (int jj = 0; jj < files.length; jj++) {
                if ((((File) listBox.getModel().getElementAt(ii)).getName()).equals(files[jj].getName())) {
                    indices.add(ii);
                }
            }
        }

        int[] indexArray = new int[indices.size()];
        for (int jj = 0; jj < indices.size(); jj++) {
            indexArray[jj] = indices.get(jj);
        }
        return indexArray;
    }

    /**
     * Wipe all variables to clear the wizard
     */
    public static void clear() {
        // Drops the shared dialog so the next initWizard builds a new one with the new owner;
        // selectedFiles and the isSend and isDelete flags are left as they are.
        instance = null;
        fileChooserPanel = null;
    }

}
