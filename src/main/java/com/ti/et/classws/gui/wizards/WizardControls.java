package com.ti.et.classws.gui.wizards;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.gui.utilities.JTIButton;
import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;
import com.ti.et.phoenix.app.Application;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

class WizardControls implements Wizard {
	private WizardListener owner;
	private List<WizardPanel> wizardPanels = new ArrayList<WizardPanel>();

	private CardLayout wizardCardLayout;
	private int currentCard = 0;
	private int status = 0;

	private JPanel wizardPanel;

	private JPanel controlPanel;

	private JPanel oneStepControlPanel;
	private JPanel multiStepControlPanel;

	private JButton backButton;
	private JButton nextButton;
	private JButton finishButton;
	private JButton cancelButton;
	private JButton okButton;

	private Action backAction = new BackAction();
	private Action nextAction = new NextAction();
	private Action cancelAction = new CancelAction();
	private Action finishAction = new FinishAction();

	private List<JButton> additionalOneStepWizardControls = new ArrayList<JButton>();

	private String finishActionText = null;

	private Action okAction = new OKAction();

	private String okActionText = null;

	private boolean isCancelable = true;

	public WizardControls(WizardListener owner) {
		this.owner = owner;
	}

	public List<JButton> getWizardControls() {
		return additionalOneStepWizardControls;
	}

	public JButton getFinishButton() {
		return this.finishButton;
	}

	public JButton getOkButton() {
		return this.okButton;
	}

	public JButton getCancelButton() {
		return this.cancelButton;
	}

	public JButton getBackButton() {
		return this.backButton;
	}

	public JButton getNextButton() {
		return this.nextButton;
	}

	/**
	 * Cards are keyed by their index as a string, so inserting shifts every later key and all
	 * cards must be re-added. Call this only after getWizard(), since it uses wizardPanel and
	 * controlPanel.
	 */
	public void addWizardPanel(int index, WizardPanel panel) {
		wizardPanels.add(index, panel);

		wizardPanel.removeAll();
		for (int i = 0; i < wizardPanels.size(); i++) {
			wizardPanel.add(wizardPanels.get(i), Integer.valueOf(i).toString());
		}
		// Re-adding the cards changes which card is visible, so the current card is shown again.
		wizardCardLayout.show(wizardPanel, String.valueOf(currentCard));
		updateWizard();
	}

	/**
	 * Rebuilds every button, so texts set through setFinishText and setOKText survive, but a name
	 * or mnemonic set on the old OK button is lost. Call only after getWizard(), because
	 * updateWizard uses controlPanel.
	 */
	public void setIsCancelable(boolean isCancelable) {
		this.isCancelable = isCancelable;
		createControlPanels();
		updateWizard();
	}

	private boolean isMultiStepWizard() {
		// Zero panels count as multi-step here, while updateWizard shows the one-step controls for
		// zero panels.
		return wizardPanels.size() != 1;
	}

	private void updateWizard() {
		controlPanel.removeAll();
		if (wizardPanels.size() > 1) {
			controlPanel.add(multiStepControlPanel, BorderLayout.CENTER);
		} else {
			// If only one step show one step control panel
			// If there are additional buttons on the WizardPanel put them on
			// the one step wizard panel
			if (wizardPanels.size() > 0) {
				WizardPanel panel = (WizardPanel) wizardPanels.get(0);
				if (panel.getAdditionalWizardControls() != null) {
					additionalOneStepWizardControls.addAll(panel
							.getAdditionalWizardControls());
					// Rebuilt so that numColumns includes the buttons just added.
					createOneStepControlPanel();
				}
			}
			controlPanel.add(oneStepControlPanel, BorderLayout.CENTER);
		}
	}

	public void addWizardPanel(WizardPanel panel) {
		addWizardPanel(wizardPanels.size(), panel);
	}

	public WizardPanel getWizardPanel(int index) {
		return (WizardPanel) wizardPanels.get(index);
	}

	public List<WizardPanel> getWizardPanels() {
		return wizardPanels;
	}

	protected JComponent getWizard() {
		JComponent component = new JPanel();
		component.setLayout(new FormLayout(
				// columns
				"left:8dlu, " + "fill:m:grow, " + "right:8dlu",
				// rows
				"top:8dlu, " + "fill:p:grow, " + // panel
						"8dlu, " + "p, " + // controls
						"bottom:8dlu"));

		CellConstraints constraints = new CellConstraints();
		createWizardPanel();
		component.add(wizardPanel, constraints.xy(2, 2));

		// Initialize and add the standard wizard step controls
		createControlPanels();
		// Starts with the one-step controls; updateWizard switches to the multi-step ones once
		// more than one panel is present.
		controlPanel = new JPanel(new BorderLayout());
		controlPanel.add(oneStepControlPanel, BorderLayout.CENTER);
		component.add(controlPanel, constraints.xy(2, 4));

		// Sets back and next for card 0: back is disabled, and next is disabled as well when there
		// is only one panel.
		update();
		return component;
	}

	private void createWizardPanel() {
		wizardPanel = new JPanel();
		wizardCardLayout = new CardLayout();
		wizardPanel.setLayout(wizardCardLayout);
		currentCard = 0;
		// Add the wizard panel to the wizard card layout panel using
		// the wizard panel index as its key
		for (Iterator<WizardPanel> it = wizardPanels.iterator(); it.hasNext();) {
			WizardPanel panel = it.next();
			panel.setBackground(Color.green);
			wizardPanel.add(panel, Integer.valueOf(wizardPanels.indexOf(panel))
					.toString());
		}

		// Add key binding for escape key to call cancel()
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0,
				false);
		// WHEN_IN_FOCUSED_WINDOW lets Escape trigger cancel wherever the focus is in the window,
		// not only inside the card panel.
		wizardPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				keyStroke, "ESCAPE");
		wizardPanel.getActionMap().put("ESCAPE", cancelAction);
	}

	private void createControlPanels() {
		createOneStepControlPanel();
		createMultiStepControlPanel();
	}

	private void createOneStepControlPanel() {
		this.oneStepControlPanel = new JPanel();
		// One column each for OK, the optional cancel button and every extra button. For example,
		// a cancelable wizard with 2 extra buttons gets 4 columns: "left:0dlu:grow, d, 2dlu, d,
		// 2dlu, d, 2dlu, d, 2dlu, right:0dlu", with buttons in columns 2, 4, 6 and 8.
		int numColumns = 1 + (isCancelable ? 1 : 0) + additionalOneStepWizardControls.size();
		StringBuffer rowSpec = new StringBuffer();
		rowSpec.append("left:0dlu:grow, ");
		for (int i=0; i<numColumns; i++) {
			rowSpec.append("d, 2dlu, ");
		}
		rowSpec.append("right:0dlu");
		FormLayout layout = new FormLayout(
				// columns
				rowSpec.toString(),
				// rows
				"0dlu:grow(0.1), pref, bottom:0dlu");

		// Group every button column (2, 4, 6, ...) so all buttons share one width
		int[] controlButtonGroup = new int[numColumns];
		for (int i=0; i<controlButtonGroup.length; i++) {
			controlButtonGroup[i] = 2*(i+1);
		}
		layout.setColumnGroups(new int[][] { controlButtonGroup});
		// Each add pre-increments by 2, so the first button lands in column 2 and the 2dlu gaps
		// stay empty.
		int gridx = 0;
		oneStepControlPanel.setLayout(layout);

		CellConstraints constraints = new CellConstraints();

		this.okButton = new JTIButton(okAction);
		okButton.setName(Application.getINSTANCE().getAppDelegateManager()
				.getDelegate("classroom")
				.getResourceManager().lookupMessage("wizard.ok.name"));
		if (okActionText != null)
			okButton.setText(okActionText);

		// The order depends on the platform. Elsewhere it is extra buttons, OK, Cancel; on Mac it
		// is Cancel, extra buttons, OK.
		if (!NavPlatformManagement.isMac()){
			for(int i=0;i<additionalOneStepWizardControls.size(); i++) {
				oneStepControlPanel
					.add(additionalOneStepWizardControls.get(i), constraints.xy(gridx += 2, 2));
			}
		
			oneStepControlPanel.add(okButton, constraints.xy(gridx += 2, 2));
				
			if (isCancelable) {
				// Only the one-step cancel button is stored in the field, so setCancelText never
				// reaches the multi-step cancel button.
				cancelButton = new JTIButton(cancelAction);
				cancelButton.setName(Application.getINSTANCE().getAppDelegateManager()
					.getDelegate("classroom")
					.getResourceManager().lookupMessage("wizard.cancel.name"));
				oneStepControlPanel.add(cancelButton, constraints.xy(gridx += 2, 2));
			}
		} else {
			if (isCancelable) {
				cancelButton = new JTIButton(cancelAction);
				cancelButton.setName(Application.getINSTANCE().getAppDelegateManager()
					.getDelegate("classroom")
					.getResourceManager().lookupMessage("wizard.cancel.name"));
				oneStepControlPanel.add(cancelButton, constraints.xy(gridx += 2, 2));
			}
			for(int i=0;i<additionalOneStepWizardControls.size(); i++)
			{
				oneStepControlPanel
					.add(additionalOneStepWizardControls.get(i), constraints.xy(gridx += 2, 2));
			}
		
			oneStepControlPanel.add(okButton, constraints.xy(gridx += 2, 2));
		}
	}

	private void createMultiStepControlPanel() {
		this.multiStepControlPanel = new JPanel();
		FormLayout layout = new FormLayout(
		// columns
				"left:0dlu:grow, " + "pref, " + "2dlu, " + "pref, " + "2dlu, "
						+ "pref, " + "2dlu, " + "pref, "
						+ "right:0dlu",
				// rows
				"0dlu:grow(0.1), " + "pref, bottom:0dlu");

		// The four button columns share one width; columns 3, 5 and 7 are the 2dlu gaps.
		layout.setColumnGroups(new int[][] { { 2, 4, 6, 8 } });
		// Start one button column further right when the wizard is not cancelable
		int gridx = isCancelable ? 0 : 2;
		multiStepControlPanel.setLayout(layout);

		CellConstraints constraints = new CellConstraints();

		// Back button
		backButton = new JButton(backAction);
		multiStepControlPanel.add(backButton, constraints.xy(gridx += 2, 2));
		
		// Next button
		nextButton = new JButton(nextAction);
		multiStepControlPanel.add(nextButton, constraints.xy(gridx += 2, 2));
		finishButton = new JButton(finishAction);
		finishButton.setName(Application.getINSTANCE().getAppDelegateManager()
				.getDelegate("classroom")
				.getResourceManager().lookupMessage("wizard.finish.name"));
		if (finishActionText != null)
			finishButton.setText(finishActionText);
		multiStepControlPanel.add(finishButton, constraints.xy(gridx += 2, 2));
		if (isCancelable) {
			JButton multiStepCancelButton = new JTIButton(cancelAction);
			multiStepCancelButton.setName(Application.getINSTANCE().getAppDelegateManager()
				.getDelegate("classroom")
				.getResourceManager().lookupMessage("wizard.cancel.name"));
			multiStepControlPanel.add(multiStepCancelButton, constraints.xy(gridx += 2, 2));
		}
	}

	/**
	 * Set the text for the finish button when it ends the wizard.
	 * 
	 * @param finishActionText
	 *            String to label the finish button with. It is also applied
	 *            to finish buttons created later.
	 */
	public void setFinishText(String finishActionText) {
		this.finishActionText = finishActionText;
		if (finishButton != null)
			finishButton.setText(this.finishActionText);
	}

	/**
	 * Set the text for the ok button when it ends the wizard.
	 * 
	 * @param okActionText
	 *            String to label the ok button with. It is also applied to
	 *            ok buttons created later.
	 */
	public void setOKText(String okActionText) {
		this.okActionText = okActionText;
		if (okButton != null)
			okButton.setText(this.okActionText);
	}

	public void setCancelText(String text) {
		if (cancelButton != null)
			cancelButton.setText(text);
	}

	/**
	 * okButton is null until getWizard() has built the controls.
	 */
	public void setOKName(String name) {
		okButton.setName(name);
	}

	public void setOKMnemonic(int okmnemonic) {
		okButton.setMnemonic(okmnemonic);
	}

	public Action getNextAction() {
		return nextAction;
	}

	public Action getOKAction() {
		return okAction;
	}

	/**
	 * Status and card are reset before the listeners run, so they see card 0 and status 0. Both
	 * are restored if any panel or the owner refuses.
	 */
	void first() {
		int savedStatus = status;
		status = 0;
		int savedCard = currentCard;
		currentCard = 0;
		update();

		// Update the content pane with the first panel of the wizard
		wizardCardLayout.first(wizardPanel);
		// Call first on all the wizard panels in the list
		boolean success = true;
		// Allow panels to consume events and prevent first
		for (Iterator<WizardPanel> it = wizardPanels.iterator(); it.hasNext();) {
			WizardPanel listener = it.next();
			// &= does not short-circuit, so every panel is asked even after one refuses. The owner
			// is asked only if all panels agree.
			success &= listener.first();
		}

		// Allow the owner to consume events and prevent first
		if (success) {
			success &= owner.first();
		}

		if (!success) {
			status = savedStatus;
			currentCard = savedCard;
			update();

			wizardCardLayout.show(wizardPanel, String.valueOf(currentCard));
		}
	}

	/**
	 * With exactly one panel this ends the wizard through ok(). Otherwise the card advances before
	 * the listeners are asked, so getWizardPanel() returns the new panel during those calls. If
	 * any of them refuses, the card steps back.
	 */
	void next() {
		if (!isMultiStepWizard()) {
			ok();
		} else if (!isLastStep()) {
			// Update the content pane with the next panel of the wizard
			wizardCardLayout.next(wizardPanel);

			currentCard++;
			update();

			// Call next on all the wizard panels in the list
			boolean success = true;
			for (Iterator<WizardPanel> it = wizardPanels.iterator(); it
					.hasNext();) {
				WizardPanel listener = it.next();
				success &= listener.next();
			}
			// Allow owner to consume next events and prevent leaving current
			// card
			// or continuing with the wizard
			if (success) {
				success &= owner.next();
			}
			if (!success) {
				wizardCardLayout.previous(wizardPanel);
				currentCard--;
				update();
			}
		}
	}

	/**
	 * Has no first-step check: callers must not invoke it on card 0, which is why update()
	 * disables the back action there. The card moves before the listeners are asked, and moves
	 * forward again if any of them refuses.
	 */
	void back() {
		boolean success = true;
		if (success) {
			// Update the content pane with the previous panel of the wizard
			wizardCardLayout.previous(wizardPanel);
			currentCard--;
			update();
		}
		// Call back on all the wizard panels in the list
		for (Iterator<WizardPanel> it = wizardPanels.iterator(); it.hasNext();) {
			WizardPanel listener = it.next();
			success &= listener.back();
		}
		// Allow owner to consume events and prevent going back
		if (success) {
			success &= owner.back();
		}
		if (!success) {
			wizardCardLayout.next(wizardPanel);
			currentCard++;
			update();
		}
	}

	/**
	 * Status 2 marks the wizard as canceled, 1 as OK and 3 as finished. Each is undone if any
	 * panel or the owner returns false.
	 */
	void cancel() {
		// The status may be needed by eager listeners as well as the owner
		int savedStatus = status;
		status = 2;

		boolean success = true;
		// Allow panels to consume events and prevent cancel
		for (Iterator<WizardPanel> it = wizardPanels.iterator(); it.hasNext();) {
			WizardPanel listener = it.next();
			success &= listener.cancel();
		}

		// Allow owner to consume events and prevent cancel
		if (success) {
			success &= owner.cancel();
		}

		// Reset previous status if cancel did not succeed
		if (!success) {
			status = savedStatus;
		}
	}

	void finish() {
		// The status may be needed by eager listeners as well as the owner
		int savedStatus = status;
		status = 3;

		boolean success = true;
		// Allow panels to consume finish event and prevent it
		for (Iterator<WizardPanel> it = wizardPanels.iterator(); it.hasNext();) {
			WizardPanel listener = it.next();
			success &= listener.finish();
		}

		// Allow owner to consume finish event and prevent it
		if (success) {
			success &= owner.finish();
		}

		// Reset previous status if finish did not succeed
		if (!success) {
			status = savedStatus;
		}
	}

	private void ok() {
		// The status may be needed by eager listeners as well as the owner
		int savedStatus = status;
		status = 1;

		boolean success = true;
		// Allow panels to consume ok event and prevent it
		for (Iterator<WizardPanel> it = wizardPanels.iterator(); it.hasNext();) {
			WizardPanel listener = it.next();
			success &= listener.ok();
		}

		// Allow owner to consume ok event and prevent it
		if (success) {
			success &= owner.ok();
		}

		// Reset previous status if ok did not succeed
		if (!success) {
			status = savedStatus;
		}
	}

	private boolean isFirstStep() {
		return currentCard == 0;
	}

	private boolean isLastStep() {
		return currentCard == wizardPanels.size() - 1;
	}

	int getStatus() {
		return status;
	}

	/**
	 * Returns the panel of the current card, or null when no panel has been added.
	 */
	public WizardPanel getWizardPanel() {
		if (wizardPanels.size() > 0)
			return (WizardPanel) wizardPanels.get(currentCard);
		return null;
	}

	/**
	 * Update the behavior of actions and ui components.
	 */
	private void update() {
		// Update states of controls
		backAction.setEnabled(!isFirstStep());
		nextAction.setEnabled(!isLastStep());
	}

	/**
	 * Always the one-step OK button, even while the multi-step controls are shown.
	 */
	JButton getDefaultButton() {
		return okButton;
	}

	private class BackAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		BackAction() {
			super(Application
					.getINSTANCE()
					.getAppDelegateManager()
					.getDelegate("classroom")
					.getResourceManager()
					.lookupMessage("wizard.previous.text"));
		}

		public void actionPerformed(ActionEvent e) {
			back();
		}
	}

	private class NextAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		NextAction() {
			super(
					Application
							.getINSTANCE()
							.getAppDelegateManager()
							.getDelegate(
									"classroom")
							.getResourceManager()
							.lookupMessage("wizard.next.text"));
		}

		public void actionPerformed(ActionEvent e) {
			next();
		}
	}

	private class FinishAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		FinishAction() {
			super(
					Application
							.getINSTANCE()
							.getAppDelegateManager()
							.getDelegate(
									"classroom")
							.getResourceManager()
							.lookupMessage("wizard.finish.text"));
		}

		public void actionPerformed(ActionEvent e) {
			finish();
		}
	}

	private class CancelAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		CancelAction() {
			super(
					Application
							.getINSTANCE()
							.getAppDelegateManager()
							.getDelegate(
									"classroom")
							.getResourceManager()
							.lookupMessage("wizard.cancel.text"));
		}

		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	}
	private class OKAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		OKAction() {
			super(Application
					.getINSTANCE()
					.getAppDelegateManager()
					.getDelegate("classroom")
					.getResourceManager()
					.lookupMessage("wizard.ok.text"));
		}

		public void actionPerformed(ActionEvent e) {
			ok();
		}
	}
}
