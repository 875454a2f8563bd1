/*
 * Pastes into the current selection, and is enabled only when that selection allows pasting and
 * the system clipboard holds at least one Student not already in the selected class period.
 * updateEnableState reads LOCAL_PERSON_FLAVOR data from the clipboard, checks each Student against
 * the period's student list, and combines the result with isAbleToPaste. actionPerformed hands the
 * work to the selection's paste.
 */
package com.ti.et.classws.actions.controller.edit;

import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.PersonTransferable;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PasteAction extends ClassBaseAbstractAction {
    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger(PasteAction.class.getName());

    public PasteAction(IResourceManagement resourceManager, String contextId) {
        super(resourceManager, contextId);

        putValue("LargeIcon", resourceManager.getImageIcon("paste16.png"));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Paste behaviour lives in the Selection; this action only gates when it may run.
        NavCompLocator.getInstance().getAppSelectionManager().getSelection().paste();
    }

    @Override
    public void updateEnableState() {
        Selection selection = NavCompLocator.getInstance().getAppSelectionManager().getSelection();

        // Stays false when no class period is selected or the clipboard lacks person data, and
        // then the action is disabled whatever isAbleToPaste says.
        boolean hasNewStudent = false;

        // Check if selected ClassPeriod already has selected Student
        if (NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod() != null) {
            ClassPeriod selectedperiod = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
            // The cast requires getStudents to return an ArrayList; contains below matches
            // students by equals.
            final ArrayList selectedstudents = (ArrayList) selectedperiod.getStudents();
            final Toolkit t = Toolkit.getDefaultToolkit();
            final Clipboard clipboard = t.getSystemClipboard();
            // Checking the flavor first avoids reading clipboard contents that are not persons.
            if (clipboard.isDataFlavorAvailable(PersonTransferable.LOCAL_PERSON_FLAVOR)) {
                Transferable transferable = clipboard.getContents(this);
                try {
                    // Unchecked cast: the transfer data for this flavor is treated as a List of
                    // Person.
                    final List<Person> studentCB = (List<Person>) transferable.getTransferData(PersonTransferable.LOCAL_PERSON_FLAVOR);
                    Iterator<Person> iterator = studentCB.iterator();
                    while (iterator.hasNext()) {
                        Person o = iterator.next();
                        // Non-Student persons are ignored. For example, a clipboard of [A, B]
                        // against a period holding A finds B, which sets the flag; the loop keeps
                        // going rather than stopping at B.
                        if (o instanceof Student) {
                            if (!selectedstudents.contains(o)) {
                                hasNewStudent = true;
                            }
                        }
                    }
                } catch (UnsupportedFlavorException e1) {
                    // The clipboard can change between the flavor check and the read; either
                    // exception keeps whatever hasNewStudent value was reached so far.
                    log.log(Level.FINEST, "Unable to access clipboard", e1);
                } catch (IOException e1) {
                    log.log(Level.WARNING, "Error setting state", e1);
                }

            }
        }

        try {
            // An IllegalStateException while evaluating or setting the flag is logged and leaves
            // the previous enabled state in place.
            this.setEnabled(selection != null && selection.isAbleToPaste() && hasNewStudent);
        } catch (final IllegalStateException e) {
            log.log(Level.WARNING, "error setting state", e);
        }
    }

}
