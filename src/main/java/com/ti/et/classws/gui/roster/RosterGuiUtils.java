/*
 * Static helpers that style roster rows and classify student devices. A row's font and color
 * depend on two facts: whether a class session is current and whether the person has a user
 * session in it. These give an online look (the default text-field font and color), a
 * not-logged-in look and an offline look. Each font and color is created on first use and cached
 * in a static field. The two device checks look up the person's device through file management,
 * retrying while it is missing. They then combine OS-version checks and handheld PTT state into a
 * warning flag or a tooltip code.
 */
package com.ti.et.classws.gui.roster;

import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.app.managehh.utils.ManageHHUtils;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.fileManagement.implementation.FileManagement;
import com.ti.et.phoenix.app.controller.version.DeviceOSUtils;
import com.ti.et.phoenix.network.Network;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTextField;

public final class RosterGuiUtils{
	
	/** The font used for online users */
	private static Font onlineFont;
	/** The font used for offline users */
	private static Font offlineFont;
	/** The font used for not-logged-in users */
	private static Font notLoggedInFont;
	/** The color used for online users */
	private static Color onlineColor;
	/** The color used for offline users */
	private static Color offlineColor;
	/** The color used for not-logged-in users */
	private static Color notLoggedInColor;
	
	/**
	 * Codes returned by shouldDisplayToolTip: 1 and 2 apply outside PTT, 3 to 5 apply to a nonzero
	 * PTT ID without a handheld warning, and 6 to 8 apply when a handheld warning is due.
	 */
	public static final int NO_TOOLTIP = 0;
	public static final int DEVICE_OS_LOW_TOOLTIP = 1;
	public static final int DEVICE_OS_GREATER_TOOLTIP = 2;
	public static final int DEVICE_IN_PTT_BY_MHH = 3;
	public static final int DEVICE_IN_PTT_BY_MHH_OS_LOW_TOOLTIP = 4;
	public static final int DEVICE_IN_PTT_BY_MHH_OS_GREATER_TOOLTIP = 5;
	public static final int DEVICE_IN_PTT_WARN = 6;
	public static final int DEVICE_IN_PTT_WARN_OS_LOW_TOOLTIP = 7;
	public static final int DEVICE_IN_PTT_WARN_OS_GREATER_TOOLTIP = 8;
	
	/**
	 * A missing device is looked up at most twice, with a 200 ms sleep after each miss, so two
	 * misses block the caller for about 400 ms.
	 */
	private static final int TRIES = 2;
	private static final int TRY_DELAY = 200;//MS
	
	/**
	 * Allow no instances
	 */
	private RosterGuiUtils() { }

	/**
	 * Updates the properties of a student row
	 */
	static final Component updateStudentRowAttributes( Person person, Component component ) {
		final boolean inClass = ClassSession.getCurrent() != null;
		// The short circuit means findUserSession is never called when there is no current
		// session; being logged in implies being in class.
		final boolean loggedIn = inClass && ( ClassSession.getCurrent().findUserSession( person.getUserInfo() ) != null );
		component.setFont( getFont( inClass, loggedIn ) );
		component.setForeground( getForeground( inClass, loggedIn ) );
		return component;
	}
	
	/**
	 * Updates the values of a row that is not a student row
	 */
	static final Component updateDefaultRowAttributed( Component component ) {
		// default rows always use the online attributes
		component.setFont( getFont( true, true ) );
		component.setForeground( getForeground( true, true ) );
		return component;
	}

	/**
	 * In class and logged in gives the online color, in class but not logged in gives the
	 * not-logged-in color, and no current class gives the offline color.
	 */
	private static final Color getForeground( final boolean inClass, final boolean loggedIn ) {
		final Color color;
		if ( inClass ) {
			if ( loggedIn ) {
				color = getOnlineColor();
			} else {
				color = getNotLoggedInColor();
			}
		} else {
			color = getOfflineColor();
		}
		return color;
	}

	private static final Font getFont( final boolean inClass, final boolean loggedIn ) {
		final Font font;
		if ( inClass ) {
			if ( loggedIn ) {
				font = getOnlineFont();
			} else {
				font = getNotLoggedInFont();
			}
		} else {
			font = getOfflineFont();
		}
		return font;
	}

	/**
	 * Gets the color for displaying an offline row
	 */
	public static final Color getOfflineColor() {
		if ( offlineColor == null ) {
			float[] hsb = Color.RGBtoHSB( getOnlineColor().getRed(), getOnlineColor().getGreen(), getOnlineColor().getBlue(), null );
			// Brightness is raised by 0.4 and capped at 1, keeping hue and saturation. A black
			// online color (brightness 0) becomes gray 102,102,102, while a white one stays white.
			offlineColor = new Color( Color.HSBtoRGB( hsb[0], hsb[1], (float) Math.min( hsb[2] + 0.4, 1 ) ) );
		}
		return offlineColor;
	}

	/**
	 * Gets the color for displaying an online row
	 */
	private static final Color getOnlineColor() {
		if ( onlineColor == null ) {
			// Taken from a fresh text field on first use and then kept, so a later look-and-feel
			// change does not update the cached color.
			onlineColor = new JTextField().getForeground();
		}
		return onlineColor;
	}
	
	private static final Color getNotLoggedInColor() {
		if ( notLoggedInColor == null ) {
			float[] hsb = Color.RGBtoHSB( getOnlineColor().getRed(), getOnlineColor().getGreen(), getOnlineColor().getBlue(), null );
			// Computed exactly like the offline color, so not-logged-in and offline rows get the
			// same color; their fonts are both italic as well.
			notLoggedInColor = new Color( Color.HSBtoRGB( hsb[0], hsb[1], (float) Math.min( hsb[2] + 0.4, 1 ) ) );
		}
		return notLoggedInColor;
	}

	/**
	 * Gets the font for displaying an offline row
	 */
	private static final Font getOfflineFont() {
		if ( offlineFont == null ) {
			// The online font in italic; its size and family are kept.
			offlineFont = getOnlineFont().deriveFont( Font.ITALIC );
		}
		return offlineFont;
	}
	
	private static final Font getOnlineFont() {
		if ( onlineFont == null ) {
			onlineFont = new JTextField().getFont();
		}
		return onlineFont;
	}
	
	/**
	 * Gets the font for displaying a not-logged-in user
	 */
	private static final Font getNotLoggedInFont() {
		if ( notLoggedInFont == null ) {
			notLoggedInFont = getOnlineFont().deriveFont( Font.ITALIC );
		}
		return notLoggedInFont;
	}
	
	/**
	 * Returns true only for a supported device whose OS is too low or too high, or whose node is
	 * in manual or not-recent PTT. Interruption during the retry sleep propagates as an exception.
	 */
	public static boolean shouldWarningStudentIcon(final Person person) throws Exception{
		boolean shouldWarning = false;
		final ClassSession classSession = ClassSession.getCurrent();
		if (classSession != null){
			final UserSession userSession = classSession.findUserSession(person.getUserInfo());
			if (userSession != null){
				for (int i=0; i<TRIES; i++){
					final INodeID nodeID = userSession.getNodeID();
					// File management is fetched again on every try, so each retry repeats the
					// whole lookup.
					final FileManagement fileManagement = (FileManagement)FileManagementFactory.getFileManagement();
					final IDevice device = fileManagement.getIDevice(nodeID);
					if (device!=null){
						final DeviceOSUtils deviceUtils = DeviceOSUtils.getInstance();
						if (deviceUtils.isSupportedDevice(device)){
							if (deviceUtils.isDeviceOSTooLow(device) || deviceUtils.isDeviceOSGreater(device) ||ManageHHUtils.isManualPTTOrNotRecent(nodeID)){
								shouldWarning = true;
							}
						}
						// The loop stops at the first device found, whether or not it is
						// supported; an unsupported device leaves the result false.
						break;
					}else{
						if (i<TRIES){
							Thread.sleep(TRY_DELAY);
						}
					}
				}
			}
		}
		return shouldWarning;
	}
	
	public static int shouldDisplayToolTip(final Person person){
		int rta = NO_TOOLTIP;
		final ClassSession classSession = ClassSession.getCurrent();
		if (classSession != null){
			final UserSession userSession = classSession.findUserSession(person.getUserInfo());
			if (userSession != null){
				for (int i=0; i<TRIES; i++){
					final INodeID nodeID = userSession.getNodeID();
					final FileManagement fileManagement = (FileManagement)FileManagementFactory.getFileManagement();
					final IDevice device = fileManagement.getIDevice(nodeID);
					if (device!=null){
						final DeviceOSUtils deviceUtils = DeviceOSUtils.getInstance();
						if (deviceUtils.isSupportedDevice(device)){
							final Network network = Network.getInstance();
							final int pttID = network.getCommproxy().getNodeInfoCached(nodeID).getPTTID();
							// A handheld warning takes precedence over the PTT ID. In the warning
							// and nonzero-PTT branches a too-new OS is checked before a too-old
							// one. Example: PTT ID 0 with a too-low OS gives 1.
							if (ManageHHUtils.shouldWarnHH(pttID)){
								if (deviceUtils.isDeviceOSGreater(device)){
									rta = DEVICE_IN_PTT_WARN_OS_GREATER_TOOLTIP;
								}else if(deviceUtils.isDeviceOSTooLow(device)){
									rta = DEVICE_IN_PTT_WARN_OS_LOW_TOOLTIP;
								}else{
									rta = DEVICE_IN_PTT_WARN;
								}
							}else{
								// With PTT ID 0 and an OS inside the supported range, the result
								// stays NO_TOOLTIP.
								if (pttID == 0){//not in PTT mode
									if (deviceUtils.isDeviceOSTooLow(device)){
										rta = DEVICE_OS_LOW_TOOLTIP;
									}else if (deviceUtils.isDeviceOSGreater(device)){
										rta = DEVICE_OS_GREATER_TOOLTIP;
									}
								}else {//in PTT mode set by MHH
									if (deviceUtils.isDeviceOSGreater(device)){
										rta = DEVICE_IN_PTT_BY_MHH_OS_GREATER_TOOLTIP;
									}else if (deviceUtils.isDeviceOSTooLow(device)){
										rta = DEVICE_IN_PTT_BY_MHH_OS_LOW_TOOLTIP;
									}else{
										rta = DEVICE_IN_PTT_BY_MHH;
									}
								}
							}
						}
						break;
					}else{
						if (i<TRIES){
							try {
								// Unlike shouldWarningStudentIcon, an interruption here is
								// swallowed: the thread's interrupt status is cleared and the loop
								// goes on to the next try.
								Thread.sleep(TRY_DELAY);
							} catch (InterruptedException e) {
								//Nothing to do here
							}
						}
					}
				}
			}
		}
		return rta;
	}

}
