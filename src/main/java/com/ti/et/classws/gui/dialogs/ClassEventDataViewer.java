/*
 * A modal dialog that shows the submissions of one class queue history element as table rows, one
 * per event user. Teachers check rows and then view, export, remove or save them to a portfolio.
 * The constructor builds the table model from the element and must run initActions before initGUI,
 * because the buttons are created from the action objects. Every action that changes rows calls
 * fireTableDataChanged, and a model listener then recomputes which buttons are enabled. Closing
 * saves the window size into the application properties under language-specific keys, which
 * initGUI reads back the next time the dialog opens.
 */
package com.ti.et.classws.gui.dialogs;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.database.Resource;
import com.ti.eps.nav.host.model.database.User;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElementEvent;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElementListener;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.queue.UnpromptedClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.utilities.TIFileChooser;
import com.ti.et.classws.ClassApplication;
import com.ti.et.classws.gui.utilities.DataViewerAbstractAction;
import com.ti.et.classws.gui.utilities.LocaleUtils;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.gui.ClassEventSaveToPortfolioHandler;
import com.ti.et.portfoliows.gui.SaveToPortfolioErrorDialog;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Registers itself as a static ClassQueueHistoryElement listener in the constructor and
 * unregisters in CloseAction.closeProcedure. All listener callbacks at the end of the class ignore
 * their events.
 */
public class ClassEventDataViewer extends JDialog implements ClassQueueHistoryElementListener {

   private static final long serialVersionUID = 1L;

   private static final Logger LOGGER = Logger.getLogger(ClassEventDataViewer.class.getName());

   /**
    * Component names given to the buttons through setName; nothing else in this class reads these
    * strings.
    */
   private static final String SELECT_ALL_BUTTON_NAME = "selectAllButton";
   private static final String DESELECT_ALL_BUTTON_NAME = "deselectAllButton";
   private static final String VIEW__BUTTON_NAME = "viewButton";
   private static final String EXPORT_BUTTON_NAME = "exportButton";
   private static final String REMOVE_BUTTON_NAME = "removeButton";
   private static final String SAVETO_PORTFOLIO_BUTTON_NAME = "saveToPortfolioButton";
   private static final String CLOSE_BUTTON_NAME = "closeButton";

   /**
    * Joins the parts of a temporary file name, giving "Last_First_report.txt" for a student with
    * last name Last, first name First and the submitted file "report.txt".
    */
   private static final String FILENAME_SEPARATOR = "_";

   private JButton selectAll;
   private JButton deselectAll;
   private JButton view;
   private JButton export;
   private JButton remove;
   private JButton saveToPortolio;
   private JButton close;

   /**
    * viewAction and openItem are both ViewAction instances: viewAction (the View button) opens
    * every checked row, while openItem (mouse clicks and Enter) opens only the table's selected
    * row.
    */
   private SelectDeselectAllAction selectAllAction;
   private SelectDeselectAllAction deselectAllAction;
   private ViewAction viewAction;
   private ViewAction openItem;
   private ExportAction exportAction;
   private RemoveAction removeAction;
   private SaveSelectedToPortfolioAction saveToPortfolioAction;
   private CloseAction closeAction;

   /**
    * The element whose submissions are listed; RemoveAction and SaveSelectedToPortfolioAction cast
    * it to UnpromptedClassQueueHistoryElement, so those two actions require that subtype.
    */
   private final ClassQueueHistoryElement cqhe;
   /**
    * Application properties that closeProcedure writes the dialog size into and initGUI reads it
    * back from.
    */
   private final Properties properties;
   /**
    * Stores the most recently used export folder per class period.
    */
   private final PropertyManager propertyManager;
   /**
    * Classroom delegate; openFile uses its parent application to set the cursor, switch
    * perspectives and reach the nspire delegate.
    */
   private final ClassApplication mApp;

   private JTable table;

   /**
    * Holds one DataViewerRow per submission; code throughout reads column -1 of this model or of
    * the table as the whole DataViewerRow object.
    */
   private final ClassEventDataViewerTableModel model;
   /**
    * The table is built on sorter.getModel(), which is the model passed to the sorter; this class
    * never calls setRowSorter, so table row indices are used directly as model row indices.
    */
   private ClassEventViewerSorter sorter;
   /**
    * Read once when the dialog is created; it keys the remembered export folder in
    * showFolderChooser and initExport.
    */
   private final ClassPeriod classPeriod =
            NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();

   /**
    * Background of odd rows in colorForRow, alternating with white.
    */
   public static final Color CELL_BCKGND_LIGHT_GREY = new Color(229, 229, 229);
   /**
    * Selection background used while the table does not have focus, so the selected row stays
    * visible but looks inactive.
    */
   public static final Color SELECTED_CELL_MUTED_BCKGND = new Color(210, 200, 200);

   /**
    * The key ends with the default locale's language code, such as
    * "classevent.dataviewer.lastwidth.en", so each language keeps its own remembered size.
    */
   private static final String SIZE_KEY_W = "classevent.dataviewer.lastwidth." + Locale.getDefault().getLanguage();
   private static final String SIZE_KEY_H = "classevent.dataviewer.lastheight." + Locale.getDefault().getLanguage();

   /**
    * Looks up localized tooltip, dialog and error texts by message key.
    */
   private final IResourceManagement resourceManagement =
            Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom")
                     .getResourceManager();

   public ClassEventDataViewer(final JFrame parentFrame, final ClassQueueHistoryElement cqElement) {
      super(parentFrame);

      cqhe = cqElement;
      properties = NavCompLocator.getInstance().getPropertyManager().getApplicationProps();
      propertyManager = NavCompLocator.getInstance().getPropertyManager();

      mApp = (ClassApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom");
      // The model listener calls updateEnableStateActions, which uses table; no model event fires
      // before initGUI creates table, which keeps that call from reaching a null field.
      model = new ClassEventDataViewerTableModel(cqhe);
      model.addTableModelListener(new ClassEventViewerTableModelListener());
      // Paired with removeClassQueueHistoryElementListener in closeProcedure, which every close
      // path in this class goes through.
      ClassQueueHistoryElement.addClassQueueHistoryElementListener(this);

      initActions();
      initGUI();
   }

   /**
    * Creates all action objects before initGUI wraps them in buttons; the two ViewAction instances
    * differ only in whether they open checked rows or the selected row.
    */
   private void initActions() {

      this.selectAllAction = new SelectDeselectAllAction(true);
      this.deselectAllAction = new SelectDeselectAllAction(false);
      this.viewAction = new ViewAction(true);
      this.openItem = new ViewAction(false);
      this.exportAction = new ExportAction();
      this.removeAction = new RemoveAction();
      this.saveToPortfolioAction = new SaveSelectedToPortfolioAction();
      this.closeAction = new CloseAction();

      // The Escape key is bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so it runs
      // closeAction from whichever component has focus, saving the size as the Close button does.
      final KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
      getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "ESCAPE");
      getRootPane().getActionMap().put("ESCAPE", this.closeAction);
   }

   /**
    * Runs after every model change through ClassEventViewerTableModelListener. View, export,
    * remove and save are enabled exactly when model.hasRowsSelected() is true; select all,
    * deselect all and close are never toggled here.
    */
   private void updateEnableStateActions() {

      if (model.hasRowsSelected()) {

         // Enabled actions
         this.viewAction.setEnabled(true);
         this.exportAction.setEnabled(true);
         this.removeAction.setEnabled(true);
         this.saveToPortfolioAction.setEnabled(true);

      }
      else {

         // Disabled actions
         this.viewAction.setEnabled(false);
         this.exportAction.setEnabled(false);
         this.removeAction.setEnabled(false);
         this.saveToPortfolioAction.setEnabled(false);
      }

      // Ends any cell edit in progress, such as a checkbox being toggled, before the action states
      // are refreshed.
      table.removeEditor();
      this.viewAction.updateEnableState();
      this.exportAction.updateEnableState();
      this.removeAction.updateEnableState();
      this.saveToPortfolioAction.updateEnableState();
   }

   public void initGUI() {
      this.setLayout(new BorderLayout());
      // With no default button the root pane does not consume Enter, which leaves the key to the
      // table binding made in setupTableActions.
      this.getRootPane().setDefaultButton(null);

      this.selectAll = new JButton(this.selectAllAction);
      this.selectAll.setName(SELECT_ALL_BUTTON_NAME);
      this.selectAll
               .setToolTipText(resourceManagement
                        .lookupMessage("classevent.dataviewer.action.selectUnselectAllAction.select.tooltip"));

      this.deselectAll = new JButton(this.deselectAllAction);
      this.deselectAll.setName(DESELECT_ALL_BUTTON_NAME);
      this.deselectAll.setToolTipText(resourceManagement
               .lookupMessage("classevent.dataviewer.action.selectUnselectAllAction.unselect.tooltip"));

      this.view = new JButton(this.viewAction);
      this.view.setName(VIEW__BUTTON_NAME);
      this.view.setToolTipText(resourceManagement.lookupMessage("classevent.dataviewer.action.view.tooltip"));

      this.export = new JButton(this.exportAction);
      this.export.setName(EXPORT_BUTTON_NAME);
      this.export.setToolTipText(resourceManagement.lookupMessage("classevent.dataviewer.action.export.tooltip"));

      this.remove = new JButton(this.removeAction);
      this.remove.setName(REMOVE_BUTTON_NAME);
      this.remove.setToolTipText(resourceManagement.lookupMessage("classevent.dataviewer.action.remove.tooltip"));

      this.saveToPortolio = new JButton(this.saveToPortfolioAction);
      this.saveToPortolio.setName(SAVETO_PORTFOLIO_BUTTON_NAME);
      this.saveToPortolio.setToolTipText(resourceManagement
               .lookupMessage("classevent.dataviewer.action.savetoportfolio.tooltip"));

      this.close = new JButton(this.closeAction);
      this.close.setName(CLOSE_BUTTON_NAME);

      sorter = new ClassEventViewerSorter(model);

      // The anonymous JTable customizes rendering (tooltips, stripes, red repeated rows, localized
      // time) and selects a row after it is edited.
      table = new JTable(sorter.getModel()) {

         private static final long serialVersionUID = -1396141669770511339L;

         @Override
         public Component prepareRenderer(final TableCellRenderer renderer, final int rowIndex, final int vColIndex) {
            Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);

            if (c instanceof JComponent) {
               final JComponent jc = (JComponent) c;
               // Every cell of a row gets the text of column 3 as its tooltip; a null in column 3
               // would throw here because toString is called directly.
               jc.setToolTipText(getValueAt(rowIndex, 3).toString());
            }
            // Keeps the renderer's own background, which is the selection color for selected rows,
            // then applies the stripe color and restores the kept color only for selected rows;
            // row 3 unselected is grey, row 3 selected keeps the selection color.
            final Color selected = c.getBackground();
            c.setBackground(colorForRow(rowIndex));
            if (isRowSelected(rowIndex)) {
               c.setBackground(selected);
            }
            final Color foregroundColor = getForeground();

            // Rows flagged as repeated by updateEventUsersState are drawn red even when selected;
            // otherwise the selected row uses the selection foreground and others the table
            // foreground.
            if (((DataViewerRow) getValueAt(rowIndex, -1)).isRepeated()) {
               c.setForeground(Color.RED);
            }
            else if (getSelectedRow() == rowIndex) {
               c.setForeground(getSelectionForeground());
            }
            else {
               c.setForeground(foregroundColor);
            }

            // Column 4 holds a Timestamp, and its label text is replaced with the time formatted
            // by LocaleUtils for the current locale.
            if (vColIndex == 4 && c instanceof JLabel) {
               final JLabel label = (JLabel) c;
               final Timestamp ts = (Timestamp) sorter.getModel().getValueAt(rowIndex, vColIndex);
               final String locTime = LocaleUtils.getLocalizedTime(new Date(ts.getTime()));
               label.setText(locTime);
            }
            return c;
         }

         @Override
         public void setValueAt(final Object aValue, final int row, final int column) {
            super.setValueAt(aValue, row, column);
            this.setRowSelectionInterval(row, row);
         }
      };

      // Captured before the focus listener changes the selection color, so focusGained can restore
      // the original value.
      final Color defaultBackgroundSelectionColor = table.getSelectionBackground();

      table.addFocusListener(new FocusListener() {

         @Override
         public void focusLost(final FocusEvent e) {
            table.setSelectionBackground(SELECTED_CELL_MUTED_BCKGND);
         }

         @Override
         public void focusGained(final FocusEvent e) {
            // When focus arrives with nothing selected, row 0 is selected; JTable rejects row 0 of
            // an empty table with an IllegalArgumentException.
            if (table.getSelectedRowCount() == 0) {
               table.setRowSelectionInterval(0, 0);
            }
            table.setSelectionBackground(defaultBackgroundSelectionColor);
         }
      });

      table.addMouseListener(new MouseListener() {

         @Override
         public void mouseReleased(final MouseEvent e) {
            // do nothing
         }

         @Override
         public void mousePressed(final MouseEvent e) {
            // do nothing
         }

         @Override
         public void mouseExited(final MouseEvent e) {
            // do nothing
         }

         @Override
         public void mouseEntered(final MouseEvent e) {
            // do nothing
         }

         @Override
         public void mouseClicked(final MouseEvent e) {

            // Column 0 (checkbox) clicks only toggle the editor. On column 2 (icon) a click count
            // of 1 opens the row and breaks, while any other count falls through to default, where
            // a count of 2 opens it as well. Every other column opens on a double click.
            final int mouseCol = table.columnAtPoint(e.getPoint());
            switch (mouseCol) {
               case 0:
                  // do nothing
                  break;
               case 2:
                  // open item on first click on this cell only
                  if (e.getClickCount() == 1) {
                     openItem.view();
                     break;
                  }
               default:
                  if (e.getClickCount() == 2) {
                     openItem.view();
                  }
            }

         }
      });

      // Column reordering is off because rendering and layout code address columns by fixed view
      // index (0, 2, 3 and 4).
      table.getTableHeader().setReorderingAllowed(false);
      // Single selection matches openItem, which reads only getSelectedRow.
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Keystrokes do not move focus into the editable checkbox column; space editing is handled
      // in configureNavigationKeys instead.
      table.setSurrendersFocusOnKeystroke(false); // since we enabled editing
                                                  // the checkbox column
      table.getColumnModel().getColumn(0).setPreferredWidth(0); // checkbox
                                                                // column
      table.getColumnModel().getColumn(2).setPreferredWidth(0); // icon
                                                                // column
      table.getColumnModel().getColumn(4).setPreferredWidth(50);

      setupTableActions();

      add(new JScrollPane(table), BorderLayout.CENTER);

      FormLayout layout;
      CellConstraints cc;
      JPanel panel;

      // Top bar: a 10px left margin, Select all in column 2, a 5dlu gap, then Deselect all in
      // column 4, with 5dlu rows above and below.
      layout = new FormLayout("10px, pref, 5dlu, pref, pref", "5dlu, pref, 5dlu"); // left
                                                                                   // component
                                                                                   // 10px
      panel = new JPanel(layout);
      cc = new CellConstraints();

      panel.add(selectAll, cc.xy(2, 2));
      panel.add(deselectAll, cc.xy(4, 2));
      add(panel, BorderLayout.PAGE_START);

      // The pref:grow column absorbs any extra width, pushing the five buttons in odd columns 3 to
      // 11 to the right edge with 4dlu gaps between them.
      layout =
               new FormLayout(
                        "10px, pref:grow, right:pref, 4dlu, right:pref, 4dlu, right:pref, 4dlu, right:pref, 4dlu, right:pref, 10px",
                        "5dlu, pref, 5dlu");
      panel = new JPanel(layout);
      // On Mac, Close goes first on the left of the button group; elsewhere it goes last at the
      // right.
      if (NavPlatformManagement.isMac()) {
         panel.add(this.close, cc.xy(3, 2, "right, bottom"));
         panel.add(this.view, cc.xy(5, 2, "right, bottom"));
         panel.add(this.export, cc.xy(7, 2, "right, bottom"));
         panel.add(this.remove, cc.xy(9, 2, "right, bottom"));
         panel.add(this.saveToPortolio, cc.xy(11, 2, "right, bottom"));
      }
      else {
         panel.add(this.view, cc.xy(3, 2, "right, bottom"));
         panel.add(this.export, cc.xy(5, 2, "right, bottom"));
         panel.add(this.remove, cc.xy(7, 2, "right, bottom"));
         panel.add(this.saveToPortolio, cc.xy(9, 2, "right, bottom"));
         panel.add(this.close, cc.xy(11, 2, "right, bottom"));
      }

      add(panel, BorderLayout.PAGE_END);

      // The two empty 10px-wide panels act as left and right margins around the table's scroll
      // pane.
      JPanel dummyPanel;
      dummyPanel = new JPanel();
      dummyPanel.setPreferredSize(new Dimension(10, 0));
      final JPanel dummyPanel2 = new JPanel();
      dummyPanel2.setPreferredSize(new Dimension(10, 0));
      add(dummyPanel, BorderLayout.BEFORE_LINE_BEGINS);
      add(dummyPanel2, BorderLayout.AFTER_LINE_ENDS);

      // Title is the element's display name followed by its start time, formatted for the current
      // locale.
      setTitle(cqhe.getDisplayName().toString() + " "
               + LocaleUtils.getLocalizedTime(new Date(cqhe.getStartTime().getTime())));
      setModal(true);

      // The window close button takes the same path as the Close button, so the size is saved and
      // the listener is removed.
      addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosing(final WindowEvent e) {
            new CloseAction().closeProcedure();
         }
      });

      configureNavigationKeys();
      // Sets the initial button states before the dialog is first shown.
      updateEnableStateActions();

      // The stored size applies only when both keys exist and both parse as integers; "800" and
      // "600" give an 800x600 preferred size, while a malformed value is logged and pack falls
      // back to the natural size.
      final String sizeW = properties.getProperty(SIZE_KEY_W);
      final String sizeH = properties.getProperty(SIZE_KEY_H);
      if (null != sizeH && null != sizeW) {
         try {
            final int w = Integer.parseInt(sizeW);
            final int h = Integer.parseInt(sizeH);
            setPreferredSize(new Dimension(w, h));
         }
         catch (final NumberFormatException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
         }
      }

      // pack runs after setPreferredSize so a restored size takes effect; the dialog is then
      // centered on its owner frame.
      pack();
      setLocationRelativeTo(getOwner());
   }

   /**
    * Helper method for determining view color
    */
   static public Color colorForRow(final int viewRow) {
      Color color = null;
      color = (viewRow % 2 == 0) ? Color.WHITE : CELL_BCKGND_LIGHT_GREY;
      return color;
   }

   /**
    * Gathers the event user of every row, checked or not, and marks duplicates through the private
    * overload.
    */
   public void updateEventUsersState() {

      final List<EventUser> eventUsers = new LinkedList<EventUser>();

      for (final DataViewerRow row : model.getDataView()) {
         eventUsers.add(row.getEventUser());
      }

      updateEventUsersState(eventUsers);
   }

   /**
    * Compares eventUsers with EventUsers of the data model. If dual entries are found, they are
    * marked as repeated.
    * 
    * @param eventUsers The set of event users to compare with existing ones in the table model to
    *        find dual entries.
    */
   private void updateEventUsersState(final List<EventUser> eventUsers) {

      final List<EventUser> repeatedEventUsers =
               ClassEventSaveToPortfolioHandler.getMultipleEventUsersForUsers(eventUsers);

      // Flags are cleared first so rows that are no longer duplicated lose their red color.
      clearIsRepeatedFlag();

      for (final EventUser repeat : repeatedEventUsers) {
         for (final DataViewerRow row : model.getDataView()) {
            if (row.getEventUser().equals(repeat)) {
               row.setIsRepeated(true);
               break;
            }
         }
      }

      // The change event repaints the red rows and, through the model listener, refreshes the
      // button states.
      model.fireTableDataChanged();

   }

   /**
    * Sets the repeated flag of all entries to false
    */
   private void clearIsRepeatedFlag() {
      for (final DataViewerRow row : model.getDataView()) {
         row.setIsRepeated(false);
      }
   }

   /**
    * Allow keystrokes to open the files.
    */
   private void setupTableActions() {

      // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT keeps Enter working while a child of the table, such as
      // the checkbox editor, has focus; "openPortfolioItem" is only the key linking both maps to
      // openItem.
      final InputMap im = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      final ActionMap am = table.getActionMap();

      final Action action = this.openItem;
      im.put(KeyStroke.getKeyStroke("pressed ENTER"), "openPortfolioItem");
      am.put("openPortfolioItem", action);
   }

   /**
    * Adds a KeyListener for Tab and space on the table, on top of the Enter binding made in
    * setupTableActions.
    */
   private void configureNavigationKeys() {
      table.addKeyListener(new KeyListener() {
         @Override
         public void keyTyped(final KeyEvent e) {
         }

         @Override
         public void keyReleased(final KeyEvent e) {
         }

         @Override
         public void keyPressed(final KeyEvent e) {

            // handle tab
            // - If shift is down, move focus to the deselect all button
            // - Otherwise, move focus to the view button, or the close button if view is disabled
            if (e.getKeyCode() == KeyEvent.VK_TAB) {
               if (e.isShiftDown()) {
                  deselectAll.requestFocus();
                  // getColumnCount() - (getColumnCount() - 1) always equals 1, so Shift+Tab moves
                  // the cell selection to column 1 of the current row.
                  table.changeSelection(table.getSelectedRow(),
                           table.getColumnCount() - (table.getColumnCount() - 1), false, false);
               }
               else {
                  if (view.isEnabled()) {
                     view.requestFocus();
                  }
                  else {
                     close.requestFocus();
                  }
                  // Passes getColumnCount() as the column index, for example 5 in a five-column
                  // table.
                  table.changeSelection(table.getSelectedRow(), table.getColumnCount(), false, false);
               }
            }

            // handle space
            if (e.getKeyCode() == KeyEvent.VK_SPACE) {
               if (table.hasFocus()) {
                  if (table.getSelectedRow() != -1) {
                     // Space starts editing column 0 of the selected row, which is the checkbox;
                     // getSelectedRow returns -1 when nothing is selected, and that case is
                     // skipped.
                     table.editCellAt(table.getSelectedRow(), 0);
                  }
               }
            }
         }
      });
   }

   /**
    * Inner class for sorting table
    */
   private class ClassEventViewerSorter extends TableRowSorter<TableModel> {
      public ClassEventViewerSorter(final TableModel m) {
         super(m);
      }
   }

   /**
    * Select/Deselect action listener for marking checkboxes
    */
   private class SelectDeselectAllAction extends DataViewerAbstractAction {

      /**
       * Auto generated serial UID
       */
      private static final long serialVersionUID = -5531304592649749855L;

      private final boolean selection;

      public SelectDeselectAllAction(final boolean which) {
         selection = which;
         setupProperties();
      }

      private void setupProperties() {
         if (selection) {
            setupProperties(this, "classevent.dataviewer.action.selectUnselectAllAction.select");
         }
         else {
            setupProperties(this, "classevent.dataviewer.action.selectUnselectAllAction.unselect");
         }
      }

      @Override
      public void actionPerformed(final ActionEvent arg0) {
         // Changes every row in getDataView, not just the visible ones; the event fired afterwards
         // re-enables or disables the buttons through the model listener.
         for (final DataViewerRow row : model.getDataView()) {
            row.setSelected(selection);
         }

         model.fireTableDataChanged();
      }
   }

   /**
    * Listener for close action
    */
   private class CloseAction extends DataViewerAbstractAction {

      /**
       * Auto generated serial UID
       */
      private static final long serialVersionUID = 4333693999471309750L;

      public CloseAction() {
         super("classevent.dataviewer.action.close");
      }

      @Override
      public void actionPerformed(final ActionEvent arg0) {
         closeProcedure();
      }

      /**
       * Writes the current width and height as decimal strings under the language-specific keys,
       * unregisters the history-element listener and disposes the dialog.
       */
      public void closeProcedure() {

         final int width = getWidth();
         final int height = getHeight();

         properties.setProperty(SIZE_KEY_W, Integer.toString(width));
         properties.setProperty(SIZE_KEY_H, Integer.toString(height));
         ClassQueueHistoryElement.removeClassQueueHistoryElementListener(ClassEventDataViewer.this);
         dispose();
      }

   }

   /**
    * View action listener for initiating the opening of a document
    */
   private class ViewAction extends DataViewerAbstractAction {

      /**
       * Auto generated serial UID
       */
      private static final long serialVersionUID = 4951148525947075801L;

      /**
       * Set only in the single-row branch of view, where the catch block uses it to log the
       * failing row.
       */
      private DataViewerRow dataRow;
      private boolean openCheckedItems = false;

      public ViewAction(final boolean openAll) {
         super("classevent.dataviewer.action.view");
         openCheckedItems = openAll;
      }

      @Override
      public void actionPerformed(final ActionEvent arg0) {
         view();
      }

      public void view() {
         if (openCheckedItems) { // need to search for marked entries
            // open all checked entries
            for (final DataViewerRow row : model.getSelection()) {
               try {
                  // open file
                  if (row.getEventUser() != null) {
                     final File tmpFile = extractResourceToTempFile(row);
                     // if some error happened or file cannot be extracted
                     // extractResourceToTempFile() returns null
                     if (tmpFile != null) {
                        LOGGER.info("trying to open file " + tmpFile.toString());
                        // The extracted copy is made read-only before it is opened.
                        tmpFile.setReadOnly(); // don't want users editing files
                        openFile(tmpFile);
                     }
                  }
               }
               catch (final Exception e) {
                  LOGGER.severe("Cannot open file: " + row.getFileNameString() + " for user: "
                           + row.getStudentString() + " whom was submitted at: " + row.getFormattedTime());
               }
            }

         }
         else { // open only what is selected (actually only first value)
            final int row = table.getSelectedRow();
            // Column -1 returns the whole DataViewerRow for the selected table row.
            dataRow = (DataViewerRow) table.getValueAt(row, -1);

            try {
               if (dataRow.getEventUser() != null) {
                  final File tmpFile = extractResourceToTempFile(dataRow);
                  if (tmpFile != null) {
                     tmpFile.setReadOnly(); // don't want users editing
                                            // files
                     openFile(tmpFile);
                  }
               }
               else {
                  LOGGER.severe("Event User is null!!! ");
               }
            }
            catch (final Exception e) {
               LOGGER.severe("Cannot open file: " + dataRow.getFileNameString() + " for user: "
                        + dataRow.getStudentString() + " whom was submitted at: " + dataRow.getFormattedTime());
            }
         }
      }

      /**
       * Order: wait cursor, close this dialog (saving its size), switch to the "nspire"
       * perspective, then open the file through the nspire delegate; the finally block restores
       * the cursor even if a step throws, and exceptions are logged with only their cause.
       */
      protected void openFile(final File tmpFile) {

         mApp.getParentApp().setWaitCursor();
         try {
            final CloseAction CloseAction = new CloseAction();
            CloseAction.closeProcedure();
            mApp.getParentApp().getMainFrame().getPerspectiveManager().switchPerspective("nspire");

            final NspireApplication nspireApp =
                     (NspireApplication) mApp.getParentApp().getAppDelegateManager().getDelegate("nspire");
            nspireApp.openDocument(tmpFile);

         }
         catch (final Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while opening the app : " + e.getCause());
         }
         finally {
            mApp.getParentApp().setDefaultCursor();
         }

      }

      /**
       * Extracts the document submitted by the event user of the given row
       * 
       * @param overlapEventUser Row holding the event user
       * @return A temporary file
       */
      protected File extractResourceToTempFile(final DataViewerRow overlapEventUser) {

         final EventUser eventUserFile = overlapEventUser.getEventUser();
         File tmpFile = null;
         User user = null;
         String fileName = null;
         if (null != eventUserFile && null != eventUserFile.getSubmittedResourceID()
                  && null != eventUserFile.getSubmittedResourceName()) {

            user = overlapEventUser.getUser();

            if (user != null) {
               fileName = overlapEventUser.getFileNameString();
               tmpFile =
                        extractResourceToTempFile(eventUserFile.getSubmittedResourceID(), user.getLastName()
                                 + FILENAME_SEPARATOR + user.getFirstName() + FILENAME_SEPARATOR + fileName);
            }
            else {
               LOGGER.severe("No user found for userID = " + eventUserFile.getUserID());
            }
         }
         return tmpFile;
      }

      /**
       * Extract the specified resource to a temp file
       * 
       * @param resourceID
       * @param overrideResourceFilename - Override the name of the resource to extract to disk
       */
      private File extractResourceToTempFile(final int resourceID, final String overrideResourceFilename) {
         File tmpFile = null;

         try {
            final List<Resource> resources =
                     NavCompLocator.getInstance().getNavDataStoreService().getResourceByResourceID(resourceID);
            if (resources.size() != 1) {
               return tmpFile;
            }

            final Resource resource = resources.get(0);

            // Get the name
            String name = resource.getName();
            if (overrideResourceFilename != null) {
               name = overrideResourceFilename;
            }

            // Create the tmp file
            String baseName = name;
            String ext = null;
            final int dotIdx = name.lastIndexOf('.');
            if (dotIdx != -1) {
               baseName = name.substring(0, dotIdx);
               ext = name.substring(dotIdx, name.length());
            }
            tmpFile = FileUtils.createTmpFile(baseName + "_", ext);
            resource.extractFile(tmpFile);

         }
         catch (final Exception ex) {
            LOGGER.severe(ex.getMessage());
         }

         return tmpFile;
      }
   }

   /**
    * Listener for the export action.
    * 
    */
   private class ExportAction extends DataViewerAbstractAction {
      /**
       * Auto generated serial UID
       */
      private static final long serialVersionUID = 7861883632404704641L;

      public ExportAction() {
         super("classevent.dataviewer.action.export");
      }

      @Override
      public void actionPerformed(final ActionEvent arg0) {
         initExport();
      }

      public void initExport() {

         // Showing the folder chooser
         final String selectedFolder = showFolderChooser();

         // Resets the Mac file dialog property to "false" after the chooser closes, whether or not
         // a folder was chosen.
         if (NavPlatformManagement.isMac()) {
            System.setProperty("apple.awt.fileDialogForDirectories", "false");
         }

         if (selectedFolder != null) {
            // remember this selection as most recent for subsequent invocations
            propertyManager.setClassProperty(classPeriod, "classevent.dataviewer.latestfilepath", selectedFolder);
            export(selectedFolder);
         }
      }

      private void export(final String file) {

         // Instantiate a new model on the data selected
         final ClassEventDataViewerTableModel modelSelected =
                  new ClassEventDataViewerTableModel(model.getSelection());
         final TableRowSorter<ClassEventDataViewerTableModel> sorterModelSelected =
                  new TableRowSorter<ClassEventDataViewerTableModel>(modelSelected);

         final Roster roster = Roster.getInstance();

         try {

            for (int index = 0; index < sorterModelSelected.getModel().getRowCount(); index++) {
               final DataViewerRow dataRow = (DataViewerRow) modelSelected.getValueAt(index, -1);

               // find the person
               final Person person = roster.getParticipantByUserId(dataRow.getEventUser().getUserID());

               if (file != null && person != null) {

                  // construct file name
                  final File filename =
                           FileUtils.generateFilename(person.getFirstName(), person.getLastName(),
                                    FileUtils.filePathWithoutExtension(dataRow.getFileNameString()),
                                    FileUtils.getExtension(dataRow.getFileNameString()).replace(".", ""), file);

                  final List<Resource> resources =
                           NavCompLocator.getInstance().getNavDataStoreService()
                                    .getResourceByResourceID(dataRow.getEventUser().getSubmittedResourceID());
                  if (resources.size() == 1) {
                     final Resource resource = resources.get(0);
                     resource.extractFile(filename);
                  }
                  else {
                     LOGGER.info("There are no resources for the given person");
                  }
               }
               else {
                  LOGGER.severe("filePath or person cannot be null");
               }
            }
         }
         catch (final IOException ex) {

            JOptionPane.showMessageDialog(null, MessageUtils.formatMessage(
                     resourceManagement.lookupMessage("classevent.dataviewer.action.view.accesserror.text"), file),
                     resourceManagement.lookupMessage("classevent.dataviewer.action.view.accesserror.title"),
                     JOptionPane.ERROR_MESSAGE, null);

         }
         catch (final Exception ex) {
            LOGGER.severe(ex.getMessage());
         }

      }

      /**
       * Starts in the remembered folder when one is stored and allows only directories; returns
       * the chosen path on approval, or null on cancel or when nothing is selected.
       */
      public String showFolderChooser() {

         String mostRecentFolderPath = null;
         String selectedFolder = null;
         final TIFileChooser chooser = new TIFileChooser();

         // MRU folder configured with propertyManager
         if (null != propertyManager.getClassProperty(classPeriod, "classevent.dataviewer.latestfilepath")) {
            mostRecentFolderPath = propertyManager.getClassProperty(classPeriod, "classevent.dataviewer.latestfilepath");
            chooser.setCurrentDirectory(new File(mostRecentFolderPath));
         }

         // configuration of dialog
         chooser.setDialogTitle(MessageUtils.lookupMessage("classevent.dataviewer.action.view.select.folder.title"));
         chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
         chooser.setApproveButtonMnemonic(MessageUtils
                  .lookupMnemonic("classevent.dataviewer.action.view.select.folder.button.mnemonic"));

         // invoke dialog and retrieve chosen folder
         final int returnVal =
                  chooser.showDialog(ClassEventDataViewer.this,
                           MessageUtils.lookupMessage("classevent.dataviewer.action.view.select.folder.button.text"));

         if (returnVal == JFileChooser.APPROVE_OPTION) {
            if (chooser.getSelectedFile() != null) {
               selectedFolder = chooser.getSelectedFile().toString();
            }

         }
         else {
            selectedFolder = null;
         }

         return selectedFolder;
      }
   }

   /**
    * Listener for the remove action
    */
   private class RemoveAction extends DataViewerAbstractAction {
      /**
       * Auto generated serial UID
       */
      private static final long serialVersionUID = -4638365013822999451L;

      private final IResourceManagement resourceManagement =
               Application.getINSTANCE().getAppDelegateManager().getDelegate("classroom")
                        .getResourceManager();

      public RemoveAction() {
         super("classevent.dataviewer.action.remove");
      }

      @Override
      public void actionPerformed(final ActionEvent arg0) {

         // pop up warning dialog
         final Object[] options =
                  {
                           resourceManagement.lookupMessage("classevent.dataviewer.action.remove.warning.dialog.remove"),
                           resourceManagement
                                    .lookupMessage("classevent.dataviewer.action.remove.warning.dialog.dontremove") };

         final Icon warningIcon = (Icon) UIManager.get("OptionPane.warningIcon");

         // options[0] removes and options[1] keeps; outside Mac the keep option is the initial
         // choice. Closing the dialog returns -1, which, like choosing keep, removes nothing.
         final int answer =
                  JOptionPane.showOptionDialog(ClassEventDataViewer.this,
                           resourceManagement.lookupMessage("classevent.dataviewer.action.remove.warning.dialog.text"),
                           resourceManagement.lookupMessage("classevent.dataviewer.action.remove.warning.dialog.title"),
                           JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, warningIcon, options,
                           NavPlatformManagement.isMac() ? null : options[1]); // default button
         if (answer == 0) {
            remove();
         }
      }

      /**
       * For each checked row, the event user is deleted from the element, the history model is
       * notified and the row leaves getDataView. After the loop the element's status is updated
       * and refreshed in the history model, and both models fire so the button states are
       * recomputed.
       */
      public void remove() {
         final List<DataViewerRow> senslist = model.getSelection();

         for (final DataViewerRow row : senslist) {
            final EventUser eusr = row.getEventUser();
            ((UnpromptedClassQueueHistoryElement) cqhe).deleteEventUser(eusr);

            final ClassQueueHistoryModel cqhm =
                     NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
            cqhm.fireTableDataChanged();

            model.getDataView().remove(row);
         }
         final ClassQueueHistoryModel cqhm =
                  NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();

         // update the cqhm
         ((UnpromptedClassQueueHistoryElement) cqhe).updateStatus();
         cqhm.refreshStatus(cqhe);

         cqhm.fireTableDataChanged();
         model.fireTableDataChanged();
      }
   }

   /**
    * Listener for save to Portfolio.
    * 
    */
   private class SaveSelectedToPortfolioAction extends DataViewerAbstractAction {
      /**
       * Auto generated serial UID
       */
      private static final long serialVersionUID = -7442017509564073521L;

      private final PortfolioApplication mApp;

      public SaveSelectedToPortfolioAction() {
         super("classevent.dataviewer.action.savetoportfolio");

         this.mApp = (PortfolioApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate("portfolio");
      }

      @Override
      public void actionPerformed(final ActionEvent arg0) {

         final List<DataViewerRow> eventUserRows = model.getSelection();
         final List<EventUser> eventUsers = new LinkedList<EventUser>();

         for (final DataViewerRow row : eventUserRows) {
            eventUsers.add(row.getEventUser());
         }

         final List<EventUser> repeatedEventUsers =
                  ClassEventSaveToPortfolioHandler.getMultipleEventUsersForUsers(eventUsers);

         // An empty list means no user has more than one entry, so a clone of the element covering
         // just these event users is made, delete() is called on it, and it is passed to
         // saveClassEvent2Portfolio.
         if (repeatedEventUsers.isEmpty()) {

            final UnpromptedClassQueueHistoryElement selectedClassQueueHistoryElement =
                     ((UnpromptedClassQueueHistoryElement) cqhe).cloneForEventUsers(eventUsers);
            selectedClassQueueHistoryElement.delete();

            ClassEventSaveToPortfolioHandler.saveClassEvent2Portfolio(selectedClassQueueHistoryElement, true,
                     ClassEventDataViewer.this);

            // After saving, the red duplicate marks are cleared and the table is refreshed.
            clearIsRepeatedFlag();
            model.fireTableDataChanged();
         }
         else {
            // Otherwise the error dialog gets the duplicates looked up again from the repeated
            // list, and those rows are then drawn red through updateEventUsersState.
            final List<EventUser> multiEventUsers =
                     ClassEventSaveToPortfolioHandler.getMultipleEventUsersForUsers(repeatedEventUsers);
            final SaveToPortfolioErrorDialog spErrorDiag = new SaveToPortfolioErrorDialog(multiEventUsers, mApp);
            spErrorDiag.show();
            updateEventUsersState(repeatedEventUsers);
         }
      }
   }

   /**
    * Listener for any changes on the table
    */
   private class ClassEventViewerTableModelListener implements TableModelListener {
      @Override
      public void tableChanged(final TableModelEvent e) {
         updateEnableStateActions();
      }
   }

   /**
    * All six listener callbacks return at once, so changes to the element while the dialog is open
    * do not refresh its table.
    */
   @Override
   public void stateChanged(final ClassQueueHistoryElementEvent cqhee) {
      return;
   }

   @Override
   public void pointsChanged(final ClassQueueHistoryElementEvent cqhee) {
      return;
   }

   @Override
   public void portfolioNameChanged(final ClassQueueHistoryElementEvent cqhee) {
      return;
   }

   @Override
   public void elementAdded(final ClassQueueHistoryElementEvent cqhee) {
      return;
   }

   @Override
   public void participantFileAdded(ClassQueueHistoryElementEvent cqhee) {
      return;
   }

   @Override
   public void participantFileRemoved(ClassQueueHistoryElementEvent cqhee) {
      return;
   }

}
