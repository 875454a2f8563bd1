package com.ti.et.classws.gui.roster;

import com.ti.eps.nav.host.classlink.NspireSyncWorker;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A container class that can contain multiple labels.<br>
 * The component can be selected and tool tip is shown.
 * 
 */
public class SelectableLabel extends JPanel {
	private static final long serialVersionUID = 1L;
	private boolean selected;
	private JLabel label;
	private Font font;
	private Color color;
	private ColoredIconLabel icon;
	private Icon cachedUnselected;
	private ImageIcon cachedSelected;
	private JProgressBar progress;
	private JLabel stats;
	private boolean progressVisible = false;

	private final String INIT_DISPLAY_SECS = "0.0 secs";

	private final String SECS = " secs";
	private String ToolTip = "";

	private String defaultTooltip = null;

	/**
	 * Creates a new label with the give icon.
	 * 
	 * @param str
	 *            text of the label
	 * @param defaultIcon
	 *            icon shown above the label
	 */
	public SelectableLabel(String str, Icon defaultIcon) {
		setLayout(new IconLayout());
		setOpaque(false);
		setFocusable(true);

		this.label = new JLabel(str, SwingConstants.LEADING);

		// JPanel's constructor installs look-and-feel defaults through the overridden setFont and
		// setForeground before this body runs, so font and color may already hold values that
		// still need to go onto the new label.
		if (font != null) {
			this.label.setFont(font);
		}

		if (color != null) {
			this.label.setForeground(color);
		}

		this.icon = new ColoredIconLabel(defaultIcon);
		this.icon.setName("icon" + str);
		this.cachedUnselected = defaultIcon;
		this.label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		this.label.setBackground(UIManager.getColor("textHighlight"));
		this.icon.setBackground(UIManager.getColor("textHighlight"));

		progress = new JProgressBar();
		progress.setIndeterminate(false);
		progress.setStringPainted(false);

		stats = new JLabel(INIT_DISPLAY_SECS, null, SwingConstants.CENTER);
		stats.setFont(new Font("Arial", Font.PLAIN, 10));

		// These constraint names must match the IconLayout constants; addLayoutComponent throws
		// for any other name.
		add(icon, IconLayout.ICON);
		add(progress, IconLayout.PROGRESS);
		add(stats, IconLayout.STATS);
		add(label, IconLayout.LABEL);
	}

	/**
	 * Sets the label for this component.
	 * 
	 * @param label
	 *            text associated with this component
	 */
	public void setLabel(String label) {
		this.label.setText(label);
	}

	/**
	 * Sets the font to be used to paint the label of this component.
	 * 
	 * @param f
	 *            font type of label
	 */
	@Override
	public void setFont(Font f) {
		font = f;
		// label is still null while the superclass constructor calls this override; the font is
		// kept in the field and applied by the constructor.
		if (this.label != null) {
			label.setFont(f);
		}
	}

	/**
	 * Sets the default tool tip-text.
	 * 
	 * @param text
	 *            tool tip text to display on the component
	 */
	public void setDefaultToolTip(String text) {
		super.setToolTipText(text);
	}

	/**
	 * Sets the foreground color of this component.
	 * 
	 * @param c
	 *            the color used for the component and its subcomponents
	 */
	@Override
	public void setForeground(Color c) {
		color = c;
		// Same as setFont: called from the superclass constructor before label exists, so the
		// color is kept in the field and applied later.
		if (label != null) {
			label.setForeground(c);
		}
	}

	/**
	 * Sets color of the status image.
	 * 
	 * @param c
	 *            color of the status image
	 */
	public void setStatusColor(Color c) {
		icon.setColor(c);
		repaint();
	}

	/**
	 * Returns the color of the status image.
	 * 
	 * @return c color of the status image
	 */
	public Color getStatusColor(Color c) {
		return icon.getColor();
	}

	/**
	 * Sets whether this component should be represented as selected.
	 * 
	 * @param section
	 *            true if this component should be considered selected; false
	 *            otherwise
	 */
	public void setSelected(boolean section) {

		// Selection state changes only on the event dispatch thread; from any other thread this
		// throws and leaves the state unchanged.
		if (SwingUtilities.isEventDispatchThread()) {
			selected = section;

			// Select the label if a section is selected
			label.setOpaque(selected);

			if (selected) {
				// Change the color of the label.
				label.setForeground(UIManager.getColor("textHighlightText"));

				// Create a new image with highlighted color if it hasn't been created yet.
				createSelectedIcon();

				// Set the selected icon.
				icon.setIcon(cachedSelected);
			}
			else {
				label.setForeground(color);
				icon.setIcon(cachedUnselected);
			}
			
			// Paints synchronously instead of queuing a repaint, so the new selection shows before
			// this method returns.
			paintImmediately(0, 0, getWidth(), getHeight());

		}
		else {
			throw new RuntimeException(
					MessageUtils.lookupMessage("error.SelectableLabel.nonEventThread"));
		}
	}

	/**
	 * Returns whether a component has been selected.
	 * 
	 * @return true if a component has been selected, else false
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Sets icon for the calculator label.
	 * 
	 * @param ii
	 *            image icon
	 */
	public void setIcon(ImageIcon ii) {

		if (SwingUtilities.isEventDispatchThread()) {
			icon.setIcon(ii);
			// Drops the highlighted copy of the old icon; setSelected then rebuilds it from the
			// new icon if this label is currently selected.
			cachedUnselected = ii;
			cachedSelected = null;
			setSelected(selected);
		}
		else {
			throw new RuntimeException("Shouldn't update UI from non event thread");
		}

	}

	/**
	 * Returns where the image icon and jlabel are present.
	 * 
	 * @param x
	 *            the x coordinate of the point
	 * @param y
	 *            the y coordinate of the point
	 * @return true if the image icon and jlabel are present, false otherwise
	 */
	@Override
	public boolean contains(int x, int y) {

		// Only the icon and label areas count as inside; points over the progress bar, the stats
		// or the padding are treated as outside this component.
		if (icon.getBounds().contains(x, y) || label.getBounds().contains(x, y)) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Creates a new Image with the highlighted color.
	 */
	private void createSelectedIcon() {

		// The highlighted image is built at most once per unselected icon; setIcon clears it to
		// force a rebuild.
		if (cachedSelected != null) {
			return;
		}

		// Blend the current icon image with the highlight color.
		ImageFilter filter = new HighlightFilter(UIManager.getColor("textHighlight"));
		// Requires the icon currently shown to be an ImageIcon; any other Icon type throws
		// ClassCastException here.
		ImageProducer producer = new FilteredImageSource(((ImageIcon) icon.getIcon()).getImage().getSource(), filter);

		Image img = Toolkit.getDefaultToolkit().createImage(producer);

		cachedSelected = new ImageIcon(img);
	}

	@Override
	public Point getToolTipLocation(MouseEvent event) {
		return label.getLocation();
	}

	/**
	 * For debugging - provides string representation of this.
	 * 
	 * @return the string representation
	 */
	@Override
	public String toString() {
		return "SelectableLabel [label=" + label.getText() + ", selected=" + selected + "]";
	}

	/**
	 * Provides the Progress Bar for display it shows how much time the NspireSyncWorker process will take. And it is
	 * available till NspireSyncWorker finishes the process.
	 * 
	 * @return progress the JProgressBar
	 * 
	 */
	private JProgressBar getProgress() {
		return progress;
	}

	/**
	 * Provides the Label for display of time taken by the NspireSyncWorker process.
	 * 
	 * @return stats the JLabel
	 */
	private JLabel getLabel() {
		return stats;
	}

	/**
	 * Provides the text of the label.
	 * 
	 * @return label.getText() The text of the component
	 * 
	 */
	public String getLabelText() {
		return label.getText();
	}

	/**
	 * To enable progress bar and for seconds.
	 * 
	 * @param enable
	 *            true to enable the progress bar and corresponding status
	 */
	public void setProgressVisible(final boolean enable) {
		progressVisible = enable;

		if (enable) {
			progress.setVisible(true);
			stats.setVisible(true);
		}
		else {
			// Hiding is deferred to the event thread, but progressVisible is cleared at once, so
			// the layout stops placing both parts first; revalidate drops their extra height.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					progress.setVisible(false);
					stats.setVisible(false);
					revalidate();
				}
			});
		}

	}

	/**
	 * To set the visualization of the progress for corresponding worker.
	 * 
	 * @param worker
	 *            The NspireSyncWorker thread for transferring the information
	 * @param time
	 *            The system time stemp
	 * @param fmt
	 *            Decimal format
	 * 
	 */
	public void validateProgressPercentage(NspireSyncWorker worker, long time, DecimalFormat fmt) {

		// The caller stays in this loop until the listener reports 100; e.g. 2500 ms elapsed with
		// a one-decimal format shows "2.5 secs".
		while (worker.getVisualListener().progressPercentage() < 100) {

			getProgress().setValue(worker.getVisualListener().progressPercentage());
			long timeElapsed = System.currentTimeMillis() - time;
			getLabel().setForeground(Color.RED);
			getLabel().setText(fmt.format(timeElapsed / 1000.0) + SECS);

		}
		// A percentage above 100 skips this branch, leaving the bar value and the red text as they
		// were.
		if (worker.getVisualListener().progressPercentage() == 100) {
			getProgress().setValue(100);
			getLabel().setForeground(Color.GREEN);
		}
	}

	/**
	 * Sets the custom tool tip, which is shown instead of the label text when it is not empty.
	 * 
	 * @param elem
	 *            tool tip text
	 */

	public void setToolTip(String elem) {

		ToolTip = elem;

	}

	/**
	 * Returns the custom tool tip text.
	 * 
	 * @return ToolTip the custom tool tip text
	 */

	public String getToolTip() {

		return ToolTip;
	}

	/**
	 * A manager to layout the components in the container
	 */
	private class IconLayout implements LayoutManager {

		public static final String ICON = "icon";
		public static final String LABEL = "lable";
		public static final String PROGRESS = "progress";
		public static final String STATS = "stats";

		private static final int DEFAULT_ICON_GAP = 3;

		private Component icon;
		private Component label;
		private Component progress;
		private Component stats;
		private int iconGap = DEFAULT_ICON_GAP;

		@Override
		public void addLayoutComponent(String name, Component c) {
			if (ICON.equals(name)) {
				icon = c;
			}
			else if (LABEL.equals(name)) {
				label = c;
			}
			else if (PROGRESS.equals(name)) {
				progress = c;
			}
			else if (STATS.equals(name)) {
				stats = c;
			}
			else {
				// Components can only be added under the four names above.
				throw new IllegalArgumentException("invalid component name: " + name);
			}
		}

		@Override
		public void layoutContainer(Container parent) {
			Dimension size = parent.getSize();
			Insets insets = parent.getInsets();
			// Centers the icon inside the insets; e.g. width 100, insets 5 and 5, icon 32 wide
			// gives x = 90 / 2 - 16 + 5 = 34.
			icon.setBounds((size.width - (insets.left + insets.right)) / 2 - icon.getPreferredSize().width / 2
					+ insets.left, insets.top, icon.getPreferredSize().width, icon.getPreferredSize().height);

			// A label narrower than its preferred width is truncated, so the tooltip then falls
			// back to the full label text.
			int labelWidth = Math.min(label.getPreferredSize().width, size.width); // Do not want a label that is wider
																					// than the component
			int labelCenter = size.width / 2;

			if (labelWidth < label.getPreferredSize().width) {
				if (getToolTip().equals("")) {
					defaultTooltip = ((JLabel) label).getText();
				}
				else {
					defaultTooltip = getToolTip();
				}

			}
			else if (getToolTip().equals("")) {
				defaultTooltip = null;
			}
			else {
				defaultTooltip = getToolTip();
			}

			// A non-empty custom tooltip is always used; otherwise the label text only when
			// truncated, and null clears the tooltip.
			setDefaultToolTip(defaultTooltip);
			label.setLocation(insets.left + (labelCenter - labelWidth / 2), insets.top + icon.getSize().height
					+ iconGap);
			// Height is clipped to the space left below the icon and can be zero or negative in a
			// short container.
			int labelHeight = Math.min(label.getPreferredSize().height, size.height - label.getLocation().y);

			label.setSize(labelWidth, labelHeight);

			// Progress bar and stats are positioned only while visible; their 12 and 8 pixel
			// heights must match those added in preferredLayoutSize.
			if (progressVisible) {

				progress.setLocation(insets.left + (labelCenter - labelWidth / 2), insets.top + icon.getSize().height
						+ iconGap + label.getHeight());
				progress.setSize(labelWidth, 12); // Height 12 pixels
				stats.setLocation(insets.left + (labelCenter - labelWidth / 2), insets.top + icon.getSize().height
						+ iconGap + label.getHeight() + progress.getHeight());
				stats.setSize(labelWidth, 8); // Height 8 pixels

			}

		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			// Minimum equals preferred, so a layout that honors minimums never shrinks this
			// component.
			return preferredLayoutSize(parent);
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			Dimension size = new Dimension();
			Insets insets = parent.getInsets();
			size.width = insets.left + insets.right + Math.max(label.getPreferredSize().width, icon.getPreferredSize().width);
			size.height = insets.top + insets.bottom + icon.getPreferredSize().height + iconGap
					+ label.getPreferredSize().height;
			if (progressVisible) {
				size.height += 12 + 8; // Progress bar and stats heights used in layoutContainer
			}
			return size;
		}

		@Override
		public void removeLayoutComponent(Component c) {
			if (c == icon) {
				icon = null;
			}
			else if (c == label) {
				label = null;
			}
			else if (c == progress) {
				progress = null;
			}
			else if (c == stats) {
				stats = null;
			}
		}
	}

	/**
	 * A image filter for the icon to display with a highlighted color.
	 */
	private static class HighlightFilter extends RGBImageFilter {
		private Color highlight;

		public HighlightFilter(Color c) {
			highlight = c;
		}

		@Override
		public int filterRGB(int x, int y, int rgb) {

			int r = (rgb >> 16) & 0xFF;
			int g = (rgb >> 8) & 0xFF;
			int b = (rgb >> 0) & 0xFF;

			// Even blend of pixel and highlight; e.g. pixel red 200 with highlight red 50 gives
			// 125.
			r = (int) (highlight.getRed() * 0.5 + r * 0.5);
			g = (int) (highlight.getGreen() * 0.5 + g * 0.5);
			b = (int) (highlight.getBlue() * 0.5 + b * 0.5);

			if (r < 0) {
				r = 0;
			}

			if (r > 255) {
				r = 255;
			}

			if (g < 0) {
				g = 0;
			}

			if (g > 255) {
				g = 255;
			}

			if (b < 0) {
				b = 0;
			}

			if (b > 255) {
				b = 255;
			}

			// Alpha is carried over unchanged, so transparent pixels stay transparent.
			int a = rgb & 0xFF000000;
			return a | (r << 16) | (g << 8) | (b << 0);
		}

	}

}
