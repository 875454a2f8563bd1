package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.gui.wizards.WizardDialog;
import com.ti.et.phoenix.app.Application;

import java.awt.Frame;
import java.util.Map;

/**
 * The ManageClassesDialog contains GUI widgets that allow the user to modify
 * whether or not certain classes are hidden/unhidden from the list of classes.
 */
public class ManageClassesDialog extends WizardDialog 
{
    private static final long serialVersionUID = 758284221993820896L;
    private ManageClassesPanel manageClassesPanel;

    /**
     * Constructs a new ManageClassesDialog.
     *
     * @param parent
     *            the value of the parent frame for the dialog.
     */
    public ManageClassesDialog(Frame parent) 
    {
        super(parent, true);
        setName(((ClassApplication) Application.getINSTANCE()
                .getAppDelegateManager()
                .getDelegate("classroom")).getResourceManager().lookupMessage("dialog.manageClasses.name"));
        initUI();
    }

    /**
     * Gets the classes that the user wants to either hide or unhide.
     *
     * @return a map of classes that the user wants to either hide or unhide.
     */
    public Map<ClassPeriod, Integer> getActions2Perform() 
    {
        return manageClassesPanel.getActions2Perform();
    }

    /**
     * This method removes all the items from the actions2Perform map.
     */
    public void removeAllActions2Perform() 
    {
        manageClassesPanel.removeAllActions2Perform();
    }

    protected void initUI() 
    {
        setOKText(Application.getINSTANCE().getAppDelegateManager()
                .getDelegate("classroom").getResourceManager()
                .lookupMessage("manageClassesDialog.ok.label"));
        setOKMnemonic(Application.getINSTANCE().getAppDelegateManager()
                .getDelegate("classroom").getResourceManager()
                .lookupMnemonic("manageClassesDialog.ok.mnemonic"));
        setOKName(Application.getINSTANCE().getAppDelegateManager()
                .getDelegate("classroom").getResourceManager()
                .lookupMessage("manageClassesDialog.ok.name"));

        manageClassesPanel = new ManageClassesPanel(this);
        addWizardPanel(manageClassesPanel);
    }

    public void clear() 
    {
        manageClassesPanel.clear();
        manageClassesPanel = null;

    }

}
