/*
 * Handles mouse presses and releases on the page sorter's card tree. Each handled event first
 * selects the tree path closest to the pointer, then branches on the node type. Card nodes focus
 * the card viewer, refresh the current index and menu state, and show the card menu on a popup
 * trigger. Other nodes toggle expansion on a double-click and show the problem tree menu on a
 * popup trigger. Both press and release go through one handler because Swing reports the popup
 * trigger on press on some platforms and on release on others.
 */
package com.ti.et.reviewws.pagesorter.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.pagesorter.view.ACardStackViewer;
import com.ti.et.phoenix.pagesorter.view.MiniCardPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ReviewPageSorterPopupListener extends MouseAdapter {
    
    private final ACardStackViewer cardStackViewer;
    
    public ReviewPageSorterPopupListener(ACardStackViewer theCardStackViewer) {
        cardStackViewer = theCardStackViewer;
    }
    
    /**
     * Handles the pressing of the mouse
     */  
    public void mousePressed(MouseEvent event) {
        handlePopup(event);
    }
   
    /**
     * Handles the release of the mouse
     */
    public void mouseReleased(MouseEvent e) {
        // Only releases are gated on the modal dialog count; presses are always handled.
        if (ApplWrapper.getModalDialogCount() == 0) {    
            handlePopup(e);
        }
    }
    
    private void handlePopup(MouseEvent event){
        
        // getClosestPathForLocation returns the nearest row even for clicks below the last row, so
        // a click in empty space still selects a node; it is null only when the tree shows no
        // rows.
        TreePath path = cardStackViewer.getCardStackTree().getClosestPathForLocation(event.getX(), event.getY());
        
        if (path != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            // The path is selected before the node type is checked, so both branches act on the
            // node that is now current.
            cardStackViewer.gotoPath(path);
           
            if (node.getUserObject() instanceof MiniCardPanel) {
                cardStackViewer.focusCardInViewer();
                cardStackViewer.setLastFocusedComponent(cardStackViewer.getCardStackTree());
                cardStackViewer.updateCurrentCardIndex();
                cardStackViewer.updateMenuState();
                // The menu state is updated before the menu is shown, so its items reflect the
                // card just selected.
                if (event.isPopupTrigger()) {
                    JPopupMenu cardTreeMenu = cardStackViewer.getCardTreeMenu();
                    // First focus on the page sorter panel so that menu items
                    // are enabled according to context
                    cardStackViewer.getApp().getPerspective().getPanel(Application.getINSTANCE().getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey()+"pagesorter").requestFocusInWindow(); 
       
                    cardTreeMenu.show(event.getComponent(), event.getX(), event.getY());
                }
            } else {
                // A double-click on a non-card node flips it between expanded and collapsed.
                if (event.getClickCount() == 2) {
                    if (cardStackViewer.getCardStackTree().isCollapsed(path)) {
                        cardStackViewer.getCardStackTree().expandPath(path);
                    } else {
                        cardStackViewer.getCardStackTree().collapsePath(path);
                    }
                }
                
                cardStackViewer.setLastFocusedComponent(cardStackViewer.getCardStackTree());
                cardStackViewer.updateMenuState();
                if (event.isPopupTrigger()) {
                    // The cast requires getProblemTreeMenu to return a JPopupMenu.
                    JPopupMenu menu = (JPopupMenu) cardStackViewer.getProblemTreeMenu();
                    menu.show(event.getComponent(), event.getX(), event.getY());
                }
            }
        }
    }
}
