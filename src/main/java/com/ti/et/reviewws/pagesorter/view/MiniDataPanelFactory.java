/*
 * Builds MiniDataPanels that all share one icon, loaded once from a resource key when the factory
 * is constructed. If that icon could not be created, each panel gets the resource manager's null
 * icon instead.
 */
package com.ti.et.reviewws.pagesorter.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import javax.swing.ImageIcon;

public class MiniDataPanelFactory {
    private IResourceManagement resourceManagement;
    private ImageIcon icon;
    public final String ICON = "app.panel.review.pageSorter.aggregateData.icon";
    
    public MiniDataPanelFactory (ADocumentApplication documentApplication){
        resourceManagement = documentApplication.getResourceManager();
        String iconPathway = resourceManagement.lookupMessage(ICON);
        icon = resourceManagement.createImageIcon(iconPathway);
    }
    
    /**
     * status becomes the panel's student label suffix, with a leading space.
     */
    public MiniDataPanel createMiniDataPanelWithLabelId(String status){
		MiniDataPanel miniDataPanel = null;
        if (icon != null){
        	miniDataPanel = new MiniDataPanel(icon, status);
        }else{
        	miniDataPanel = new MiniDataPanel(resourceManagement.createNullIcon(), status);
        }
        return miniDataPanel; 
    }
 

}
