package com.ti.et.portfoliows.view;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * This class updates the assignments panel's border when the tree gains or loses focus
 */
public class PortfolioAssignmentsPanelFocusListener implements FocusListener{
    
     private final PortfolioAssignmentsPanel portfolioAssigmentsPanel;
     public PortfolioAssignmentsPanelFocusListener(PortfolioAssignmentsPanel apanel){
        portfolioAssigmentsPanel = apanel;
     }
     
     @Override
     public void focusGained(FocusEvent e) {
        portfolioAssigmentsPanel.setInFocusBorder();      
     }
    
     @Override
     public void focusLost(FocusEvent e) {
         portfolioAssigmentsPanel.setEmptyBorder();
     }    
}
