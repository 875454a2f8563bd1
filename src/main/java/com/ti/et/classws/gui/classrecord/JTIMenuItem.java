package com.ti.et.classws.gui.classrecord;

import com.ti.education.utils.gui.GenericUIUtils;
import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * JTIMenuItem class defined to disable the mnemonic for JMenuItem.
 * 
 * 
 */
public class JTIMenuItem extends JMenuItem {
	
	/** The Constant serialVersionUID.*/
	private static final long serialVersionUID = 1L;
	
	/** The key code used when mnemonics are disabled.*/
	public static final int NO_MNEMONIC_VALUE = 0;
	
	/**
	 * Instantiates a new jTI menu item.
	 * 
	 * @param action the action
	 */
	public JTIMenuItem(Action action) {
		super(action);
		
	}
	
	
	/**
	 * Instantiates a new jTI menu item.
	 * 
	 * @param name the name
	 */
	public JTIMenuItem(String name) {
		super(name);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.AbstractButton#setMnemonic(int)
	 */
	public void setMnemonic(int mnemonic) {
		int keyCode = mnemonic;
		//Removing the mnemonics for Mac or if mnemonic is not enabled for the locale
		if(NavPlatformManagement.isMac() || !GenericUIUtils.isMnemonicEnabledByLocale()) {
			keyCode = NO_MNEMONIC_VALUE;
		}
		super.setMnemonic(keyCode);
		
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.AbstractButton#setMnemonic(char)
	 */
	public void setMnemonic(char mnemonic) {
		char key = mnemonic;
		//Removing the mnemonics for Mac or if mnemonic is not enabled for the locale
		if(NavPlatformManagement.isMac() || !GenericUIUtils.isMnemonicEnabledByLocale()) {
			key = ' ';
		}
		super.setMnemonic(key);
		
	}
	
}
