/*
 * Shows a singleton dialog that asks whether to reassess, with two radio buttons plus OK and
 * Cancel, and turns the answer into a ReassessDialogOptions value. StandardDialog builds the
 * window by calling createBannerPanel, createButtonPanel and createContentPanel. popUp resets the
 * choice to reassess, shows the dialog, and reads the dialog result and radio state right after
 * setVisible(true) to set result. The OK and Cancel actions only set the dialog result, hide the
 * dialog and dispose it. Before showing, popUp saves an OK-confirmed earlier choice in prev, and
 * restoreCancel copies prev back into result so a caller can revert a cancel.
 */
package com.ti.et.portfoliows.gui;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Dialog to prompt the user whether or not they would like to re-assess.
 * 
 */
public class PortfolioSingleAssignmentReassessDialog extends StandardDialog {

	private static final long serialVersionUID = -8781037874840777498L;

	/*=======================================================================*
	 * Constants.                                                            *
	 *=======================================================================*/

	/**
	 * Options from the dialog; passed back to the code doing work.
	 * 
	 */
	public enum ReassessDialogOptions {
		REASSESS, DONT_REASSESS, CANCEL
	};

	/*=======================================================================*
	 * Data.                                                                 *
	 *=======================================================================*/

	private final JRadioButton reassess;
	private final JRadioButton noReassess;

	/**
	 * Created in createButtonPanel rather than the constructor; the componentShown listener
	 * dereferences it.
	 */
	private JButton okButton;

	/**
	 * Choice confirmed with OK before the latest popUp; starts as REASSESS.
	 */
	public ReassessDialogOptions prev = ReassessDialogOptions.REASSESS;
	/**
	 * Outcome of the latest popUp or restoreCancel; null before either runs.
	 */
	public ReassessDialogOptions result;

	private final IResourceManagement resMgr;

	/*=======================================================================*
	 * Singleton pattern.                                                    *
	 *=======================================================================*/

	public static PortfolioSingleAssignmentReassessDialog instance;

	/**
	 * Gets the <code>PortfolioSingleAssignmentReassessDialog</code> singleton
	 * instance, lazy-loading supported.
	 * 
	 * @param resMgr
	 */
	public static PortfolioSingleAssignmentReassessDialog
			getInstance(
							final IResourceManagement resMgr) {
		// The class lock makes the null check and creation one step, so concurrent callers share
		// one dialog. Once the dialog exists, the resMgr of later calls is ignored.
		synchronized (PortfolioSingleAssignmentReassessDialog.class) {
			if (null == instance)
				instance = new PortfolioSingleAssignmentReassessDialog(
																		resMgr);
		}
		return instance;
	}

	/*=======================================================================*
	 * Constructors.                                                         *
	 *=======================================================================*/

	private PortfolioSingleAssignmentReassessDialog(
														final IResourceManagement resMgr) {
		super();
		this.resMgr = resMgr;

		// Reassess starts selected, and the shared ButtonGroup keeps at most one button selected.
		this.reassess = new JRadioButton(
											resMgr.lookupMessage("singleAssignmentView.reassessDialog.radioButton.reassess"));
		this.reassess.setVerticalTextPosition(SwingConstants.TOP);
		this.reassess.setSelected(true);
		this.noReassess = new JRadioButton(
											resMgr.lookupMessage("singleAssignmentView.reassessDialog.radioButton.leave"));
		this.noReassess.setVerticalTextPosition(SwingConstants.TOP);
		final ButtonGroup group = new ButtonGroup();
		group.add(this.noReassess);
		group.add(this.reassess);

		this.setResizable(false);
		final String title = resMgr.lookupMessage("singleAssignmentView.reassessDialog.title.text");
		this.setTitle(title);

		// Gives the "OK" button focus once the dialog is shown.
		this.addComponentListener(
									new ComponentAdapter() {
										@Override
										public void componentShown(ComponentEvent event) {
											// Runs each time the window is shown, so focus lands
											// on OK.
											okButton.requestFocus();
											okButton.requestFocusInWindow();
										}
									} );

	}

	/*=======================================================================*
	 * Others.                                                               *
	 *=======================================================================*/

	@Override
	public JComponent createBannerPanel() {
		// Returning null leaves the dialog without a banner.
		return null;
	}

	@Override public ButtonPanel createButtonPanel() {
		final ButtonPanel bp = new ButtonPanel();
		this.okButton = new JButton(
							this.resMgr.lookupMessage("singleAssignmentView.reassessDialog.button.ok"));
		final JButton cancelButton = new JButton(
													this.resMgr.lookupMessage("singleAssignmentView.reassessDialog.button.cancel"));

		this.okButton.setName("OK");
		cancelButton.setName("CANCEL");

		bp.addButton(this.okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		bp.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

		// setAction takes the button's label from the action's name, the look-and-feel's OK text.
		this.okButton.setAction(
									new AbstractAction(UIDefaultsLookup.getString("OptionPane.okButtonText")) {
										private static final long serialVersionUID = 1L;

										@SuppressWarnings("deprecation") @Override
										public void actionPerformed(ActionEvent e) {
											// Only the dialog result records which button closed
											// the window; popUp reads it after setVisible returns.
											PortfolioSingleAssignmentReassessDialog.this.setDialogResult(StandardDialog.RESULT_AFFIRMED);
											PortfolioSingleAssignmentReassessDialog.this.setVisible(false);
											PortfolioSingleAssignmentReassessDialog.this.dispose();
										}
									} );
		cancelButton.setAction(
									new AbstractAction(UIDefaultsLookup.getString("OptionPane.cancelButtonText")) {
										private static final long serialVersionUID = 1L;

										@SuppressWarnings("deprecation") @Override
										public void actionPerformed(ActionEvent e) {
											PortfolioSingleAssignmentReassessDialog.this.setDialogResult(StandardDialog.RESULT_CANCELLED);
											PortfolioSingleAssignmentReassessDialog.this.setVisible(false);
											PortfolioSingleAssignmentReassessDialog.this.dispose();
										}
									} );

		// The dialog's default and default-cancel actions reuse the button actions, so both routes
		// record the same dialog result.
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(this.okButton.getAction());
		getRootPane().setDefaultButton(this.okButton);

		bp.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		return bp;
	}

	@Override
	public JComponent createContentPanel() {
		final JPanel jp = new JPanel(new BorderLayout());
		final JPanel jpCenter = new JPanel();
		final ImageIcon warningIcon = this.resMgr.getImageIcon("singleAssignmentView.reassessDialog.warning.icon");
		final JLabel headerLabel = new JLabel();
		headerLabel.setPreferredSize(new Dimension(64, 64));
		headerLabel.setIcon(warningIcon);
		headerLabel.setText(this.resMgr.lookupMessage("singleAssignmentView.reassessDialog.headerLabel.text"));
		headerLabel.setIconTextGap(8);
		headerLabel.setBorder(BorderFactory.createEmptyBorder(1, 8, 1, 1));

		final JLabel hackLabel = new JLabel();
		// An empty label the size of the header, 64 by 64, fills the west edge and indents the
		// radio buttons. The right border uses the same width to balance it.
		hackLabel.setPreferredSize(new Dimension(headerLabel.getPreferredSize().width,
				headerLabel.getPreferredSize().height));

		jpCenter.setLayout(new BoxLayout(jpCenter, BoxLayout.Y_AXIS));
		jpCenter.add(this.noReassess);
		jpCenter.add(this.reassess);
		jp.add(jpCenter, BorderLayout.CENTER);
		jp.add(hackLabel, BorderLayout.WEST);
		jp.add(headerLabel, BorderLayout.NORTH);
		jp.setBorder(BorderFactory.createEmptyBorder(1, 8, 1, headerLabel.getPreferredSize().width));
		return jp;
	}

	/**
	 * Returns the value stored by the latest popUp or restoreCancel.
	 */
	public ReassessDialogOptions getReassessResult() {
		if (this.getDialogResult() == StandardDialog.RESULT_CANCELLED) {
			return result;
		} else if (this.reassess.isSelected())
			return result;

		return result;
	}

	public void popUp( ) {

		// The dialog result still holds the previous showing's outcome at this point. Only an
		// earlier choice confirmed with OK updates prev, and the radio buttons still show that
		// choice.
		if(this.getDialogResult() == StandardDialog.RESULT_AFFIRMED) {
			if (this.reassess.isSelected()) {
				prev = ReassessDialogOptions.REASSESS;
			}
			else
				prev = ReassessDialogOptions.DONT_REASSESS;
		}

		// Every showing starts with reassess selected, whatever was chosen last time.
		this.reassess.setSelected(true);
		this.noReassess.setSelected(false);
		this.pack();
		this.setLocationRelativeTo(null);
		this.setVisible(true);

		// Any result other than RESULT_CANCELLED counts as confirmed. For example, OK with the
		// leave option selected gives DONT_REASSESS.
		if (this.getDialogResult() == StandardDialog.RESULT_CANCELLED)
			result = ReassessDialogOptions.CANCEL;
		else if (this.reassess.isSelected()) {
			result = ReassessDialogOptions.REASSESS;
		}
		else
			result = ReassessDialogOptions.DONT_REASSESS;
	}

	public void restoreCancel() {
		// Example: after OK with reassess and then Cancel on the next popUp, result goes from
		// CANCEL back to REASSESS.
		result = prev;
	}

}
