package com.ti.et.classws.gui.classrecord;

import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * JTIButton class defined to disable the mnemonic for JButton.
 * 
 * 
 */
public class JTIButton extends JButton {


	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The key code used when mnemonics are disabled. */
	public final int NO_MNEMONIC_VALUE = 0;
	
	/**
	 * Instantiates a new jTI button.
	 * 
	 * @param name the name
	 */
	public JTIButton(String name) {
		super(name);
	}
	
	/**
	 * Instantiates a new jTI button.
	 * 
	 * @param action the action
	 */
	public JTIButton(Action action) {
		super(action);
	}
	
	/**
	 * Instantiates a new jTI button.
	 * 
	 */
	public JTIButton() {
		super();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.AbstractButton#setMnemonic(int)
	 */
	public void setMnemonic(int mnemonic) {
		int keyCode = mnemonic;
		if(NavPlatformManagement.isMac()) {
			keyCode = NO_MNEMONIC_VALUE;
		}
		super.setMnemonic(keyCode);
		
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.AbstractButton#setMnemonic(char)
	 */
	public void setMnemonic(char mnemonic) {
		char key = mnemonic;
		if(NavPlatformManagement.isMac()) {
			key = ' ';
		}
		super.setMnemonic(key);
		
	}
	
}
