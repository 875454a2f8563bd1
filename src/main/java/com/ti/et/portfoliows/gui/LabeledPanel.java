package com.ti.et.portfoliows.gui;

import com.ti.et.portfoliows.model.UndoableCellsModel;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class extends a panel in order to house a component, along with an optional label descriptor and icon. The label is placed at the top
 * of a BorderLayout panel and the component added through {@link #add(Component)} is placed in the center. Adding another component through
 * that method replaces the centered one.
 */
public abstract class LabeledPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * This constructor creates a new BorderLayout panel with a top aligned label which is empty and has no icon.
	 */
	public LabeledPanel() {
		this(null, null);
	}

	/**
	 * In this constructor a top aligned descriptor label is created and labeled with the parameter text.
	 *
	 * @param text
	 *            - The caption of the descriptor label
	 */
	public LabeledPanel(final String text) {
		this(text, null);
	}

	/**
	 * In this constructor a top aligned descriptor label is created and labeled with the parameter text and icon.
	 *
	 * @param text
	 *            - The caption of the descriptor label
	 * @param icon
	 *            - The icon for the label
	 */
	public LabeledPanel(final String text, final Icon icon) {
		super(new BorderLayout());
		final JLabel textLabel = PortfolioGuiUtils.createAaLabel(text);
		if (icon != null) {
			textLabel.setIcon(icon);
			textLabel.setHorizontalAlignment(SwingConstants.LEFT);
		}
		textLabel.setFont(PortfolioGuiUtils.getHeadingFont(textLabel.getFont()));
		textLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		add(textLabel, BorderLayout.NORTH);
	}

	/**
	 * Adds the component to the center of the layout, below the descriptor label.
	 */
	@Override
	public Component add(final Component comp) {
		super.add(comp, BorderLayout.CENTER);
		return comp;
	}

	/**
	 * @return UndoableCellsModel
	 */
	public abstract UndoableCellsModel getUndoableModel();
}
