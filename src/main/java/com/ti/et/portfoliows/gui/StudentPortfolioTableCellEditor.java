package com.ti.et.portfoliows.gui;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.portfoliows.actions.controller.file.RedistributeHistoyPanelFilesAction;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.model.AssignmentStudentPortfolioItem;
import com.ti.et.portfoliows.view.PortfolioToolBar;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.JTextComponent;
import javax.swing.text.NumberFormatter;

/**
 * StudentPortfolioTableCellEditor allows the user to input text into the table. It has a formatter which ensures that
 * the score gets saved correctly. When the user clicks on a different cell while editing, the current text is not
 * simply discarded: if the current cell being edited has valid data we save the data and go to the newly clicked on
 * row. If the data is invalid we remain on that cell and show an alert stating that the value was invalid, and the
 * cell cannot be left until valid data has been entered.
 */
public class StudentPortfolioTableCellEditor extends AbstractCellEditor implements TableCellEditor, CellEditorListener, ListenerSubscriber {
	private static final long serialVersionUID = 1699447487713348018L;
	private static final int CLICK_COUNT_TO_START = 2;

	// Instance Data
	protected JFormattedTextField mTextField;

	private AssignmentStudentPortfolioItem mCurrentStudentPortfolioItem;

	protected NumberFormatter intFormatter;

	// Glass Panes are used to catch and re-dispatch mouse events to the appropriate component that was
	// clicked on while the editor is active, so that editing can be stopped first.
	private Component mPrevGlassPane;

	private EditorGlassPane mEditorGlassPane;

	private final JFrame mFrame;

	protected IApplication mApp;

	/**
	 * @param app
	 *            the application that the editor is going to be used in
	 */
	public StudentPortfolioTableCellEditor(IApplication app, final int minimumValue, int maximumValue) {
		mTextField = new JFormattedTextField();
		mApp = app;
		mFrame = mApp.getMainFrame();

		Double min = (double) minimumValue;
		NumberFormat nf = NumberFormat.getInstance();
		// Unlimited fraction digits mean a value such as 87.125 is shown without rounding. Parsing
		// to BigDecimal makes getFormat().parse return BigDecimal, which the cast in stringToValue
		// depends on.
		nf.setMaximumFractionDigits(Integer.MAX_VALUE);
		((DecimalFormat) nf).setParseBigDecimal(true);

		// Accepts an optional trailing "%" and requires the whole text to parse. For example "
		// 87.5 %" gives 87.5, while "87.5abc" stops after 4 of 7 characters and is rejected. Empty
		// or "null" text gives null.
		intFormatter = new NumberFormatter(nf) {
			private static final long serialVersionUID = 1L;

			public Object stringToValue(String text) throws ParseException {
				int length = 0;
				BigDecimal bd = null;

				if (!isNullOrEmpty(text)) {
					try {
						String trimmedText = text.trim();
						if (trimmedText.endsWith("%")) {
							// Only strip off the last char from the end (vice firstIndexOf())
							// take a substring and then trim again to remove spaces before the '%'
							trimmedText = trimmedText.substring(0, trimmedText.length() - 1).trim();
						}
						ParsePosition position = new ParsePosition(0);
						bd = (BigDecimal) ((DecimalFormat) getFormat()).parse(trimmedText, position);
						length = position.getIndex();

						// Only throw this parse exception if nothing was parsed or the text isn't completely parsed
						if (bd == null || length != trimmedText.length()) {
							// This is caught just below and rethrown as a parse error, so the
							// field treats the edit as invalid.
							throw new NumberFormatException("Score not fully parsed");
						}

						// The result is discarded. The call runs the formatter's minimum/maximum
						// check, which throws ParseException when the value is out of range.
						super.stringToValue(bd.toString());
					} catch (NumberFormatException ex) {
						// Wrap into a parse error
						throw new PortfolioParseException(ex.getMessage(), 0, ex);
					}
				}
				// Null here leaves a cleared cell with no value instead of zero.
				return bd;
			}
		};
		// Set the formatter
		intFormatter.setFormat(nf);
		// The bounds are inclusive. With 0 and 100, both 0 and 100 pass and 100.5 fails.
		intFormatter.setMinimum(min);
		intFormatter.setMaximum((double) maximumValue);
		mTextField.setFormatterFactory(new DefaultFormatterFactory(intFormatter));

		// Register listeners through the portfolio subscriber manager
		setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("portfolio"));

		mTextField.setHorizontalAlignment(SwingConstants.TRAILING); // Align the text to the trailing edge

		// PERSIST keeps invalid text when focus moves away, so stopCellEditing can validate it and
		// warn instead of silently reverting.
		mTextField.setFocusLostBehavior(JFormattedTextField.PERSIST);

		// One glass pane is created per editor and reused for every edit.
		mEditorGlassPane = new EditorGlassPane(mTextField);

		setupActions();
	}

	public void registerListeners() {
		addCellEditorListener(this);
	}

	public void unRegisterListeners() {
		removeCellEditorListener(this);
		// After this the editor cannot be shown again, because the text field and formatter are
		// gone.
		clear();
	}

	private void clear() {
		mEditorGlassPane = null;
		mTextField.getActionMap().clear();
		mTextField = null;
		intFormatter = null;
	}

	private void setupActions() {
		// 1. Make the Enter Key map to the same action as stopEditing().
		mTextField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "validateOnEnter");

		mTextField.getActionMap().put("validateOnEnter", new AbstractAction() {

			private static final long serialVersionUID = 5688690466198334056L;

			@Override
			public void actionPerformed(ActionEvent e) {
				StudentPortfolioTableCellEditor.this.stopCellEditing();
			}

		});

		// 2. Make the Escape Key map to the same action as cancelEditing().
		mTextField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelOnEscape");

		mTextField.getActionMap().put("cancelOnEscape", new AbstractAction() {
			private static final long serialVersionUID = 9202777486116997029L;

			@Override
			public void actionPerformed(ActionEvent e) {
				StudentPortfolioTableCellEditor.this.cancelCellEditing();
			}

		});
	}

	/**
	 * Only make this cell editable if we double-click ... Format check is done in the actual number formatter
	 */
	public boolean isCellEditable(EventObject e) {
		boolean cellEditable = false;

		if (e instanceof MouseEvent) {
			// A single click only selects. Editing starts on a double click.
			cellEditable = ((MouseEvent) e).getClickCount() >= CLICK_COUNT_TO_START;

		} else if (e instanceof KeyEvent) {
			// Start editing on key presses without modifiers, except Delete
			int m = ((KeyEvent) e).getModifiersEx();

			// A value of 0 or less means no modifier key is held. The Delete key never starts an
			// edit.
			cellEditable = m <= 0 && ((KeyEvent) e).getKeyCode() != KeyEvent.VK_DELETE;
		} else {
			cellEditable = super.isCellEditable(e);
		}

		return cellEditable;
	}

	/**
	 * A BigDecimal score is shown with "%" appended, for example 87.5 becomes "87.5%". The
	 * formatter strips the sign again on parse.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int col) {

		if (value instanceof AssignmentStudentPortfolioItem) {
			mCurrentStudentPortfolioItem = (AssignmentStudentPortfolioItem) value;
			Object edit = mCurrentStudentPortfolioItem.getEdit();

			if (edit instanceof BigDecimal) {
				mTextField.setValue((BigDecimal) edit);
				mTextField.setText(mTextField.getText() + "%");
			} else {
				String text = edit.toString();
				if (text != null && !text.equals("null")) {
					mTextField.setText(text);

					if (text.isEmpty()) {
						// un-set the value for the formatter so that it shows as empty
						mTextField.setValue(null);
					}
				}
			}
		}

		mTextField.selectAll();
		// Every call must be matched by activateGlassPane(false) in editingStopped or
		// editingCanceled, or the frame keeps the editor pane.
		activateGlassPane(true);

		return mTextField;
	}

	public Object getCellEditorValue() {
		return mTextField.getValue();
	}

	/**
	 * Empty text counts as valid and ends the edit without changing the score. Returning false
	 * keeps the editor open on the same cell.
	 */
	public boolean stopCellEditing() {
		boolean result = isInputValid();

		if (!result && !isNullOrEmpty(mTextField.getText())) {
			warnUser();
		}

		if (result) {
			// Listeners are only notified if data is valid
			fireEditingStopped();
		}

		return result;
	}

	public void editingCanceled(ChangeEvent e) {
		activateGlassPane(false);
	}

	/**
	 * This listener is the editor itself, registered in registerListeners. Empty text leaves the
	 * stored score untouched.
	 */
	public void editingStopped(ChangeEvent e) {
		if (mCurrentStudentPortfolioItem != null) {
			if (!isNullOrEmpty(mTextField.getText())) {
				// isInputValid has already committed the edit, so the value is the BigDecimal
				// returned by stringToValue.
				BigDecimal bd = (BigDecimal) mTextField.getValue();
				mCurrentStudentPortfolioItem.setScore(bd, "action.portfolio.editScore");
			}
		}
		activateGlassPane(false);
	}

	/**
	 * Call this method with <code>true</code> before showing the cell editor component and with <code>false</code> before
	 * hiding it.
	 */
	protected void activateGlassPane(boolean activate) {
		// The current pane is saved so it can be restored. Calls must alternate true/false,
		// because a second true would save the editor pane itself.
		if (activate) {
			mPrevGlassPane = mFrame.getGlassPane();
			mFrame.setGlassPane(mEditorGlassPane);
			mEditorGlassPane.setVisible(activate);
		} else {
			mEditorGlassPane.setVisible(activate);
			mFrame.setGlassPane(mPrevGlassPane);
		}
	}

	protected void warnUser() {
		// Show just an alert saying that this is not allowed, though maybe later we would also want to describe
		// the formatting rules that are allowed.
		Object[] options = { mApp.getResourceManager().lookupMessage("studentPortfolioView.tablePortfolio.studentGradesEditor.button") };

		JOptionPane.showOptionDialog(mFrame, mApp.getResourceManager().lookupMessage("studentPortfolioView.tablePortfolio.studentGradesEditor.text"), mApp.getResourceManager()
				.lookupMessage("studentPortfolioView.tablePortfolio.studentGradesEditor.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);

		mTextField.selectAll();
	}

	protected boolean isInputValid() {
		boolean result = true;

		if (!isNullOrEmpty(mTextField.getText())) {
			result = mTextField.isEditValid();

			if (result) {
				try {
					// Committing moves the parsed number into getValue(), which getCellEditorValue
					// and editingStopped read.
					mTextField.commitEdit();
				} catch (ParseException e) {
					result = false;
				}
			}
		}

		return result;
	}

	public NumberFormatter getIntFormatter() {
		return intFormatter;
	}

	/**
	 * Tests if a string is null, empty or the text "null"
	 * 
	 * @param str
	 *            the string in question
	 * @return true if str parameter is null, empty or "null", otherwise false
	 */
	protected boolean isNullOrEmpty(String str) {
		return str == null || str.equals("") || str.equals("null");
	}

	class EditorGlassPane extends JComponent implements ListenerSubscriber {
		private static final long serialVersionUID = 4416007278988076919L;

		private final MouseInputListener listener;

		/**
		 * @param textComp
		 *            the text component that is being edited
		 */
		public EditorGlassPane(final JTextComponent textComp) {
			listener = new EditorMouseListener(textComp, this);

			// Register listeners through the portfolio subscriber manager
			setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("portfolio"));
		}

		@Override
		public void setVisible(boolean v) {
			// Clearing the last component makes the first move after showing send MOUSE_ENTERED to
			// whatever is under the pointer.
			if (v) {
				((EditorMouseListener) listener).setLastComponent(null);
			}
			super.setVisible(v);
		}

		public void registerListeners() {
			addMouseListener(listener);
			addMouseMotionListener(listener);
		}

		public void unRegisterListeners() {
			removeMouseListener(listener);
			removeMouseMotionListener(listener);
		}
	}

	class EditorMouseListener extends MouseInputAdapter {
		private final EditorGlassPane glassPane;
		private final Component liveComponent;
		private Component lastComponent;

		/**
		 * @param theLiveComponent
		 *            the component that is being edited
		 * @param gp
		 *            the glass pane this listener is attached to
		 */
		public EditorMouseListener(final Component theLiveComponent, final EditorGlassPane gp) {
			liveComponent = theLiveComponent;
			glassPane = gp;
		}

		private void setLastComponent(Component c) {
			lastComponent = c;
		}

		public void mouseMoved(MouseEvent e) {
			redispatchMouseEvent(e);
		}

		public void mouseDragged(MouseEvent e) {
			redispatchMouseEvent(e);
		}

		public void mouseClicked(MouseEvent e) {
			redispatchMouseEvent(e);
		}

		public void mouseEntered(MouseEvent e) {
			redispatchMouseEvent(e);
		}

		public void mouseExited(MouseEvent e) {
			redispatchMouseEvent(e);
		}

		public void mousePressed(MouseEvent e) {
			redispatchMouseEvent(e);
		}

		public void mouseReleased(MouseEvent e) {
			redispatchMouseEvent(e);
		}

		/**
		 * There are three cases. A move onto a new component sends EXITED to the old one and
		 * ENTERED to the new one. Events over the edited field, or over an allowed toolbar button,
		 * pass straight through. A click or press anywhere else is forwarded only after editing
		 * stops successfully, so invalid input keeps the user on the cell. Other events elsewhere
		 * are dropped.
		 */
		private void redispatchMouseEvent(MouseEvent e) {
			// Dispatch the mouse event to the component below the glass pane

			final JLayeredPane lp = mFrame.getLayeredPane();

			final Point glassPanePoint = e.getPoint();
			final Point containerPoint = SwingUtilities.convertPoint(glassPane, glassPanePoint, lp);
			Component component = SwingUtilities.getDeepestComponentAt(lp, containerPoint.x, containerPoint.y);
			Point componentPoint = null;

			if (e.getID() == MouseEvent.MOUSE_MOVED && !component.equals(lastComponent)) {
				if (lastComponent != null) {
					componentPoint = SwingUtilities.convertPoint(glassPane, glassPanePoint, lastComponent);
					lastComponent.dispatchEvent(new MouseEvent(lastComponent, MouseEvent.MOUSE_EXITED, e.getWhen(), e.getModifiersEx(), componentPoint.x, componentPoint.y, e.getClickCount(),
							e.isPopupTrigger()));
				}
				componentPoint = SwingUtilities.convertPoint(glassPane, glassPanePoint, component);
				component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_ENTERED, e.getWhen(), e.getModifiersEx(), componentPoint.x, componentPoint.y, e.getClickCount(), e
						.isPopupTrigger()));
			} else if (shouldRedispatch(component)) {
				// Get the event over the live component and redispatch it
				componentPoint = SwingUtilities.convertPoint(glassPane, glassPanePoint, component);
				component.dispatchEvent(new MouseEvent(component, e.getID(), e.getWhen(), e.getModifiersEx(), componentPoint.x, componentPoint.y, e.getClickCount(), e.isPopupTrigger()));
			} else if (e.getID() == MouseEvent.MOUSE_CLICKED || e.getID() == MouseEvent.MOUSE_PRESSED) {
				componentPoint = SwingUtilities.convertPoint(glassPane, glassPanePoint, component);

				// Send the event to the component. But only if a click or press occurs in another component and
				// if it's a successful stop-edit editor
				if (stopCellEditing()) {
					component.dispatchEvent(new MouseEvent(component, e.getID(), e.getWhen(), e.getModifiersEx(), componentPoint.x, componentPoint.y, e.getClickCount(), e.isPopupTrigger()));
				}
			}

			// This is updated for every event type, not just moves.
			lastComponent = component;
		}

		/**
		 * Checks whether the mouse event should be passed straight on to the destination component: the edited component
		 * itself, or a portfolio action button on the toolbar other than the redistribute action.
		 */
		private boolean shouldRedispatch(Component destComp) {
			boolean result = false;

			if (destComp != null) {
				if (destComp.equals(liveComponent)) {
					result = true;
				} else if ((destComp.getParent() instanceof PortfolioToolBar) && (destComp instanceof JButton)) {
					Action act = ((JButton) destComp).getAction();

					if (act instanceof PortfolioBaseAbstractAction) {

						if (act instanceof RedistributeHistoyPanelFilesAction) {
							result = false;
						} else {
							result = true;
						}
					} else {
						result = false;
					}
				}
			}
			return result;
		}
	}
}
