package com.ti.et.classws.gui.utilities;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;
import com.ti.eps.nav.integration.NavCompLocator;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.EventObject;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Base class for actions in the data viewer. Used for both menu items and buttons. Also defines
 * the properties of the action and includes some helper functions.
 */
public abstract class DataViewerAbstractAction extends AbstractAction
{
    private static final long serialVersionUID = 1L;

    private static final Logger s_logger = Logger.getLogger(DataViewerAbstractAction.class.getName());

    public final static String MEDIUM_ICON = "MediumIcon";

    public final static String LARGE_ICON  = "LargeIcon";


    /** 
     * Default constructor
     */
    public DataViewerAbstractAction() 
    {
        super();
    }

    /**
     * Construct the action using the passed locale specific resource name
     * @param name action name
     */
    public DataViewerAbstractAction(String name) 
    {
    	this(name, null, null);
    }

    /**
     *
     * Construct the action using the passed locale specific resource name
     * @param resourceName action name
     *
     * @param smallIcon small icon
     *
     * @param mediumIcon medium icon
     */
    public DataViewerAbstractAction(String resourceName, Icon smallIcon, Icon mediumIcon)
    {
        super();

        // Code to support diff size of images
        putValue(Action.SMALL_ICON, smallIcon);
        putValue(MEDIUM_ICON, mediumIcon);
        
        setupProperties(this, resourceName);

        updateEnableState();
    }

    /**
     * 
     * Override putValue to remap the accelerator key modifier from control to CMD key when
     * running on a Mac OS X system
     * 
     * @param key
     *  
     *      Property key
     * @param value
     * 
     *      Property value
     */
    @Override
    public void putValue(String key, Object value)
    {
        Object modValue = value;

        if (key.equals(ACCELERATOR_KEY))
        {
            if (value instanceof KeyStroke && NavPlatformManagement.isMac())
            {
                modValue = KeyStroke.getKeyStroke(value.toString().replaceAll("control", "meta").replaceAll("ctrl", "meta"));
            }
        }
        else if (key.equals(MNEMONIC_KEY))
        {
            if (value instanceof Integer && NavPlatformManagement.isMac())
            {
                // No mnemonics on a Mac, hence, setting the mnemonic to 0
                modValue = 0;
            }
        }

        super.putValue(key, modValue);
    }

    /**
     * Set up the properties for the action from the resource messages.
     * 
     * @param action
     *  
     *        Action
     * @param resourceName
     *  
     *        Resource Name for property lookup
     */   
    public static void setupProperties(Action action, String resourceName)
    {
        action.putValue(NAME, MessageUtils.lookupMessage(resourceName + ".text"));

        action.putValue(ACTION_COMMAND_KEY, resourceName);

        // Add mnemonic key char (e.g. 'S' for Save)
        try
        {
            action.putValue(MNEMONIC_KEY, MessageUtils.lookupMnemonic(resourceName + ".mnemonic"));
        }
        catch (StringIndexOutOfBoundsException x)
        {
            s_logger.log(Level.SEVERE, x.getMessage(), x);
        }

        String toolTip = MessageUtils.lookupMessage(resourceName + ".desc");

        if(toolTip != "###")
        {
            // Add tooltip text
            action.putValue(SHORT_DESCRIPTION, toolTip);
        }

        // Add key accelerator stroke (like Control-S for Save)
        String temp = MessageUtils.lookupMessage(resourceName + ".accelerator");

        if(temp != "###")
        {
            action.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(temp));
        }
    }

    /**
     * Gives derived action classes a place to update the enabled/disabled state.
     */
    public void updateEnableState()
    {
        // do nothing
    }

    //------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------
    // Helper functions
    //------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------

    /**
     * Get the frame for the source event. If the source is a control, then the owning Frame is
     * retrieved and returned. If the source is not a control then we get the app frame and return
     * that.
     * 
     * @param data
     * 
     *        Event object
     */
    protected Frame getFrameFromSource(EventObject data)
    {
        Frame frame = null;

        // Find the parent frame for this control, or default to app frame
        if (data.getSource() instanceof JComponent)
        {
            Window dialog = SwingUtilities.getWindowAncestor((JComponent) data.getSource());
            if (dialog instanceof Frame)
            {
                frame = (Frame) dialog;
            }
        }
        // For all other cases of an action (like menus, ctrl-S shortcuts, etc
        // It is just the app frame...
        if (frame == null)
        {
            frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();
        }
        
        return frame;
    }

    /**
     * Return a component that can be used for parenting. If the source sits in a popup menu
     * invoked by a menu, the parent of that menu's root pane is returned. Otherwise the frame
     * from getFrameFromSource is used, falling back to the source itself.
     * 
     * @param data
     * 
     *        Event object
     */   
    protected Component getParentFromSource(EventObject data)
    {
        Component parentComponent = getFrameFromSource(data);

        if (data.getSource() instanceof Component)
        {
            Component context = (Component) data.getSource();

            if (context.getParent() instanceof JPopupMenu)
            {
                JPopupMenu popup = (JPopupMenu) context.getParent();
                if (popup.getInvoker() instanceof JMenu)
                {
                    JMenu menu = (JMenu) popup.getInvoker();

                    if (parentComponent != menu.getRootPane().getParent())
                    {
                        parentComponent = menu.getRootPane().getParent();
                    }
                }
            }
        }

        if (parentComponent == null)
        {
            parentComponent = (Component) data.getSource();
        }

        return parentComponent;
    }
}
