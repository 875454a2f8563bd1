package com.ti.et.reviewws.pagesorter.controller;

import com.ti.et.phoenix.document.controller.DocController;

import java.awt.AWTEvent;

import javax.swing.tree.DefaultMutableTreeNode;

/*
 * Called whenever the active (i.e. selected) card in the card stack viewer changes.
 */
public class CardSelectedEvent extends AWTEvent {

	private static final long serialVersionUID = -4413342535679099187L;
	public static final String MASTER_CARD = "master_card";
	public static final String AGGREGATE_DATA = "aggregate_card";
	private String currentSelectionType;
	private DefaultMutableTreeNode lastSelectedNode;
	private DocController docController;
	
	public CardSelectedEvent(Object source, int id, String currentSelection, DefaultMutableTreeNode lastSelectedNode, DocController currentDocController) {
		super(source, id);
		currentSelectionType = currentSelection;
		this.lastSelectedNode = lastSelectedNode;
		docController = currentDocController;
	}

	/**
	 * Gets the current selection type of the card stack.
	 * @return the current selection type.
	 */
	public String getCurrentSelectionType() {
		return currentSelectionType;
	}

	public DefaultMutableTreeNode getLastSelectedNode() {
		return lastSelectedNode;
	}

	public DocController getCurrentDocController() {
		return docController;
	}
}
