/*
 * Asks the user to confirm deleting the selected students, checks the current selection again, and
 * only then hands the delete to the nav actions facade. actionPerformed finds the "classroom"
 * delegate so both dialogs are parented to its main frame. On a yes answer it calls
 * updateEnableState, so a selection that can no longer be deleted gets a warning dialog instead of
 * a delete. updateEnableState ties the enabled flag to the selection manager's current selection.
 */
package com.ti.et.classws.actions.controller.classroom;

import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class RemoveStudentAction extends ClassBaseAbstractAction {
    /** The singular Resource Manager */
    private IResourceManagement mResourceManager;
    
    private ClassApplication mClassApp;
    
    private static final long serialVersionUID = 1L;
    
    public RemoveStudentAction(final IResourceManagement resourceManager, final String contextId) {
        super(resourceManager, contextId);
        mResourceManager = resourceManager;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        // Fetched again on each action; the cast requires the delegate registered under
        // "classroom" to be a ClassApplication.
        mClassApp = (ClassApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom");

        //Show confirm dialog
        final String title = mResourceManager.lookupMessage("warning.deleteStudentConfirm.title");    
        final String message = mResourceManager.lookupMessage("warning.deleteStudentConfirm.text");
        final String yesText = mResourceManager.lookupMessage("warning.deleteStudentConfirm.button.yes.text");
        final String noText = mResourceManager.lookupMessage("warning.deleteStudentConfirm.button.no.text");
        
        // Yes comes first so that it is index 0, which is the value the retval check below tests
        // for.
        final Object[] options = {yesText, noText};
        
        // Returns the index of the chosen option, or JOptionPane.CLOSED_OPTION (-1) if the dialog
        // is closed, so closing it counts as no; on Mac no button is preselected, elsewhere Yes is
        // the initial choice.
        int retval = JOptionPane.showOptionDialog(mClassApp.getParentApp().getMainFrame(), 
                                                    message,
                                                    title,
                                                    JOptionPane.YES_NO_OPTION,
                                                    JOptionPane.WARNING_MESSAGE,
                                                    (Icon)UIManager.get("OptionPane.questionIcon"),
                                                    options,
                                                    (NavPlatformManagement.isMac() ? null : options[0]));                                                    
                
        // 0 is options[0], the yes label; any other value leaves the students untouched.
        if (retval == 0) { //They clicked yes

            
            //Make sure we can still do this
            this.updateEnableState();
            // The selection may have changed while the modal dialog was open, so the enable state
            // just recomputed from it decides whether the delete still goes ahead.
            if (!this.isEnabled()) {
                String errorMsg = mResourceManager.lookupMessage("warning.studentLoggedIn.delete.text");
                String errorTitle = mResourceManager.lookupMessage("warning.studentLoggedIn.delete.title");
                
                JOptionPane.showMessageDialog(mClassApp.getParentApp().getMainFrame(), 
                        errorMsg, errorTitle, JOptionPane.WARNING_MESSAGE);
                return;
            }         

            // delete the selected students
            NavOneHomeFactory.getInstance().getNavActionsFacade().deleteStudent();
        }
        
    }

    /* (non-Javadoc)
     * @see com.ti.et.classws.actions.controller.ClassBaseAbstractAction#updateEnableState()
     */
    @Override
    public void updateEnableState() {
        // A null selection disables the action, as does any selection whose isAbleToDelete is
        // false.
        final Selection selection = NavCompLocator.getInstance().getAppSelectionManager().getSelection();
        this.setEnabled((selection != null && selection.isAbleToDelete()));
    }
    
}
