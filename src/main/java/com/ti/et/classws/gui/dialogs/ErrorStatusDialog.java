/*
 * Builds a modal error dialog that shows a message, an OK button and a view-details button, with a
 * scrollable log that appears only on request. Each filled constructor sets the shared static
 * resource manager before initUI runs, because the inner actions read it to get their button
 * labels. initUI lays out the panel, and the details action later puts the log into the reserved
 * bottom row and packs the dialog again. As an IErrorHandler, only the four-argument showError
 * does work: it opens a new dialog of this class.
 */
package com.ti.et.classws.gui.dialogs;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.exports.IErrorHandler;
import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Error status dialog where errors and exceptions are shown
 */
public class ErrorStatusDialog extends JDialog implements IErrorHandler
{
    private static final long serialVersionUID = 1L;

    private JPanel statusPanel;
    private JButton okButton;
    private JScrollPane scrollingArea;
    private Action viewDetailsAction;

    private String logText;
    private String userMsg;
    /**
     * Static and shared by every instance; the constructors fill it before initUI, since okAction
     * and viewDetailsAction look up their labels here.
     */
    private static IResourceManagement resourceManagement;
    /**
     * Leaves every field unset and builds no UI, so an instance made this way is only useful for
     * calling showError, which builds a fully set up dialog of its own.
     */
    public ErrorStatusDialog()
    {

    }

    public ErrorStatusDialog(JFrame mainFrame, String dialogTitle, String message, StringBuffer logText)
    {
        super(mainFrame, dialogTitle, true);
        // Must be set before initUI, or the action constructors would read a null resource
        // manager.
        resourceManagement = Application.getINSTANCE().getAppDelegateManager()
        .getDelegate("classroom").getResourceManager();
        this.userMsg = message;
        this.logText = logText.toString();

        initUI();

        pack();
        // Makes Enter trigger OK, and centres the dialog on the main frame.
        getRootPane().setDefaultButton( okButton );
        setLocationRelativeTo( mainFrame );
        setName(resourceManagement.lookupMessage("ErrorStatusDialog.title.name"));
    }
    public ErrorStatusDialog(JFrame mainFrame, String message, StringBuffer logText)
    {
        // The title must be looked up through a static helper because no instance method can run
        // before this() is called; the helper also sets the shared field.
        this(mainFrame, getResourceManagement().lookupMessage("ErrorStatusDialog.title.label"), message, logText);
        setName(resourceManagement.lookupMessage("ErrorStatusDialog.title.name"));
    }

    private static IResourceManagement getResourceManagement()
    {
        resourceManagement = Application.getINSTANCE().getAppDelegateManager()
        .getDelegate("classroom").getResourceManager();
        return resourceManagement;
    }

    public ErrorStatusDialog(JFrame mainFrame, String message, StackTraceElement[] ste)
    {
        // getResourceManagement here also fills the static field that initUI needs just after.
        super(mainFrame, getResourceManagement().lookupMessage("ErrorStatusDialog.title.label"), true);
        this.userMsg = message;
        this.logText = getStackTraceBuffer(ste);

        initUI();

        pack();

        getRootPane().setDefaultButton( okButton );
        setLocationRelativeTo( mainFrame );
        setName(resourceManagement.lookupMessage("ErrorStatusDialog.title.name"));
    }

    private void initUI()
    {
        viewDetailsAction = new viewDetailsAction();
        Action okAction = new okAction();

        CellConstraints cc = new CellConstraints();
        // Content sits in column 2 with 11px gutters, at rows 2, 4 and 6; row 6 stays empty until
        // the details action adds the log.
        FormLayout layout = new FormLayout(
                "11px, d, 11px", /*columns*/
                "11px,d, 11px,d, 11px, d, 11px"); /*rows*/

        statusPanel = new JPanel();
        statusPanel.setLayout(layout);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new java.awt.FlowLayout() );

        okButton = new JButton( okAction );
        okButton.setName(resourceManagement.lookupMessage("ErrorStatusDialog.okButton.name"));
        JButton viewLogDetailsButton = new JButton( viewDetailsAction );
        viewLogDetailsButton.setName(resourceManagement
                .lookupMessage("ErrorStatusdialog.logDetailsButton.name"));
        // On Mac the details button comes first and OK last; on other platforms the order is
        // reversed.
        if (!(NavPlatformManagement.isMac() ) )
        {
            buttonPanel.add( okButton );
            buttonPanel.add( viewLogDetailsButton );
        }
        else
        {
            buttonPanel.add( viewLogDetailsButton );
            buttonPanel.add( okButton );
        }

        int row = 0;
        JLabel textMsg = new JLabel( userMsg );
        // row += 2 puts the message at row 2 and the buttons at row 4.
        statusPanel.add( textMsg, cc.xy( 2, row += 2 ) );
        statusPanel.add( buttonPanel, cc.xy( 2, row += 2 ) );

        JTextArea logArea = new JTextArea( logText );
        logArea.setEditable( false );
        logArea.setBorder( UIManager.getBorder( "TextField.border" ) );

        scrollingArea = new JScrollPane( logArea );
        scrollingArea.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
        // The log's preferred size scales with the screen, for example 1920x1080 gives 960 by 324
        // pixels.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenRes = screenSize.width;
        int screenH = screenSize.height;

        scrollingArea.setPreferredSize( new Dimension( (screenRes * 5) / 10, (screenH * 3 / 10) ) );

        // The scroll pane is built here but not added, so the dialog first packs without the log.
        getContentPane().add( statusPanel );
        setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
        updateViewDetailsEnabled();
    }

    /**
     * An empty log disables the details button, so an empty area can never be shown.
     */
    private void updateViewDetailsEnabled()
    {
        // Only enable the View Details button if there are any available.
        viewDetailsAction.setEnabled( logText.length() > 0 );
    }

    /**
     * Puts each frame on its own line, ending in a newline; an empty array gives "", which
     * disables the details button.
     */
    public String getStackTraceBuffer(StackTraceElement[] ste)
    {
        StringBuffer stackTraceBuf = new StringBuffer();
        for( int i=0 ; i< ste.length; i++ )
        {
            stackTraceBuf.append( ste[i] + "\n" );
        }
        return stackTraceBuf.toString();
    }

    @Override
    public void showError( String key )
    {
        // empty method

    }

    @Override
    public void showError( String key, Exception e )
    {
        // empty method

    }

    /**
     * The looked-up key becomes the title, the logText string becomes the visible message, and the
     * StringBuffer becomes the details log. The dialog is modal, so setVisible blocks until it is
     * closed.
     */
    @Override
    public void showError( String key, String logText, StringBuffer message, IResourceManagement resourceManagement )
     {
        String keyMsg = resourceManagement.lookupMessage( key );
        ErrorStatusDialog esDialog = new ErrorStatusDialog( Application.getINSTANCE().getMainFrame(),
                keyMsg, logText, message );
        esDialog.setVisible( true );
    }

    @Override
    public void showNonLocalizedError( String message )
    {
        // empty method

    }
    @Override
    public void showNonLocalizedError( String messageKey, Exception e )
    {
        // empty method

    }
    private class okAction
    extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public okAction()
        {
            super( resourceManagement.lookupMessage("ErrorStatusDialog.okButton.text") );
        }

        public void actionPerformed( ActionEvent ae )
        {
            // Disposes the dialog, the same as closing the window.
            dispose();
        }
    }

    private class viewDetailsAction
    extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public viewDetailsAction()
        {
            super( resourceManagement.lookupMessage("ErrorStatusDialog.logDetailsButton.text") );
        }

        public void actionPerformed( ActionEvent ae )
        {
            CellConstraints cc = new CellConstraints();
            // Puts the log into the reserved row 6, and pack then grows the dialog to fit it.
            statusPanel.add( scrollingArea, cc.xy( 2, 6 ) );
            pack();
        }
    }
}
