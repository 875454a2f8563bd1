package com.ti.et.classws.gui.wizards;

/*
 * This interface allows an object to allow or reject an
 * attempted change to the wizard state.
 */
public interface WizardListener {
	/*
	 * This method should return true if it is OK to go to the first step of
	 * the wizard. If this method returns false the showing of the first card
	 * will be prevented.
	 */
	boolean first();

	/*
	 * This method should return true if it is OK to go to the next step of
	 * the wizard. If this method returns false the showing of the next card
	 * will be prevented.
	 */
	boolean next();

	/*
	 * This method should return true if it is OK to go back to the previous
	 * step of the wizard. If this method returns false the showing of the
	 * previous card will be prevented.
	 */
	boolean back();

	/*
	 * This method should return true if it is OK to cancel the wizard. If
	 * this method returns false the wizard will not change its state to the
	 * canceled state.
	 */
	boolean cancel();

	/*
	 * This method should return true if it is OK to end the wizard with OK.
	 * If this method returns false the wizard will not change its state to
	 * the OK state.
	 */
	boolean ok();

	/*
	 * This method should return true if it is OK to finish the wizard. If
	 * this method returns false the wizard will not change its state to the
	 * finished state.
	 */
	boolean finish();
}
