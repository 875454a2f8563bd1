package com.ti.et.portfoliows.utils;

import com.ti.education.nspirejdk.utils.UIUtils;
import com.ti.education.utils.files.FileUtilsGen;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.DesktopUtils;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.File;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Some gui and font related convenience methods for portfolio.
 *
 */
public class PortfolioGuiUtils {

	public static final String MENU_NAME_PREFIX      = "menu"; //$NON-NLS-1$
	public static final String BUTTON_NAME_PREFIX    = "butn"; //$NON-NLS-1$
	public static final String TEXTFIELD_NAME_PREFIX = "fld";  //$NON-NLS-1$
	public static final String CHECKBOX_NAME_PREFIX  = "chkb"; //$NON-NLS-1$
	public static final String TABLE_NAME_PREFIX     = "tbl";  //$NON-NLS-1$
	public static final String DIALOG_NAME_PREFIX    = "dlg";  //$NON-NLS-1$
	
	public static final float MIN_FONT_SIZE = 12.0f;
	
    public static final String TNSP_EXT     = Application.getINSTANCE().getAppDelegateManager().getDelegate("portfolio").getResourceManager().lookupMessage("documentOpenDialog.fileFilter.0003Ext"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Derives a font from the passed in font that is BOLD and adds 25% to the original font's size
	 */
	public static final Font getHeadingFont(Font pFont) {
		return pFont.deriveFont(Font.BOLD, pFont.getSize() * 1.25f);
	}

	/**
	 * Call this to make sure that the point size is not smaller than MIN_FONT_SIZE
	 */
	public static final Font deriveFont(Font pFont) {
		Font lRetValue = pFont;
		if (pFont == null) {
			lRetValue = new Font("dialog", Font.PLAIN, 12);
		} else {
			if (pFont.getSize() < PortfolioGuiUtils.MIN_FONT_SIZE)
				lRetValue = pFont.deriveFont(PortfolioGuiUtils.MIN_FONT_SIZE);
		}
		return lRetValue;
	}

	/**
	 * Convenience method for creating an anti-aliased jlabel
	 */
	public static final JLabel createAaLabel(String pTxt) {
		JLabel lLabel = new JLabel(pTxt) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics pG) {
				((Graphics2D)pG).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				super.paintComponent(pG);
			}			
		};
		return lLabel;
	}
	
	/*
	 * Helper method to test if a file is a valid TNS file
	 */
	public static boolean isValidTNSFile(String pName) {
		return FileUtilsGen.isValidFromExtension(pName, "tns".toLowerCase()); //$NON-NLS-1$
	}

	/*
	 * Helper method to test if a file is a valid TNSP (portfolio) file
	 */
	public static boolean isValidTNSPFile(String pName) {
		return FileUtilsGen.isValidFromExtension(pName, TNSP_EXT);
	}

	/**
	 * Used by PortfolioWS to open a file: TNS and TNSP files are opened by the NspireWS,
	 * any other file is handed to the desktop
	 * @param pFile the file to open
	 * @param pIsEditable whether a TNS file is opened editable
	 */
	public static void openFileFromPortfolioWS(File pFile, boolean pIsEditable) {
		if (null == pFile) return;
		
		boolean lIsTNSArg = isValidTNSFile(pFile.getName());
		boolean lIsTNSPArg = isValidTNSPFile(pFile.getName());
			
		if (lIsTNSArg || lIsTNSPArg) {
			NspireApplication lNsApp  = (NspireApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate("nspire"); //$NON-NLS-1$
			Application.getINSTANCE().getMainFrame().getPerspectiveManager().switchPerspective("nspire"); //$NON-NLS-1$
                
			if (lIsTNSArg) lNsApp.openDocument(pFile, pIsEditable);
			else lNsApp.openDocument(pFile, 1);
		} else {
			DesktopUtils.openURL(pFile.getAbsolutePath());
		}		
	}

	public static String getUIObjectName(String pObjType, String pIdName) {
		return UIUtils.getUIObjectName(pObjType, pIdName);
	}

	/*
	 * Create a JButton from an action and set the JButtons name from the action's ObjectName value
	 */
    public static JButton getButton(Action pAction) {
        JButton lRetVal = new JButton(pAction);
        lRetVal.setName(getUIObjectName(BUTTON_NAME_PREFIX, (String) pAction.getValue("ObjectName"))); //$NON-NLS-1$
        return lRetVal;
    }
	
   
}
