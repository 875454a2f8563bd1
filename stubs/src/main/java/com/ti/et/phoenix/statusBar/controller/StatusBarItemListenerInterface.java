/* Stand-in for the host program's StatusBarItemListenerInterface (host status bar, not available): told when a status bar item of a document workspace changes. */
package com.ti.et.phoenix.statusBar.controller;

public interface StatusBarItemListenerInterface {

    void statusBarPageProbItemUpdated(StatusBarPageProbItemUpdated event);

    void statusBarSettingsItemUpdated(StatusBarSettingsItemUpdated event);

    void statusBarApplicationStateItemUpdated(StatusBarApplicationStateItemUpdated event);

    void statusBarScaleItemUpdated(StatusBarScaleItemUpdated event);

    void statusBarBoldItemUpdated(StatusBarBoldItemUpdated event);

    void statusBarZoomItemUpdated(StatusBarZoomItemUpdated event);

    void statusBarAngleModeUpdated(StatusBarAngleModeUpdated event);
}
