/*
 * Carries a selection change from a LabeledPanel: the source panel, the selection, and whether the
 * portfolio panel is shown. Subclasses supply the class record event and the clearing logic.
 */
package com.ti.et.portfoliows.gui;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;

public abstract class PortfolioSelectionEvent
{
    protected LabeledPanel source;
    protected PortfolioSelection selection;
    protected boolean isPortfolioPanelShown;

    public LabeledPanel getSource()
    {
        return source;
    }

    public PortfolioSelection getSelection()
    {
        return selection;
    }

    public boolean isPortfolioPanelShown()
    {
        return isPortfolioPanelShown;
    }

    public abstract ClassRecordEvent getClassRecordEvent();

    public abstract void clearEvent();

}
