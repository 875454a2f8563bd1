package com.ti.et.portfoliows.gui;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.propertyManager.PropertyManager;

import java.util.List;

/**
 * Stores the sort order of the portfolio table columns as class properties of the current class period.
 */
class MyPortfolioSortStatusChangedListener implements PortfolioSortStatusChangedListener {
	
	/** The class period. */
	private ClassPeriod cp;
	
	/** The property manager. */
	private final PropertyManager pm;
	
	/**
	 * Instantiates a new my portfolio sort status changed listener.
	 *
	 * @param cp1 the class period
	 * @param pm1 the property manager
	 */
	public MyPortfolioSortStatusChangedListener(ClassPeriod cp1, PropertyManager pm1) {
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
	 * @see com.ti.et.portfoliows.gui.PortfolioSortStatusChangedListener#sortStatusChanged(com.ti.et.portfoliows.gui.PortfolioTableSorter)
	 */
	@Override
	public void sortStatusChanged(PortfolioTableSorter sorter) {
		if (sorter.isCancellingSort()) return;
		if (null != cp && null != cp.getName() && null != pm) {
			List sortingStatus = sorter.getSortingStatus();
			for (int i = 0; i < sortingStatus.size(); i ++) {
				// each entry is "<column>,<sort order>"
				String[] tokens = ((String)sortingStatus.get(i)).split(",", 2);
				String key = "PortfolioTableSettings.SortOrder." + sorter.getColumnClassEvenID(Integer.valueOf(tokens[0]));
				pm.setClassProperty(cp, key, tokens[1]);
			}
		}
	}
}
