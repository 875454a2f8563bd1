package com.ti.et.portfoliows.gui;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.propertyManager.PropertyManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Stores the header divider location as a class property of the current class period.
 */
class HeaderLocationListener implements PropertyChangeListener {
    
    /** The class period. */
    private ClassPeriod cp;
    
    /** The property manager. */
    private final PropertyManager pm;
    
    /**
     * Instantiates a new header location listener.
     *
     * @param cp1 the class period
     * @param pm1 the property manager
     */
    public HeaderLocationListener(ClassPeriod cp1, PropertyManager pm1) {
        cp = cp1;
        pm = pm1;
    }
    
    /**
     * Sets the class period.
     *
     * @param cp1 the new class period
     */
    public void setClassPeriod(ClassPeriod cp1) {
        if (null != cp1) {
            if (cp1 == cp) return;
            cp = cp1;
        }
    }
    
    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        if (pce.getPropertyName().equals("dividerLocation")) {
            if (null != cp && null != cp.getName() && null != pm) {
                int dividerLocation = (Integer)pce.getNewValue();

                pm.setClassProperty(cp, "portfolio.tableheader.location", Integer.toString(dividerLocation));
            }
        }
    }
}
