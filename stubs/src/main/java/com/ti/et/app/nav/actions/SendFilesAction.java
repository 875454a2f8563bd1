/* Stand-in for the navigator's Send to Class command (Navigator host, not available): the send wizard (files, then
 * students and handheld folder), then the files are sent to the students' handhelds and recorded in the class
 * record. Files dropped on the roster or the class record come in through sendFiles. */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.classws.gui.dialogs.SelectSendFilesPanel;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.classws.gui.wizards.SimpleWizardPanel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

public class SendFilesAction extends NavigatorBaseAbstractAction {

    private static final long serialVersionUID = 1L;

    public SendFilesAction(IResourceManagement resourceManager, String key) {
        super(resourceManager, key);
        if (key != null && key.equals(getValue(NAME))) {
            String text = (resourceManager == null) ? null : resourceManager.lookupMessage(key);
            putValue(NAME, (text == null || text.length() == 0 || text.equals(key)) ? "Send to Class..." : text);
        }
    }

    @Override
    public void updateEnableState() {
        setEnabled(ClassSession.getCurrent() != null);
    }

    public void actionPerformed(ActionEvent e) {
        sendFiles(null);
    }

    /** Shows the send wizard (starting at the students when files are given) and sends the files chosen. */
    public void sendFiles(SendableToClassList files) {
        ClassSession session = ClassSession.getCurrent();
        if (session == null || session.getPeriod() == null) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        Person[] selected = SelectionManager.getAppSelectionManager().getSelectedPersons();
        SelectSendFilesPanel filesPanel = new SelectSendFilesPanel(
            text("sendWizard.selectFiles.title", "Select Files to Send"), files);
        ParticipantPickerPanel picker = new ParticipantPickerPanel(session.getPeriod(), selected, false, true, true,
            true);
        picker.setTitle(text("sendWizard.selectStudents.title", "Select Students"));
        SimpleWizardPanel[] panels = new SimpleWizardPanel[] { filesPanel, picker };
        Object frame = Application.getINSTANCE().getMainFrame();
        Object[] results = (files == null) ? SimpleWizardDialog.showWizard(frame, panels, true)
            : SimpleWizardDialog.showWizard(frame, panels, picker);
        if (results == null || results.length == 0 || !(results[0] instanceof SendableToClassList)) {
            return;
        }
        Person[] persons = picker.getBiasedPersonSelection(ClassSession.getCurrent());
        if (persons == null || persons.length == 0) {
            return;
        }
        String folder = HandheldFolderComboBox.toPathOnDevice(HandheldFolderComboBox.getInstance()
            .getDestinationFolder());
        int repeats = Math.max(1, picker.getRepeatCount());
        for (int i = 0; i < repeats; i++) {
            ClassQueueHistoryElement.sendFiles((SendableToClassList) results[0], folder, persons,
                i == repeats - 1 && picker.isForced());
        }
    }

    private static String text(String key, String fallback) {
        String text = MessageUtils.lookupMessage(key);
        return (text == null || text.equals(key)) ? fallback : text;
    }
}
