package com.ti.et.portfoliows.controller;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventObject;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A custom implementation of the DefaultTreeCellEditor that trims edited values and handles the "ESC" Key.
 */
public class CustomTreesCellEditor extends DefaultTreeCellEditor implements CellEditorListener, KeyListener{

	/**
	 * Whether editing has been cancelled with the escape key
	 */
	private boolean cancelByESCPressed=false;

	/**
	 * Populate the tree renderer
	 * @param editedTree tree
	 * @param renderer existing renderer
	 */
	public CustomTreesCellEditor(final JTree editedTree, final DefaultTreeCellRenderer renderer) {
		super(editedTree, renderer);
		this.addCellEditorListener(this);
	}

	/**
	 * Check if the edition is available
	 * @return true if edition can be performed
	 */
	@Override
	public boolean isCellEditable(final EventObject event) {
		boolean editionAvailable = super.isCellEditable(event);
		if(editionAvailable){
			final DefaultMutableTreeNode nodeToEdit = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
			if (nodeToEdit != null)
			{
				editionAvailable = nodeToEdit.isLeaf();
			}

		}
		return editionAvailable;
	}

	@Override
	/**
	 * Set the keyListener on the element
	 */
	public Component getTreeCellEditorComponent(final JTree tree, final Object value, final boolean isSelected, final boolean expanded, final boolean leaf, final int row) {

		final JTextField editorComponent = (JTextField)this.realEditor.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
		editorComponent.requestFocus();
		editorComponent.select(0, editorComponent.getText().length());
		editorComponent.addKeyListener(this);

		return super.getTreeCellEditorComponent( tree,  value,  isSelected,  expanded,  leaf,  row);
	}

	/**
	 * Return true is edition has been canceled by the key press
	 * @return true if edition has been cancelled
	 */
	public boolean isEditionCanceled() {
		return cancelByESCPressed;
	}

	/**
	 * Sets the cancel edition state
	 * @param value
	 */
	public void setCancelEdition(final boolean value) {
		this.cancelByESCPressed = value;
	}

	@Override
	public void editingCanceled(final ChangeEvent event) {
		if(!cancelByESCPressed){
			((DefaultMutableTreeNode) this.tree.getSelectionPath().getLastPathComponent()).setUserObject(this.getCellEditorValue().toString().trim());
		}else{
			cancelByESCPressed =false;
		}
	}

	@Override
	public void editingStopped(final ChangeEvent event) {
		//nothing done
	}

	@Override
	public void keyPressed(final KeyEvent event) {
		if(event.getKeyCode()== KeyEvent.VK_ESCAPE ){
			this.setCancelEdition(true);
		}
	}

	@Override
	public void keyReleased(final KeyEvent event) {
		//nothing done

	}

	@Override
	public void keyTyped(final KeyEvent event) {
		//nothing done
	}

}
