/*
 * Hosts a step-by-step wizard in a non-resizable dialog by putting the component from a
 * WizardControls in the centre of the content pane and passing most button, text and panel calls
 * through to it. The dialog also passes itself to WizardControls as the Wizard. Its WizardListener
 * methods either refresh the title and default button (first, next, back) or close the dialog
 * (cancel, ok, finish). The controls object is created first in init and is used by every other
 * method, so it must exist before anything else runs.
 */
package com.ti.et.classws.gui.wizards;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.EditableItemFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;

public class WizardDialog extends JDialog implements Wizard, WizardListener {
	private static final long serialVersionUID = -7961110788965759271L;

	/**
	 * Created in init by both constructors and never replaced, so the delegating methods below can
	 * rely on it not being null.
	 */
	private WizardControls controls;

	public WizardDialog(Dialog dialog, boolean modal) {
		super(dialog, modal);
		init();
	}

	public WizardDialog(Frame frame, boolean modal) {
		super(frame, modal);
		init();
	}
	
	public void setFinishText(String text) {
		controls.setFinishText(text);
	}

	public JButton getFinishButton() {
		return controls.getFinishButton();
	}
	
	public JButton getCancelButton() {
		return controls.getCancelButton();
	}
	
	public JButton getOkButton() {
		return controls.getOkButton();
	}
	
	public JButton getBackButton() {
		return controls.getBackButton();
		}
	
	public JButton getNextButton() {
		return controls.getNextButton();
		}
	public List<JButton> getWizardControls() {
		return controls.getWizardControls();
		}
	
	public void setOKText(String text) {
		controls.setOKText(text);
	}


	public void setCancelText(String cancelText) {
		controls.setCancelText(cancelText);
	}
	
	public void setOKName(String okname) {
		controls.setOKName(okname);
	}
	
	public void setOKMnemonic(int okmnemonic) {
		controls.setOKMnemonic(okmnemonic);
	}
	
	public Action getNextAction() {
		return controls.getNextAction();
	}

	public Action getOKAction() {
		return controls.getOKAction();
	}

	private void init() {
		// Must come before initUI, which adds the component returned by controls.getWizard() to
		// the content pane.
		controls = new WizardControls(this);
		initUI();
		setResizable(false);
		setFocusTraversalPolicy(new EditableItemFocusTraversalPolicy());
	}

	public void addWizardPanel(int index, WizardPanel panel) {
		controls.addWizardPanel(index, panel);
		// Setting the back-reference before update lets the panel reach this dialog, and the
		// refreshed title then counts the panel just added.
		panel.setWizard(this);
		update();
	}

	public void addWizardPanel(WizardPanel panel) {
		controls.addWizardPanel(panel);
		panel.setWizard(this);
		update();
	}

	public WizardPanel getWizardPanel(int index) {
		return controls.getWizardPanel(index);
	}

	public List<WizardPanel> getWizardPanels() {
		return controls.getWizardPanels();
	}

	private void initUI() {
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(controls.getWizard(), BorderLayout.CENTER);
	}
	
	public void setVisible(boolean show) {
		if(show) {
			// Showing the dialog always moves the controls back to the first panel, so reopening
			// it starts the wizard again.
			controls.first();
		}
		super.setVisible(show);
	}
	
	@Override
	@Deprecated
	public void show() {
		controls.first();
		super.show();
	}
	
	public int getStatus() {
		return controls.getStatus();
	}

	/**
	 * If there is no current panel, neither the title nor the default button changes. With three
	 * panels and the second one current, stepArgs becomes "2" and "3", and the formatted step text
	 * follows the panel title after a space. With a single panel, the title is the panel title
	 * alone.
	 */
	private boolean update() {
		if (controls.getWizardPanel() != null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(controls.getWizardPanel().getTitle());
			if (controls.getWizardPanels().size() > 1) {
				Object[] stepArgs = new Object[2];
				stepArgs[0] = "" + (controls.getWizardPanels().indexOf(controls.getWizardPanel()) + 1);
				stepArgs[1] = "" + controls.getWizardPanels().size();
				buffer.append(" ");
				buffer.append(Application
						.getINSTANCE()
						.getAppDelegateManager()
						.getDelegate("classroom")
						.getResourceManager()
						.getFormattedString("wizard.stepTitle.text", stepArgs));
			}
			
			setTitle(buffer.toString());
			
			// A panel's own default button takes priority; otherwise the default button from the
			// controls is used.
			if (controls.getWizardPanel().getDefaultButton() != null) {
				getRootPane().setDefaultButton(controls.getWizardPanel().getDefaultButton());
			} else {
				getRootPane().setDefaultButton(controls.getDefaultButton());
			}
		}

		return true;
	}

	// WizardListener Interface
	public boolean first() {
		update();
		return true;
	}

	public boolean next() {
		update();
		return true;
	}

	public boolean back() {
		update();
		return true;
	}

	public boolean cancel() {
		dispose();
		return true;
	}

	public boolean ok() {
		// Close the dialog
		dispose();
		return true;
	}

	public boolean finish() {
		dispose();
		return true;
	}

	public void setIsCancelable(boolean modal) {
		controls.setIsCancelable(modal);
	}

}
