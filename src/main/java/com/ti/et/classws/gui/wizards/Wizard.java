package com.ti.et.classws.gui.wizards;

import java.util.List;

import javax.swing.Action;

/**
 * The interface of a wizard. A wizard holds panels and is able to navigate through them.
 */
public interface Wizard {

    static final int STATUS_NONE = 0;

    static final int STATUS_OK = 1;

    static final int STATUS_CANCEL = 2;

    static final int STATUS_FINISH = 3;

    void addWizardPanel(int index, WizardPanel panel);

    void addWizardPanel(WizardPanel panel);

    WizardPanel getWizardPanel(int index);

    List<WizardPanel> getWizardPanels();

    void setIsCancelable(boolean isCancel);

    void setFinishText(String text);

    void setOKText(String text);

    Action getNextAction();

    Action getOKAction();

} // end interface Wizard
