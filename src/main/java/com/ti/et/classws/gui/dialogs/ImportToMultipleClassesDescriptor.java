/*
 * Registers the multiple-class CSV import panel as a wizard step under IDENTIFIER, placed after
 * the ADD_CLASSES step and before MAP_HEADERS.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.et.classws.gui.utilities.wizard.AddClassesWizardPanelDescriptor;

public class ImportToMultipleClassesDescriptor extends
        AddClassesWizardPanelDescriptor 
{
    public static final String IDENTIFIER = "ADD_MULTIPLE_CLASSES";

    private ImportToMultipleClassesDialog addClassesDialog;

    public ImportToMultipleClassesDescriptor()
    {
        // The panel is built once, in this constructor, and the same instance is shown each time
        // the wizard reaches this step.
        addClassesDialog = new ImportToMultipleClassesDialog();
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(addClassesDialog);
    }

    @Override
    public Object getNextPanelDescriptor()
    {
        return "MAP_HEADERS";
    }

    @Override
    public Object getBackPanelDescriptor()
    {
        return "ADD_CLASSES";
    }

}
