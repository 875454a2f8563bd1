/*
 * Lets the user drop files onto the class queue or history and sends them to the current class
 * period. While a drag is in progress, checkDrop turns the file list into a SendableToClassList
 * through isValidDropFiles and caches it in a field. drop then reuses that list, and both dragExit
 * and the end of drop clear it. drop accepts the drop, validates it, and then hands off to the
 * Swing event thread, which warns when more than 50 items would be sent before calling the
 * send-to-class action.
 */
package com.ti.et.classws.gui.classQueueHistory;

import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.actions.SendFilesAction;
import com.ti.et.classws.ClassApplication;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drop target listener for dropping files into class queue or class history
 */

public class ClassQueueHistoryDropListener implements DropTargetListener {

    /**
     * Built once per drag and reused by later drag events and by drop. It is null whenever no drag
     * is being validated.
     */
    private SendableToClassList sendableToClassList;
    /**
     * Needed by getSendFilesAction. The no-argument constructor leaves it null.
     */
    private ClassApplication mApp;

    /** LOG instance */
    private static final Logger LOG = Logger
            .getLogger(ClassQueueHistoryDropListener.class.getName());

    public ClassQueueHistoryDropListener() {
        // nothing
    }
    
    public ClassQueueHistoryDropListener(ClassApplication classApp) {
        mApp = classApp;
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
        // On Mac the drag is neither checked nor rejected while hovering. The list is then first
        // built when drop calls isValidDropFiles.
        if (!NavPlatformManagement.isMac()) {
            checkDrop(dtde);
        }
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
        // Clearing the list here makes the next drag build a fresh one from its own files.
        sendableToClassList = null;
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        if (!NavPlatformManagement.isMac()) {
            checkDrop(dtde);
        }
    }

    /**
     * Any failure while reading the transfer data counts as a rejection. If the rejection itself
     * fails, that is only logged.
     */
    private void checkDrop(DropTargetDragEvent event) {
        try {
            if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                @SuppressWarnings("unchecked")
                List<File> droppedFiles = (List<File>) event.getTransferable()
                        .getTransferData(DataFlavor.javaFileListFlavor);

                if (isValidDropFiles(droppedFiles)) {
                    event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
                } else {
                    event.rejectDrag();
                }
            } else { // DataFlavor.javaFileListFlavor not supported
                event.rejectDrag();
            }
        } catch (Exception e) {
            try {
                event.rejectDrag();
            } catch (InvalidDnDOperationException e1) {
                LOG.log(Level.SEVERE, e1.getMessage(), e1);
            }
        }
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        try {
            if (dtde.getTransferable().isDataFlavorSupported(
                    DataFlavor.javaFileListFlavor)) {
                try {

                    // The drop is accepted before the file list is read, so a file list that later
                    // proves invalid still ends with a beep instead of a rejection.
                    dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

                    @SuppressWarnings("unchecked")
                    final List<File> files = (List<File>) dtde.getTransferable()
                            .getTransferData(DataFlavor.javaFileListFlavor);

                    // Reuses the list cached during the drag if there is one, so the files are
                    // normally converted only once.
                    if (isValidDropFiles(files)) {
                        // The run is deferred to the event thread. It reads the field when it
                        // runs, not when it is scheduled.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                boolean send = true;
                                // Only lists with more than 50 entries prompt. So 51 items ask the
                                // user first, while 50 are sent straight away.
                                if (sendableToClassList.size() > 50) {
                                    // get text and labels
                                    String dialogText = MessageUtils
                                            .lookupMessage("fileselection.type.folders.tooManySendActionsWarning.text");
                                    String dialogTitle = MessageUtils
                                            .lookupMessage("fileselection.type.folders.tooManySendActionsWarning.title");
                                    String labelButton1 = MessageUtils
                                            .lookupMessage("fileselection.type.folders.tooManySendActionsWarning.continue");
                                    String labelButton2 = MessageUtils
                                            .lookupMessage("fileselection.type.folders.tooManySendActionsWarning.cancel");
                                    Object[] possibleValues = { labelButton1, labelButton2 };

                                    // prompt for continue
                                    int selectedValue = JOptionPane
                                            .showOptionDialog(
                                                    NavCompLocator.getInstance()
                                                            .getAppUtils()
                                                            .getAppFrame(),
                                                    dialogText, dialogTitle,
                                                    JOptionPane.YES_NO_OPTION,
                                                    JOptionPane.WARNING_MESSAGE,
                                                    null, possibleValues,
                                                    possibleValues[0]);

                                    // canceled -> stop sending
                                    if (selectedValue != 0) {
                                        send = false;
                                    }
                                }

                                if (send) {
                                    getSendFilesAction().sendFiles(sendableToClassList);
                                }
                                // cleanup
                                sendableToClassList = null;
                            }
                        });
                    } else {
                        // Invalid drops clear the cache and give an audible beep.
                        sendableToClassList = null;
                        java.awt.Toolkit.getDefaultToolkit().beep();
                    }
                } catch (IOException io) {
                    // Print out the error stack
                    LOG.log(Level.SEVERE, io.getMessage(), io);
                }
            }
        } catch (Exception e) {
            try {
                dtde.rejectDrop();
            } catch (InvalidDnDOperationException e1) {
                LOG.log(Level.SEVERE, e1.getMessage(), e1);
            }
        }
    }

    private boolean isValidDropFiles(List<File> droppedFiles) {
        boolean isValid = false;

        // With a cached list the droppedFiles argument is ignored, and the cached size alone
        // decides.
        if (null == sendableToClassList) {
            // Without a current session and period nothing is built, the result is false, and the
            // field stays null.
            if (ClassSession.getCurrent() != null
                    && ClassSession.getCurrent().getPeriod() != null) {
                sendableToClassList = new SendableToClassList(droppedFiles,
                        com.ti.eps.nav.host.session.ClassSession.getCurrent()
                                .getPeriod());

                // A list that converts to zero sendable entries is invalid, but it stays cached
                // until the drag exits or ends.
                isValid = (sendableToClassList.size() > 0);
            }
        } else {
            isValid = (sendableToClassList.size() > 0);
        }

        return isValid;
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
        // nothing
    }
    
    SendFilesAction getSendFilesAction() {
        // Looks up the send action through the application's "nav" delegate by its action id and
        // casts it to SendFilesAction.
        return (SendFilesAction)mApp.getParentApp().getAppDelegateManager().getDelegate("nav").getActionManager().getAction("action.navigatorws.tools.sendToClass");
    }

}
