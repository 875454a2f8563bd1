package com.ti.et.reviewws;

import com.ti.et.reviewws.actions.controller.ActivityExtensionFocusGainedEvent;
import com.ti.et.reviewws.view.ReviewFocusManager;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Follows the keyboard focus owner while the Review workspace is showing: records
 * the focused component with the focus manager, and when the focus enters the tile
 * of an activity extension (or the Students table), tells the extensible actions (through the activity
 * extension focus listeners) that this extension is the active one.
 */
class ReviewApplicationPropertyChangeListener implements PropertyChangeListener {

    private final ReviewApplication mApp;

    ReviewApplicationPropertyChangeListener(ReviewApplication app) {
        mApp = app;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (!"focusOwner".equals(evt.getPropertyName()) || !(evt.getNewValue() instanceof Component)
                || !Boolean.TRUE.equals(mApp.isReviewPerspectiveActive())
                || !(mApp.getFocusManager() instanceof ReviewFocusManager)) {
            return;
        }
        ReviewFocusManager focusManager = (ReviewFocusManager) mApp.getFocusManager();
        Component focused = (Component) evt.getNewValue();
        if (focused instanceof JComponent) {
            focusManager.setCurrentFocusedComponent((JComponent) focused);
        }
        for (Component c = focused; c != null; c = c.getParent()) {
            if (c instanceof ActivityView) {
                focusManager.getActivityExtensionFocusListenerIterator().firePanelFocusGainedListener(
                        new ActivityExtensionFocusGainedEvent(this, ((ActivityView) c).getExtension()));
                break;
            }
            if (c instanceof ContributionsPanel) {
                // the Students table is the contributions panel's activity extension
                focusManager.getActivityExtensionFocusListenerIterator().firePanelFocusGainedListener(
                        new ActivityExtensionFocusGainedEvent(this, ((ContributionsPanel) c).getActivityTableExtension()));
                break;
            }
        }
    }
}
