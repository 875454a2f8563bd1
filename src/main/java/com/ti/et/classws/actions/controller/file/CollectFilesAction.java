/*
 * Runs a two-step wizard that collects device files from chosen participants of the current class
 * period. The first panel picks files from the period's datastore and the second picks
 * participants, preselected from the application's current person selection. After the wizard
 * finishes, its first result is the file selection. The participant picker supplies the persons, a
 * repeat count and the force and delete flags. The collect request goes through the actions facade
 * once per repeat, and the action is enabled whenever a class session exists.
 */
package com.ti.et.classws.actions.controller.file;

import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.gui.dialogs.ErrorStatusDialog;
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.classws.gui.dialogs.SelectDeviceFilesPanel;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.classws.gui.wizards.SimpleWizardPanel;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

public class CollectFilesAction extends ClassBaseAbstractAction
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(CollectFilesAction.class.getName());

    public CollectFilesAction(final IResourceManagement resourceMgmnt, final String actionName)
    {
        super(resourceMgmnt, actionName);

        // Sets the large icon for this action, loaded through the resource manager by file name.
        this.putValue("LargeIcon", resourceMgmnt.getImageIcon("getFromClass64.png"));
    }

    public void actionPerformed(final ActionEvent e)
    {
        final NavCompLocator compLoc = NavCompLocator.getInstance();

        final JFrame frame = compLoc.getAppUtils().getAppFrame();
        SelectDeviceFilesPanel selectFilesPanel = null;

        // Reads the current session without a null check and relies on updateEnableState, which
        // enables the action only when a session exists.
        final ClassPeriod period = ClassSession.getCurrent().getPeriod();

        final Person[] selectedPeople = compLoc.getAppSelectionManager().getSelectedPersons();

        try
        {
            // Building the panel reads the datastore. On failure the error message and stack trace
            // are shown in a dialog and the wizard never opens.
            selectFilesPanel = new SelectDeviceFilesPanel(period);
        }
        catch (final NavDatastoreException ex)
        {
            LOG.log(Level.SEVERE, "DB Error while creating SelectDeviceFilesPanel in sql", ex);

            new ErrorStatusDialog(
                    frame,
                    NavDatastoreException.getErrorMsg(),
                    ex.getStackTraceBuffer()).setVisible(true);
            return;
        }

        ParticipantPickerPanel pickParticipantPanel = null;

        // The two picker setups differ only in the fifth argument, which is false when
        // NavCompLocator.isClassLinkApp() is true and true otherwise.
        if (NavCompLocator.isClassLinkApp())
            pickParticipantPanel = new ParticipantPickerPanel(
                    period,
                    selectedPeople,
                    true,
                    false,
                    false,
                    false);
        else
            pickParticipantPanel = new ParticipantPickerPanel(
                    period,
                    selectedPeople,
                    true,
                    false,
                    true,
                    false);

        selectFilesPanel.setTitle(MessageUtils.lookupMessage("collectWizard.selectDeviceFiles.title"));
        pickParticipantPanel.setTitle(MessageUtils.lookupMessage("collectWizard.selectStudents.title"));

        final SimpleWizardPanel[] wizardPanels = new SimpleWizardPanel[] {
                selectFilesPanel, pickParticipantPanel };
        final Object[] results = SimpleWizardDialog.showWizard(
                frame,
                wizardPanels,
                false);

        // An empty result array means the user cancelled, and then nothing is collected.
        if (results.length == 0)
            logger.fine("User selected cancel");
        else
        {
            // Index 0 holds the result of the first wizard panel, so this cast assumes
            // SelectDeviceFilesPanel returns a DeviceFileSelection array.
            final DeviceFileSelection[] selected = (DeviceFileSelection[]) results[0];

            final Person[] toCollectPersons = pickParticipantPanel.getBiasedPersonSelection(ClassSession
                    .getCurrent());

            final int repeats = pickParticipantPanel.getRepeatCount();
            // Only the last request carries the picker's force flag, while every request carries
            // the delete flag. For example, 3 repeats send force as false, false, isForced(). A
            // repeat count of 0 sends nothing.
            for (int i = 0; i < repeats; ++i)
                NavOneHomeFactory
                    .getInstance()
                    .getNavActionsFacade()
                    .collectFiles(selected,
                        toCollectPersons,
                        (i == repeats - 1) && pickParticipantPanel.isForced(),
                        pickParticipantPanel.isDeleted());
        }
    }

    @Override
    public void updateEnableState()
    {
        // Enabled only while a class session exists; the selection plays no part.
        this.setEnabled(ClassSession.getCurrent() != null);
    }
}
