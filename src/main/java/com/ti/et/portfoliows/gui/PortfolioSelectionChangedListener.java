/*
 * Callback that receives a PortfolioSelectionEvent when the portfolio selection changes.
 */
package com.ti.et.portfoliows.gui;

public interface PortfolioSelectionChangedListener
{
    void portfolioSelectionChanged(PortfolioSelectionEvent e);
}
