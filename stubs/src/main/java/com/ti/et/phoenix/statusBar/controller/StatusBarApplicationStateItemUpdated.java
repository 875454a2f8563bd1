/* Stand-in for the host program's StatusBarApplicationStateItemUpdated (host status bar, not available): change event of a status bar item that the stand-in status bar does not show. */
package com.ti.et.phoenix.statusBar.controller;

public class StatusBarApplicationStateItemUpdated {
}
