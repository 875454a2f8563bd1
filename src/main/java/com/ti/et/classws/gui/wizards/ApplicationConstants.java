package com.ti.et.classws.gui.wizards;

public class ApplicationConstants {
	/** A constant for Debug setting that defines the behaviour of debug output.*/
	public static final int DEBUG_OFF = 0;
	/** A constant for Debug setting that defines the behaviour of debug output.*/
	public static final int DEBUG_INFORMATION = 1;
	
	private static int debugLevel = ApplicationConstants.DEBUG_OFF;
		
	/** First activity worker */
	public static final int ACTIVITY_WORKER_1 = 1;
	/** Second activity worker */
	public static final int ACTIVITY_WORKER_2 = 2;
	/** constant that defines the active worker */	
	private static int activityWorker = ApplicationConstants.ACTIVITY_WORKER_1;

	public static int getDebugLevel() {
		return debugLevel;
	}
	public static void setDebugLevel(int debugLevel) {
		ApplicationConstants.debugLevel = debugLevel;
	}
	public static int getActivityWorker() {
		return activityWorker;
	}
	public static void setActivityWorker(int activityWorker) {
		ApplicationConstants.activityWorker = activityWorker;
	}
	
		
}
