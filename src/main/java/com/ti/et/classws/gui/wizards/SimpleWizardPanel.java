package com.ti.et.classws.gui.wizards;

import javax.swing.JPanel;

/**
 * Defines a panel for a simple wizard.
 */
public abstract class SimpleWizardPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Returns whether the process can continue or not.
     * 
     * @return true if the process can continue
     */
    public boolean canContinue() {
        return false;
    }

    /**
     * Gets the result of this panel.
     * 
     * @return the result
     * @throws CantContinueException
     *             only thrown if the process can't continue
     */
    public abstract Object getResult() throws CantContinueException;

    /**
     * Returns the title of this panel
     * 
     * @return - the title of this panel
     */
    public abstract String getTitle();

    /**
     * Sets the wizard that contains this panel. Used to enable or disable buttons according to user input.
     * 
     * @param theWizard
     *            the wizard
     */
    public abstract void setWizard(SimpleWizardDialog theWizard);

    /**
     * Exception thrown only when the results can't be obtained because the user has not finished completing the information required by this panel.
     */
    public static class CantContinueException extends Exception {
        private static final long serialVersionUID = 1L;
    }
}
