/*
 * Swing tree cell renderer for assignment trees: each row's node is taken as a
 * PortfolioAssignmentNode, and its assignment type picks an icon from a map filled once in the
 * constructor from resource keys. A grayed copy of that icon serves as the disabled icon. Parent
 * nodes get a bold 11-point font and leaves a plain one, and the row's enabled state follows the
 * node's own flag.
 */
package com.ti.et.portfoliows.controller;

import com.ti.et.portfoliows.model.PortfolioAssignmentNode;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Display the tree item in accordance with it's type.
 */
public class AssignmentsTreeRenderer extends DefaultTreeCellRenderer {

	/**
	 * Generated serial ID
	 */
	private static final long serialVersionUID = 3033830930527055516L;

	/**
	 * HashMap containing all icons
	 */
	private final Map<PortfolioAssignmentsTypes, ImageIcon> iconsMap;
	
	/**
	 * Font to use for leaf nodes
	 */
	private final Font fontLeaf;
	
	/**
	 * Font to use for parent nodes
	 */
	private final Font fontParent;

	/**
	 * Constructor that initialize the hashmap
	 * 
	 * @param parent Tree linked to the renderer
	 */
	public AssignmentsTreeRenderer(final JTree parent, final IResourceManagement resourceManagement) {
		super();
		this.fontLeaf = new Font(null, Font.PLAIN, 11);
		this.fontParent = new Font(null, Font.BOLD, 11);

		//Initialize the icons used by leafs
		iconsMap = new HashMap<PortfolioAssignmentsTypes, ImageIcon>();
		iconsMap.put(PortfolioAssignmentsTypes.SF, resourceManagement.getImageIcon("app.panel.assignments.types.SF.icon"));
		iconsMap.put(PortfolioAssignmentsTypes.CF, resourceManagement.getImageIcon("app.panel.assignments.types.CF.icon"));
		iconsMap.put(PortfolioAssignmentsTypes.DF, resourceManagement.getImageIcon("app.panel.assignments.types.DF.icon"));
		iconsMap.put(PortfolioAssignmentsTypes.QP, resourceManagement.getImageIcon("app.panel.assignments.types.QP.icon"));
		iconsMap.put(PortfolioAssignmentsTypes.OT, resourceManagement.getImageIcon("app.panel.assignments.types.OT.icon"));
		iconsMap.put(PortfolioAssignmentsTypes.Summary, resourceManagement.getImageIcon("app.panel.assignments.icon"));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Component getTreeCellRendererComponent(final JTree parent, final Object value, final boolean isSelected, final boolean expanded,
	        final boolean isLeaf, final int row, final boolean hasFocus) {
		// Lets the default renderer set text and selection colors first; icon, font and enabled
		// state are then overridden.
		super.getTreeCellRendererComponent(parent, value, isSelected, expanded, isLeaf, row, hasFocus);
		// Every value in the tree must be a PortfolioAssignmentNode, otherwise this cast throws
		// ClassCastException.
		final PortfolioAssignmentNode leaf = (PortfolioAssignmentNode) value;
		setIcon(iconsMap.get(leaf.getAssignmentType()));
		// Needs a non-null ImageIcon from the map, so every type shown must have an entry; the
		// gray copy is rebuilt on each render.
		setDisabledIcon(new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon)getIcon()).getImage())));
		// Uses the node's own leaf test rather than the isLeaf argument.
		if(leaf.isLeaf())
		{
			this.setFont(this.fontLeaf);
		}
		else
		{
			this.setFont(fontParent);
		}
		setBorderSelectionColor(Color.WHITE);
		this.setEnabled(leaf.isEnabled());
		return this;
	}
}
