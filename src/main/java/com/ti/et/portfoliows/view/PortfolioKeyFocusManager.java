/*
 * Installs a Tab key binding on the application's main window that cycles keyboard focus through
 * three areas of the portfolio perspective: the preview panel's viewport, the assignments tree and
 * a part of the current assignment table. The constructor captures the parent application,
 * initLeftPanelFocusManager registers the binding and clearAction removes it, so init must run
 * before clear. Each press checks which area owns focus, resets the border of the area being left
 * and requests focus for the next one. The only state kept between presses is focusState.
 */
package com.ti.et.portfoliows.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.gui.PortfolioPanel;
import com.ti.et.portfoliows.table.PortfolioSingleAssignmentTable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class PortfolioKeyFocusManager 
{
	/**
	 * mPapp is read on every press to find the current perspective and resource messages, while
	 * app supplies the main frame whose root pane holds the binding.
	 */
	PortfolioApplication mPapp;
	Application app;
	/**
	 * Kept in a field so clearAction removes exactly the keystroke that was registered.
	 */
	KeyStroke focusKeyStroke;
	/**
	 * Two pixel line in the look-and-feel "textHighlight" colour, set on the tree panel or table
	 * that Tab has just moved to.
	 */
	private static final Border HIGHLIGHT_BORDER = 
	    BorderFactory.createLineBorder(UIManager.getColor("textHighlight"),2);

	/**
	 * Lowered bevel used to restore an area once Tab leaves it.
	 */
	private static final Border EMPTY_BORDER = 
		BorderFactory.createLoweredBevelBorder();

	// 1 until Tab has moved focus to the assignments tree for the first time, 2 afterwards
	int focusState = 1;
	/**
	 * Only stores references; no binding exists until initLeftPanelFocusManager is called.
	 */
	public PortfolioKeyFocusManager(PortfolioApplication pApp)
	{
		mPapp = pApp;
		app = mPapp.getParentApp();
	}
	public void initLeftPanelFocusManager()
	{
		// The char overload yields a KEY_TYPED keystroke, so the action fires on the typed Tab
		// character.
		focusKeyStroke = KeyStroke.getKeyStroke('\t');
		AbstractAction focusAction = new AbstractAction()
		{
			private static final long serialVersionUID = 1L;

			// Order of the cycle is preview viewport, then assignments tree, then a part of the
			// current table, then back to the viewport; a press while none of these owns focus
			// does nothing unless focusState is still 1.
			public void actionPerformed(ActionEvent event) 
			{
				
				// Repeated on every press so the root pane keeps passing Tab to this binding
				// instead of using it for normal focus traversal.
				app.getMainFrame().getRootPane().setFocusTraversalKeysEnabled(false);
				// Outside the portfolio perspective the press has no effect beyond the line above.
				if (mPapp.getParentApp().getPerspective() instanceof PortfolioPerspective) 
				{
					PortfolioPerspective perspective = (PortfolioPerspective) mPapp.getParentApp().getPerspective();
					PortfolioPanel pPanel = perspective.getPanelArea().getPortfolioPanel();
					// Without a preview panel and viewport no branch runs, so focus stays where it
					// is.
					if (pPanel.getPortfolioPreviewPanel() != null 
							&& pPanel.getPortfolioPreviewPanel().getViewport() != null) 
					{
						// The first press goes to the tree wherever focus is; later presses take
						// this branch only from the viewport.
						if(focusState == 1 || pPanel.getPortfolioPreviewPanel().getViewport().isFocusOwner())
						{
							// validate and repaint after each setBorder make the changed border
							// show at once.
							pPanel.getPortfolioPreviewPanel().setBorder(EMPTY_BORDER);
							pPanel.getPortfolioPreviewPanel().validate();
							pPanel.getPortfolioPreviewPanel().repaint();
							
							((PortfolioAssignmentsPanel)perspective.getPanel(mPapp.getResourceManager().
									lookupMessage("app.panel.assignments.name"))).setBorder(HIGHLIGHT_BORDER);
							((PortfolioAssignmentsPanel)perspective.getPanel(mPapp.getResourceManager().
									lookupMessage("app.panel.assignments.name"))).validate();
							((PortfolioAssignmentsPanel)perspective.getPanel(mPapp.getResourceManager().
									lookupMessage("app.panel.assignments.name"))).repaint();
							
							((PortfolioAssignmentsPanel)perspective.getPanel(mPapp.getResourceManager().
									lookupMessage("app.panel.assignments.name"))).getAssignmentsTree().requestFocus();
							// From now on the tree is reached only from the preview viewport.
							focusState = 2;
							
						}
						else if(((PortfolioAssignmentsPanel)perspective.getPanel(mPapp.getResourceManager().
								lookupMessage("app.panel.assignments.name"))).getAssignmentsTree().isFocusOwner())
						{
							((PortfolioAssignmentsPanel)perspective.getPanel(mPapp.getResourceManager().
									lookupMessage("app.panel.assignments.name"))).setBorder(EMPTY_BORDER);
							((PortfolioAssignmentsPanel)perspective.getPanel(mPapp.getResourceManager().
									lookupMessage("app.panel.assignments.name"))).validate();
							((PortfolioAssignmentsPanel)perspective.getPanel(mPapp.getResourceManager().
									lookupMessage("app.panel.assignments.name"))).repaint();
							// The active sub-table name is tested first, then the selected column
							// picks the part to focus.
							PortfolioSingleAssignmentTable currentAssignmentTable = 
								((PortfolioSingleAssignmentTable) pPanel.getCurrentTable());
							currentAssignmentTable.setBorder(HIGHLIGHT_BORDER);

							currentAssignmentTable.validate();
							currentAssignmentTable.repaint();
							
							// Each of the four parts named "North ..." gets focus directly when it
							// is the active sub-table.
							if(currentAssignmentTable.getActiveTable().getName().equals("North Left")) 
							{
								
								((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).getNorthLeft().requestFocus();
								
							}
							else if(currentAssignmentTable.getActiveTable().getName().equals("North Center")) 
							{
								((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).getNorthCenter().requestFocus();
								
							}
							else if(currentAssignmentTable.getActiveTable().getName().equals("North Ex")) 
							{
								((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).getNorthEx().requestFocus();
								
								
							}
							else if(currentAssignmentTable.getActiveTable().getName().equals("North Right")) 
							{
								((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).getNorthRight().requestFocus();
								
							}
							else if(currentAssignmentTable.getActiveTable().getName().equals("Left Frozen") 
									&& currentAssignmentTable.getSelectedColumn() == -1) 
							{
								((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).getLeftFrozen().requestFocus();
							}
							else if(currentAssignmentTable.getSelectedColumn() == 0)
							{
								((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).getLeftFrozen().requestFocus();
							}
							else if(currentAssignmentTable.getSelectedColumn() > 0)
							{
								// With no center columns, any positive column goes to the ex
								// points table.
								if(currentAssignmentTable.getCenterTable().getColumnCount() == 0 )
								{
									((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).getExPointsTable().requestFocus();
								
								}else 
								{
									// Columns are laid out as 0 for left frozen, 1 to n for
									// center, n+1 for ex points, n+2 to n+4 for right frozen; with
									// n = 5, column 3 goes to center, 6 to ex points and 8 to
									// right frozen. A column outside these ranges leaves focus on
									// the tree.
									if(currentAssignmentTable.getSelectedColumn() <= 
										currentAssignmentTable.getCenterTable().getColumnCount())
									{
										((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).getCenterTable().requestFocus();
									}
									else if(currentAssignmentTable.getSelectedColumn() == 
										currentAssignmentTable.getCenterTable().getColumnCount() + 1 )
									{
										((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).getExPointsTable().requestFocus();
									}
									else if(currentAssignmentTable.getSelectedColumn() == 
										currentAssignmentTable.getCenterTable().getColumnCount() + 2 
										|| currentAssignmentTable.getSelectedColumn() == 
											currentAssignmentTable.getCenterTable().getColumnCount() + 3
										||currentAssignmentTable.getSelectedColumn() == 
											currentAssignmentTable.getCenterTable().getColumnCount() + 4)
									{
										((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).getRigthFrozenTable().requestFocus();
									}
										
										
								}
							}
						}
						else if(
								((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).getLeftFrozen().isFocusOwner() ||
								((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).getCenterTable().isFocusOwner() ||
								((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).getExPointsTable().isFocusOwner() ||
								((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).getRigthFrozenTable().isFocusOwner() ||
								((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).getNorthLeft().isFocusOwner() ||
								((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).getNorthCenter().isFocusOwner() ||
								((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).getNorthEx().isFocusOwner() ||
								((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).getNorthRight().isFocusOwner() 
						) 
						{
							((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).setBorder(EMPTY_BORDER);
							((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).validate();
							((PortfolioSingleAssignmentTable) pPanel.getCurrentTable()).repaint();
						
							// Completes the cycle; the next press takes the first branch because
							// the viewport now owns focus.
							pPanel.getPortfolioPreviewPanel().getViewport().requestFocus();
						}
					}
					
				}
			
			}
		};
		// Disabled on the frame too, so the Tab press is not consumed as a focus traversal key
		// before the key binding sees it.
		app.getMainFrame().setFocusTraversalKeysEnabled(false);
		// WHEN_IN_FOCUSED_WINDOW lets the binding fire whichever component in the window owns
		// focus; the "Focus" key links the input map to the action map and is shared with
		// clearAction.
		app.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(focusKeyStroke, "Focus");
		app.getMainFrame().getRootPane().getActionMap().put("Focus", focusAction);
	}
	
	/**
	 * Removes both entries registered by initLeftPanelFocusManager, using the stored keystroke and
	 * the "Focus" key.
	 */
	public void clearAction()
	{
		app.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(focusKeyStroke);
		app.getMainFrame().getRootPane().getActionMap().remove("Focus");
	}
}
