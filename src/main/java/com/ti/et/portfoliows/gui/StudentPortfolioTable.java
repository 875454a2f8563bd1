package com.ti.et.portfoliows.gui;

import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.controller.AssignmentSelectionEvent;
import com.ti.et.portfoliows.controller.AssignmentSelectionListener;
import com.ti.et.portfoliows.controller.IAssignmentSelectable;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.gui.utilities.AngledHeaderTextTableFooterPanel;
import com.ti.et.portfoliows.gui.utilities.AngledHeaderTextTablePanel;
import com.ti.et.portfoliows.gui.utilities.AngledTextTableFooterHeader;
import com.ti.et.portfoliows.gui.utilities.AngledTextTableHeader;
import com.ti.et.portfoliows.gui.utilities.CustomMaxMinDivderLocationSplitPane;
import com.ti.et.portfoliows.gui.utilities.CustomTableModelSubset;
import com.ti.et.portfoliows.gui.utilities.StudentGradesModelSubset;
import com.ti.et.portfoliows.gui.utilities.SyncSplitPane;
import com.ti.et.portfoliows.model.PortfolioItem;
import com.ti.et.portfoliows.model.PortfolioItemGroup;
import com.ti.et.portfoliows.model.PortfolioTableModel;
import com.ti.et.portfoliows.model.UndoableCellsModel;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * This class creates the panel with the angled text table header for displaying
 * the students grades.
 * 
 */
public class StudentPortfolioTable extends LabeledPanel implements SelectionListener, ClassSession.Listener,
	AssignmentSelectionListener, ListenerSubscriber
{

    private static final long serialVersionUID = 1L;

    /*
     * The resource key prefix of this table.
     */
    private static final String STUDENT_PORTFOLIO_TABLE_RESOURCE = "portfolio.studentPortfolioTable";

    /**
     * Marks a missing or invalid column.
     */
    public static final int EMPTY_COLUMN_ID = -1;
    public static final int COL_NAME = 0;

    /**
     * The students names column default width.
     */
    private static final int STUDENT_COLUMN_DEFAULT_WIDTH = 150;

    /**
     * The students names column min width.
     */
    private static final int STUDENT_COLUMN_MIN_WIDTH = 100;

    /**
     * The events columns default width.
     */
    public static final int EVENT_COLUMN_DEFAULT_WIDTH = 75;

    /**
     * The default height of the portfolio headers.
     */
    private static final int PORTFOLIO_HEADER_DEFAULT_HEIGHT = 90;

    /**
     * The minimum height of the portfolio headers.
     */
    private static final int PORTFOLIO_HEADER_MIN_HEIGHT = 50;

    /**
     * The maximum height of the portfolio headers.
     */
    private static final int PORTFOLIO_HEADER_MAX_HEIGHT = 250;

    /**
     * The portfolio cell font size.
     */
    public static final int PORTFOLIO_CELLS_FONT_SIZE = 12;

    /**
     * The portfolio light grey background color.
     */
    public static final Color PORTFOLIO_BCKGND_LIGHT_GREY = new Color(230, 230, 230);

    /**
     * The portfolio dark grey background color.
     */
    public static final Color PORTFOLIO_BCKGND_DARK_GREY = new Color(216, 216, 216);

    /*
     * The portfolio header line color.
     */
    private static final Color PORTFOLIO_HEADER_LINE_COLOR = UIManager.getColor("control");

    /*
     * Holds the viewport background color.
     */
    private static final Color VIEWPORTS_BG_COLOR = UIManager.getColor("control");

    /*
     * The Portfolio Table Settings Subkey.
     */
    private static final String PORTFOLIO_TABLE_SETTINGS_SUBKEY = "PortfolioTableSettings.";

    /*
     * The Sort Order Subkey.
     */
    private static final String SORT_ORDER_SUBKEY = "SortOrder.";

    /**
     * The columns width of the events columns.
     */
    public static int eventColumnWidth = EVENT_COLUMN_DEFAULT_WIDTH;

    public static final int MAX_STACKS_SIZE = 3;

    /*
     * The sorting key prefix.
     */
    public static final String SORT_ORDER_KEY = PORTFOLIO_TABLE_SETTINGS_SUBKEY + SORT_ORDER_SUBKEY;

    /*
     * the key for the header location property.
     */
    final static String PORTFOLIO_HEADER_LOCATION_KEY = "portfolio.tableheader.location";

    private final static Logger LOGGER = Logger.getLogger(StudentPortfolioTable.class.getName());
    /*
     * values storing the current selection for working column.
     */
    PortfolioSelection currentSelection;

    EventsInfoTable eventInfoRowsTable;

    EventsInfoTable averageHeaderTable;

    StudentsGradesTable studentsGradesTable;

    StudentsGradesTable averageTable;

    StudentsInfoTable studentsInfoTable;

    PortfolioTable studentsInfoHeaderTable;

    AngledHeaderTextTablePanel studentsGradesPanel;

    AngledHeaderTextTablePanel rightAngledSplitPane;

    SyncSplitPane leftSplitPane;

    final CustomMaxMinDivderLocationSplitPane rightportfolioPanel;

    /**
     * The panel representing the portfolio display for the class.
     */
    CustomMaxMinDivderLocationSplitPane portfolioPanel;

    /*
     * The header location listener.
     */
    private HeaderLocationListener headerLocationListener;

    /*
     * The portfolio sort status changed listener.
     */
    MyPortfolioSortStatusChangedListener portfolioSortStatusChangedListener;

    /**
     * The portfolio table model.
     */
    public PortfolioTableModel mainPortfolioModel;

    /**
     * The JTable sorter.
     */
    private PortfolioTableSorter mainSorterPortfolioModel;

    /**
     * The class roster model.
     */
    private Roster rosterModel;

    /*
     * The current class period.
     */
    ClassPeriod classPeriod;

    /**
     * The class property manager to use for reading and saving properties.
     */
    PropertyManager propertyManager;

    /**
     * The portfolio application.
     */
    protected PortfolioApplication mApp;

    public PortfolioTableModel getMainPortfolioModel()
    {
	return mainPortfolioModel;
    }

    public ClassPeriod getClassPeriod()
    {
	return classPeriod;
    }

    /**
     * Shared by all instances, and every fire notifies each listener in insertion order. A
     * listener must not add or remove listeners while it is being notified, since the LinkedList
     * iterator fails on changes.
     */
    private static List<PortfolioSelectionChangedListener> portfolioSelectionChangedListeners;

    static
    {
	portfolioSelectionChangedListeners = new LinkedList<PortfolioSelectionChangedListener>();
    }

    public static void addPortfolioSelectionChangedListener(
	    PortfolioSelectionChangedListener listener)
    {
	portfolioSelectionChangedListeners.add(listener);
    }

    public static void removePortfolioSelectionChangedListener(
	    PortfolioSelectionChangedListener listener)
    {
	portfolioSelectionChangedListeners.remove(listener);
    }

    /**
     * A protected constructor that builds no components.
     */
    protected StudentPortfolioTable()
    {
	// Leaves every component null, so no method that touches the tables can be used on an instance
	// built this way.
	rightportfolioPanel = null;
	return;
    }

    /**
     * Constructs an instance.
     * 
     * @param manager
     *            the host model manager.
     */
    public StudentPortfolioTable(HostModelManager manager, PropertyManager propertyManager,
	    PortfolioApplication portfolioApplication)
    {
	mApp = portfolioApplication;
	this.propertyManager = propertyManager;
	// get the roster to detect when students are added or removed
	rosterModel = manager.getRoster();
	setName(getTableName(STUDENT_PORTFOLIO_TABLE_RESOURCE + ".name"));
	// the header line border
	MatteBorder headerLineBorder = BorderFactory.createMatteBorder(0, 0, 1, 0,
		PORTFOLIO_HEADER_LINE_COLOR);

	// create the portfolio table model
	ClassPeriod classPeriod = NavCompLocator.getInstance().getAppSelectionManager()
		.getSelectedClassPeriod();
	// This local classPeriod hides the field, which stays null until classPeriodSelectionChanged
	// runs at the end of the constructor. Because of that, the first call sees a change whenever a
	// period is selected.
	mainPortfolioModel = new PortfolioTableModel(classPeriod,
		NavCompLocator.getInstance().getNavDataStoreService(), mApp);
	mainSorterPortfolioModel = new PortfolioTableSorter(mainPortfolioModel, mApp);

	// eventColumnWidth is static, so each new instance overwrites the width shared by all
	// instances. It is measured from the sample text in the plain table font and must be set
	// before the average table and split pane sizes below read it.
	updateStudentsGradresDefaultColumnWidth();

	// table to display the students names
	int numberOfClassEventInfoRows = mainPortfolioModel.getNumberOfClassEventInfoRows();

	int numberOfStudentsInfoColummns = mainPortfolioModel.getNumberOfStudentsInfoColummns();
	// Rows 0 to numberOfClassEventInfoRows - 1 of the sorted model are event info rows, and the
	// rest are student rows, as in the row mapping methods below. The subsets split the model
	// along that row boundary and along the students info column boundary.
	CustomTableModelSubset subset = new CustomTableModelSubset(mainSorterPortfolioModel, 0,
		false, 0, false, numberOfClassEventInfoRows - 1, false, 0, false);
	studentsInfoHeaderTable = new PortfolioTable(subset);
	studentsInfoHeaderTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	studentsInfoHeaderTable.setName(this
		.getTableName(STUDENT_PORTFOLIO_TABLE_RESOURCE + ".studentsInfoHeaderTable.name"));
	studentsInfoHeaderTable.setBorder(headerLineBorder);
	studentsInfoHeaderTable.getTableHeader().setFont(studentsInfoHeaderTable.getTableHeader().getFont().deriveFont(Font.BOLD));
	studentsInfoHeaderTable.getTableHeader().setName(this
		.getTableName(STUDENT_PORTFOLIO_TABLE_RESOURCE + ".studentsInfoHeaderTable.header.name"));

	// students grades model
	CustomTableModelSubset subset2 = new CustomTableModelSubset(mainSorterPortfolioModel,
		numberOfClassEventInfoRows, false, 0, false, 0, true, 0, false);
	studentsInfoTable = new StudentsInfoTable(subset2);
	studentsInfoTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	studentsInfoTable.setName(this
		.getTableName(STUDENT_PORTFOLIO_TABLE_RESOURCE + ".studentsInfoTable.name"));

	// add the student small icon
	DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) studentsInfoTable
		.getCellRenderer(0, 0);
	// The icon is set on the renderer returned for cell (0, 0), so it shows on every cell drawn by
	// that renderer.
	renderer.setIcon(mApp.getResourceManager().getImageIcon(
		"portfolioTable.student.smallIcon"));
	studentsInfoTable.setShowHorizontalLines(false);

	// viewport for the students names column
	JViewport rowViewPort = new JViewport();
	rowViewPort.setView(studentsInfoTable);
	// Sized once from the table's preferred size at construction.
	rowViewPort.setPreferredSize(studentsInfoTable.getPreferredSize());
	rowViewPort.setMaximumSize(studentsInfoTable.getPreferredSize());
	rowViewPort.setBackground(VIEWPORTS_BG_COLOR);

	// table to display the events information
	CustomTableModelSubset subset3 = new CustomTableModelSubset(mainSorterPortfolioModel, 0,
		false, numberOfStudentsInfoColummns, false, numberOfClassEventInfoRows - 1, false, 1,
		true);
	subset3.setName("eventInfoRowsModel");
	eventInfoRowsTable = new EventsInfoTable(subset3);
	eventInfoRowsTable
		.setName(this
			.getTableName(STUDENT_PORTFOLIO_TABLE_RESOURCE + ".eventInfoRowsTable.name"));

	// the table to display the students grades
	CustomTableModelSubset subset4 = new StudentGradesModelSubset(mainSorterPortfolioModel,
		numberOfClassEventInfoRows, false, numberOfStudentsInfoColummns, false, 0, true, 1,
		true);
	subset4.setName("studentsGradesModel");
	studentsGradesTable = new StudentsGradesTable(this.mApp, subset4);
	studentsGradesTable.setName(this
		.getTableName(STUDENT_PORTFOLIO_TABLE_RESOURCE + ".studentsGradesTable.name"));

	// add the customized header to the student grades table
	studentsGradesTable.setCustomHeaderViewPort(eventInfoRowsTable);

	// set background
	studentsGradesTable.setViewPortBGColor(VIEWPORTS_BG_COLOR);

	studentsGradesTable.setShowHorizontalLines(false);

	// set grid color
	studentsGradesTable.setGridColor(PORTFOLIO_HEADER_LINE_COLOR);
	eventInfoRowsTable.setGridColor(PORTFOLIO_HEADER_LINE_COLOR);

	eventInfoRowsTable.setBackground(PORTFOLIO_BCKGND_LIGHT_GREY);

	//
	// set the cell renderers for the table with the names
	//
	studentsInfoTable.setTextAlignment(SwingConstants.LEFT);
	studentsInfoHeaderTable.setTextAlignment(SwingConstants.LEFT);
	studentsInfoHeaderTable.setBackground(PORTFOLIO_BCKGND_LIGHT_GREY);

	// set grid color
	studentsInfoHeaderTable.setGridColor(PORTFOLIO_HEADER_LINE_COLOR);

	// build the paneled scroll pane
	studentsGradesPanel = new AngledHeaderTextTablePanel(studentsGradesTable);

	// add the header lines colors
	studentsGradesPanel.setHeaderBgColor(PORTFOLIO_BCKGND_DARK_GREY);
	studentsGradesPanel.setHeaderLineColor(PORTFOLIO_HEADER_LINE_COLOR);

	// set viewport background color
	studentsGradesPanel.getScrollPane().getViewport().setBackground(VIEWPORTS_BG_COLOR);
	studentsGradesPanel.getScrollPane().setRowHeader(rowViewPort);
	studentsGradesPanel.setContinuousLayout(true);
	studentsGradesPanel.setDividerSize(3);
	studentsGradesPanel.setOneTouchExpandable(false);

	/*
	 * The studentsGradesPanel vertical scroll bar is never shown; its
	 * values follow the average table viewport, which does the vertical
	 * scrolling for all rows.
	 */
	studentsGradesPanel.getScrollPane().setVerticalScrollBarPolicy(
		ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

	studentsGradesPanel.setHeaderName(getTableName(STUDENT_PORTFOLIO_TABLE_RESOURCE
		+ ".angledTextTable.header.name"));

	// the table to display the students grades
	CustomTableModelSubset subset5 = new AverageCustomTableModelSubset(mainSorterPortfolioModel,
		numberOfClassEventInfoRows, false, 1, true, 0, true, 0, true);
	subset5.setName("AverageModel");
	CustomTableModelSubset subset6 = new AverageCustomTableModelSubset(mainSorterPortfolioModel,
		0, false, 1, true, numberOfClassEventInfoRows - 1, false, 0, true);
	subset6.setName("AverageHeaderModel");
	averageHeaderTable = new EventsInfoTable(subset6);
	averageHeaderTable.setName(this
		.getTableName(STUDENT_PORTFOLIO_TABLE_RESOURCE + ".AverageHeaderTable.name"));
	averageHeaderTable.setBorder(headerLineBorder);
	averageHeaderTable.setCellSelectionEnabled(false);
	averageHeaderTable.setBackground(PORTFOLIO_BCKGND_LIGHT_GREY);
	averageHeaderTable.setGridColor(PORTFOLIO_HEADER_LINE_COLOR);

	// don't show tooltip for Average column. See PortfolioTable
	ToolTipManager.sharedInstance().unregisterComponent(averageHeaderTable);
	averageTable = new StudentsGradesTable(this.mApp, subset5);
	averageTable.setName(this
		.getTableName(STUDENT_PORTFOLIO_TABLE_RESOURCE + ".AverageTable.name"));

	// add the customized header to the student grades table
	averageTable.setCustomHeaderViewPort(averageHeaderTable);

	// set background
	averageTable.setViewPortBGColor(VIEWPORTS_BG_COLOR);
	// Keeps the average table at least one event column wide.
	averageTable.setMinimumSize(new Dimension(eventColumnWidth, averageTable.getMinimumSize().height));

	averageTable.setCellSelectionEnabled(false);

	averageTable.setShowGrid(false);

	rightAngledSplitPane = new AngledHeaderTextTableFooterPanel(averageTable,
		(AngledTextTableHeader) studentsGradesTable.getTableHeader());
	rightAngledSplitPane.setHeaderName(getTableName(STUDENT_PORTFOLIO_TABLE_RESOURCE
		+ ".angledTextTable.header.right.name"));
	// add the header lines colors
	rightAngledSplitPane.setHeaderBgColor(PORTFOLIO_BCKGND_DARK_GREY);
	rightAngledSplitPane.setHeaderLineColor(PORTFOLIO_HEADER_LINE_COLOR);
	rightAngledSplitPane.setContinuousLayout(true);
	rightAngledSplitPane.setDividerSize(3);
	rightAngledSplitPane.getScrollPane().setBorder(null);
	rightAngledSplitPane.setOneTouchExpandable(false);
	
	// set viewport background color
	rightAngledSplitPane.getScrollPane().getViewport().setBackground(VIEWPORTS_BG_COLOR);
	
	// This pane has no horizontal scroll bar. The filler added in componentShown below gives it
	// the same bottom edge as the grades pane when the grades horizontal scroll bar shows.
	rightAngledSplitPane.getScrollPane().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

	rightAngledSplitPane.addPropertyChangeListener(new PropertyChangeListener()
	{

	    @Override
	    public void propertyChange(PropertyChangeEvent evt)
	    {
		// Forwards divider moves to the grades panel so both angled headers keep the same height.
		// Each pane echoes the move back to the other, but JSplitPane fires no change when the
		// location is unchanged, so the echo stops after one round.
		if (evt.getPropertyName() == JSplitPane.DIVIDER_LOCATION_PROPERTY)
		{
		    studentsGradesPanel.setDividerLocation(Integer.parseInt(evt.getNewValue()
			    .toString()));
		}
	    }
	});

	rightAngledSplitPane.getScrollPane().getViewport().addChangeListener(new ChangeListener()
	{
	    public void stateChanged(ChangeEvent e)
	    {
		// keep the grades scroll bar in sync with the average table viewport
		JViewport viewport = (JViewport) e.getSource();
		int extent = viewport.getExtentSize().height;
		int max = viewport.getViewSize().height;
		// Clamps the position into 0 to max - extent. Example: view height 600, extent 200 and
		// position y 450 give value 400. A view shorter than the extent gives a negative max -
		// extent, so the value becomes 0.
		int value = Math.max(0, Math.min(viewport.getViewPosition().y, max - extent));

		// The grades vertical scroll bar is never shown. Setting its values here still moves the
		// grades viewport to the average table's y, which makes the average pane the one vertical
		// scroller for all rows.
		studentsGradesPanel.getScrollPane().getVerticalScrollBar().setValues(value, extent, 0, max);
	    }

	});

	// add the listener to the divider to update the panel displaying the
	// student's grades north top component divider location
	studentsGradesPanel.addPropertyChangeListener(new PropertyChangeListener()
	{
	    public void propertyChange(java.beans.PropertyChangeEvent evt)
	    {
		if (evt.getPropertyName().equals(JSplitPane.DIVIDER_LOCATION_PROPERTY))
		{
		    rightAngledSplitPane.setDividerLocation(((Integer) evt.getNewValue()));
		}
	    }
	});

	leftSplitPane = new SyncSplitPane(studentsGradesPanel);
	leftSplitPane.setContinuousLayout(true);
	leftSplitPane.setDividerSize(3);
	leftSplitPane.setOneTouchExpandable(false);

	final JPanel leftPanel = new JPanel(new BorderLayout());
	leftPanel.add(studentsInfoHeaderTable, BorderLayout.NORTH);
	// Adding the row header viewport to leftPanel takes it out of the scroll pane's container,
	// since an AWT component has only one parent. From here on, leftPanel lays out the names
	// column, while the scroll pane still returns it from getRowHeader.
	leftPanel.add(studentsGradesPanel.getScrollPane().getRowHeader(), BorderLayout.CENTER);
	// add the listener to the scrollbar of the students panel to
	// synchronize names and portfolio displays
	studentsGradesPanel.getScrollPane().getRowHeader().addChangeListener(new ChangeListener() {

	    // Captured when the listener is created, so these must be the viewports already installed
	    // by now.
	    JViewport mainView = studentsGradesPanel.getScrollPane().getViewport();

	    JViewport footerView = rightAngledSplitPane.getScrollPane().getViewport();

	    public void stateChanged(ChangeEvent e)
	    {

		JViewport namesTableViewPort = ((JViewport) e.getSource());
		// get the scroller view
		Point namesTableViewPos = namesTableViewPort.getViewPosition();

		Point scrollPaneViewPos = mainView.getViewPosition();
		// change the scroller view position to have the same y as the
		// student's panel
		if (namesTableViewPos.y != scrollPaneViewPos.y)
		{

		    // The y test above skips setting a position that is already equal, so the viewport
		    // listeners do not keep firing at each other.
		    scrollPaneViewPos.y = namesTableViewPos.y;
		    mainView.setViewPosition(scrollPaneViewPos);

		    // change the average table scrolling to be
		    // synchronized with the
		    // student
		    // grades table
		    footerView.getViewPosition().y = namesTableViewPos.y;
		    // The footer gets the grades position, which now has the names y.
		    footerView.setViewPosition(scrollPaneViewPos);
			
		}
	    }
	});

	studentsGradesPanel.getScrollPane().getViewport().addChangeListener(new ChangeListener()
	{
	    JViewport footerView = rightAngledSplitPane.getScrollPane().getViewport();

	    public void stateChanged(ChangeEvent e)
	    {

		JViewport namesTableViewPort = ((JViewport) e.getSource());
		// get the scroller view
		Point namesTableViewPos = namesTableViewPort.getViewPosition();

		Point footerViewPort = footerView.getViewPosition();

		// change the footer scrolling to be synchronized with the
		// student grades table
		if (footerViewPort.y != namesTableViewPos.y)
		{
		    // change the scroller view position to have the same y as
		    // the
		    // student's panel
		    footerViewPort.y = namesTableViewPos.y;
		    // The footer takes the whole grades position, x included. Its horizontal scroll bar is
		    // never shown.
		    footerView.setViewPosition(namesTableViewPos);
		}

		// Repainted on every grades viewport change, scrolling included, so the footer header
		// follows.
		StudentPortfolioTable.this.averageTable.getTableHeader().repaint();

	    }
	});

	// add the mouse wheel listener to studentsInfoTable to get mouse wheel
	// events for scrolling
	studentsInfoTable.addMouseWheelListener(new MouseWheelListener()
	{
	    public void mouseWheelMoved(MouseWheelEvent evt)
	    {
		// The wheel over the names column is handed to the average table's scroll pane, which does
		// the vertical scrolling; the viewport listeners then move the other views.
		MouseWheelListener mListeners[] = rightAngledSplitPane.getScrollPane()
			.getMouseWheelListeners();
		for (int i = 0; i < mListeners.length; i++)
		{
		    mListeners[i].mouseWheelMoved(evt);
		}
	    }
	});

	// The grades pane does not scroll itself on the wheel. Its wheel events go through the average
	// pane and are consumed below so nothing else handles them.
	studentsGradesPanel.getScrollPane().setWheelScrollingEnabled(false);
	studentsGradesPanel.getScrollPane().addMouseWheelListener(new MouseWheelListener()
	{
	    public void mouseWheelMoved(MouseWheelEvent evt)
	    {
		MouseWheelListener mListeners[] = rightAngledSplitPane.getScrollPane()
			.getMouseWheelListeners();
		for (int i = 0; i < mListeners.length; i++)
		{
		    mListeners[i].mouseWheelMoved(evt);
		}
		evt.consume();
	    }
	});

	studentsInfoTable.getSelectionModel().addListSelectionListener(
		new TableRowAndColumnSelectionListener()
		{
		    /**
		     * {@inheritDoc}
		     */
		    public void valueChanged(ListSelectionEvent e)
		    {
                // The lead index is read before clearUnselectedTables changes the other tables.
                int leadSelectionIndex =((DefaultListSelectionModel)e.getSource()).getLeadSelectionIndex();

                clearUnselectedTables();
			// An empty names selection only clears the other tables. Otherwise the same row is
			// selected as a whole row in the grades and average tables.
			if (!((DefaultListSelectionModel) e.getSource()).isSelectionEmpty())
			{
			    // need to set the RowSelectionOnly to match the
			    // studentsInfoTable selection
			    studentsGradesTable.setSingleRowSelectionMode();
			    studentsGradesTable.selectRow(leadSelectionIndex);
			    averageTable.setSingleRowSelectionMode();
			    averageTable.selectRow(leadSelectionIndex);
			}
		    }

		});

	studentsGradesPanel.getScrollPane().getHorizontalScrollBar()
		.addComponentListener(new ComponentAdapter()
		{

		    // One filler for each side, created once and reused across show and hide.
		    private JPanel dummyComponent = new JPanel();

		    private JPanel dummypanel = new JPanel();

		    public void componentResized(ComponentEvent e)
		    {
			// A resize of a visible scroll bar whose filler is not yet in place is treated as a
			// missed componentShown.
			if (null == dummyComponent.getParent()
				&& ((Component) e.getSource()).isVisible())
			{
			    componentShown(e);
			}
		    }

		    public void componentHidden(ComponentEvent e)
		    {
			leftPanel.remove(dummyComponent);
			leftPanel.validate();
			leftPanel.repaint();
			// remove the filler from the average table panel
			((JPanel) rightAngledSplitPane.getBottomComponent()).remove(dummypanel);
			((JPanel) rightAngledSplitPane.getBottomComponent()).validate();
			((JPanel) rightAngledSplitPane.getBottomComponent()).repaint();
		    }

		    public void componentShown(ComponentEvent e)
		    {
			// Only the height matters, since in BorderLayout.SOUTH the width follows the panel.
			// The filler keeps the names column and the average column ending where the grades
			// table ends above its horizontal scroll bar.
			dummyComponent.setPreferredSize(new Dimension(dummyComponent.getWidth(),
				((Component) e.getSource()).getHeight()));
			leftPanel.add(dummyComponent, BorderLayout.SOUTH);
			leftPanel.repaint();

			// add a filler as high as the scroll bar to the average
			// table panel
			dummypanel.setPreferredSize(new Dimension(dummypanel.getWidth(),
				((Component) e.getSource()).getHeight()));
			((JPanel) rightAngledSplitPane.getBottomComponent()).add(dummypanel,
				BorderLayout.SOUTH);
			// Deferred so the divider is computed after the filler additions have been laid out.
			SwingUtilities.invokeLater(new Runnable()
			{

			    public void run()
			    {
				StudentPortfolioTable.this.validate();
				StudentPortfolioTable.this.adjustRightPortfolioPanelDividerLocation();
				StudentPortfolioTable.this.repaint();
			    }

			});

		    }

		});
	studentsGradesTable.addComponentListener(new ComponentAdapter()
	{
	    public void componentResized(ComponentEvent e)
	    {
		// A 0x0 preferred size on the header viewport means the custom column header is not set up
		// yet. The cast requires eventInfoRowsTable to sit directly in a JViewport.
		if (((JViewport) eventInfoRowsTable.getParent()).getPreferredSize().equals(new Dimension(
			0, 0)))
		{
		    studentsGradesTable.configureEnclosingScrollPane();
		    studentsGradesPanel.invalidate();
		}
		else
		{
		    adjustRightPortfolioPanelDividerLocation();
		}

	    }

	});

	averageTable.addComponentListener(new ComponentAdapter()
	{
	    public void componentResized(ComponentEvent e)
	    {
		StudentsGradesTable averageTable = (StudentsGradesTable) e.getSource();
		// Same check for the average table, whose parent's parent must be the JScrollPane.
		if (((JScrollPane) averageTable.getParent().getParent()).getColumnHeader()
			.getPreferredSize().equals(new Dimension(0, 0)))
		{
		    averageTable.configureEnclosingScrollPane();
		    rightAngledSplitPane.invalidate();
		}

	    }

	    public void componentShown(ComponentEvent e)
	    {
		adjustRightPortfolioPanelDividerLocation();
	    } 

	});

	studentsGradesPanel.getScrollPane().setBorder(new EmptyBorder(0, 0, 0, 0));
	leftPanel.setBorder(studentsGradesPanel.getScrollPane().getBorder());
	// configure the split pane

	// set the components in the split pane
	// north left component
	leftSplitPane.setTopComponent(studentsInfoHeaderTable.getTableHeader());

	// bottom left component
	leftSplitPane.setBottomComponent(leftPanel);

	studentsGradesPanel.setMaxDividerLocation(PORTFOLIO_HEADER_MAX_HEIGHT);
	studentsGradesPanel.setMinDividerLocation(PORTFOLIO_HEADER_MIN_HEIGHT);
	rightAngledSplitPane.setMaxDividerLocation(PORTFOLIO_HEADER_MAX_HEIGHT);
	rightAngledSplitPane.setMinDividerLocation(PORTFOLIO_HEADER_MIN_HEIGHT);
	studentsGradesPanel.setMinimumSize(new Dimension(eventColumnWidth, 0));
	// 16 pixels are added when the average pane's vertical scroll bar is visible.
	rightAngledSplitPane.setMinimumSize(new Dimension(eventColumnWidth
		+ (rightAngledSplitPane.getScrollPane().getVerticalScrollBar().isVisible() ? 16 : 0),
		0));

	leftSplitPane.setMaxDividerLocation(PORTFOLIO_HEADER_MAX_HEIGHT);
	leftSplitPane.setMinDividerLocation(PORTFOLIO_HEADER_MIN_HEIGHT);

	rightportfolioPanel = new CustomMaxMinDivderLocationSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	// The grades side never gets narrower than one event column.
	rightportfolioPanel.setMinDividerLocation(eventColumnWidth);
	rightportfolioPanel.setLeftComponent(studentsGradesPanel);
	rightportfolioPanel.setRightComponent(rightAngledSplitPane);
	rightportfolioPanel.setContinuousLayout(true);
	// With zero divider size this split has no handle to drag; its location is set by
	// adjustRightPortfolioPanelDividerLocation.
	rightportfolioPanel.setDividerSize(0);

	rightportfolioPanel.setDividerLocation(studentsGradesTable.getPreferredSize().width);
	rightportfolioPanel.addComponentListener(new ComponentAdapter()
	{
	    public void componentResized(ComponentEvent e)
	    {
		adjustRightPortfolioPanelDividerLocation();
	    }

	    public void componentShown(ComponentEvent e)
	    {
		adjustRightPortfolioPanelDividerLocation();
	    }

	});

	// build the horizontal split pane to display the portfolio
	portfolioPanel = new CustomMaxMinDivderLocationSplitPane(
		JSplitPane.HORIZONTAL_SPLIT);
	portfolioPanel.setMinDividerLocation(STUDENT_COLUMN_MIN_WIDTH);
	// add the components to the split pane
	// right component
	portfolioPanel.setRightComponent(rightportfolioPanel);
	// left component
	portfolioPanel.setLeftComponent(leftSplitPane);

	portfolioPanel.setContinuousLayout(true);
	portfolioPanel.setDividerSize(2);
	// The names column starts at 150 pixels, with 100 set as its minimum above.
	portfolioPanel.setDividerLocation(STUDENT_COLUMN_DEFAULT_WIDTH);
	portfolioPanel.setOneTouchExpandable(false);

	// let the cell editor take the focus on key strokes
	studentsGradesTable.setSurrendersFocusOnKeystroke(true);

	// add the column header to the main sorted portfolio table model
	mainSorterPortfolioModel.setFixedHeader(studentsInfoHeaderTable.getTableHeader());
	mainSorterPortfolioModel
		.setAngledTextTableHeader((AngledTextTableHeader) studentsGradesTable.getTableHeader());
	mainSorterPortfolioModel
		.setAngledTextTableFooterHeader((AngledTextTableFooterHeader) averageTable
			.getTableHeader());

	// bind the keyboard actions
	setupStudentsGradesTableActions();
	// Both bind actions to the tables built above, so they must run after those tables exist.
	setupEventInfoTableActions();

	// add the listeners
	setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager()
		.getSubscribers("portfolio"));

	// These are the default modes that clearStudentsGradeTable and ClearPortfolioSelectionAction
	// restore: multiple cells for the grades tables and single cell for the header tables.
	studentsGradesTable.setMultipleCellSelectionMode();
	eventInfoRowsTable.setSingleCellSelectionMode();

	averageTable.setMultipleCellSelectionMode();
	averageHeaderTable.setSingleCellSelectionMode();
	studentsInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	studentsInfoHeaderTable.setCellSelectionEnabled(false);

	add(portfolioPanel);
	// Runs the first period update: divider, header position and saved sort order.
	classPeriodSelectionChanged(classPeriod);
    }

    public void adjustRightPortfolioPanelDividerLocation()
    {

	// getBorderInsets(null) relies on a border that ignores its component, as the EmptyBorder set
	// in the constructor does.
	Insets insets = studentsGradesPanel.getScrollPane().getBorder().getBorderInsets(null);

	int border = insets.right + insets.left;
	int AVERAGE_TABLE_MARGIN = 0;

	// With no average column or header, the margin stays 0 and the grades table may take the whole
	// width.
	if (averageTable.getColumnCount() > 0 && averageTable.getTableHeader() != null)
	{
	    AVERAGE_TABLE_MARGIN = ((AngledTextTableHeader)averageTable.getTableHeader())

		    .getPreferredWidthForColumn(0);
		// A first average column with zero preferred width falls back to eventColumnWidth. The
		// extra pixel below is added in both cases.
		if(AVERAGE_TABLE_MARGIN == 0){
			AVERAGE_TABLE_MARGIN = eventColumnWidth;
		}
	    AVERAGE_TABLE_MARGIN = AVERAGE_TABLE_MARGIN + 1;
	}

	final int TABLE_MARGIN = AVERAGE_TABLE_MARGIN;

	// Example: grades preferred width 500, border 0 and margin 76 (75 + 1). An 800-pixel panel
	// puts the divider at 500. A 400-pixel panel cannot fit both, so the divider goes to 324 and
	// the average column keeps its 76 pixels.
	if (rightportfolioPanel.getSize().width >= studentsGradesTable.getPreferredSize().width
		+ border + TABLE_MARGIN)
	{
	    rightportfolioPanel.setDividerLocation(studentsGradesTable.getPreferredSize().width
		    + border);
	}
	else
	{
	    rightportfolioPanel.setDividerLocation(rightportfolioPanel.getSize().width
		    - TABLE_MARGIN);
	}

    }

    /**
     * Selects the column <code>workingColumn</code> of the main portfolio
     * table in the grades table or, for the last column, in the average
     * table. Nothing is done if the column has no counterpart there or is
     * already the only selected column.
     * 
     * @param workingColumn
     *            the <code>workingColumn</code>.
     */
    public void selectColumn(int workingColumn)
    {
	// Every main column except the last maps to the grades table, and the last maps to the average
	// table. Example: 1 info column and 5 item groups give main columns 1 to 5 → grades columns 0
	// to 4, and main column 6 → average column 0.
	int modelColumn = -1;
	EventsInfoTable infoTable;
	StudentsGradesTable gradesTable;
	if (workingColumn < mainPortfolioModel.getColumnCount() - 1)
	{
	    modelColumn = fromMainTableColumToStudentsGradesTableColumn(workingColumn);
	    gradesTable = studentsGradesTable;
	    infoTable = eventInfoRowsTable;
	}
	else
	{
	    modelColumn = fromMainTableColumnToAverageTableColumn(workingColumn);
	    gradesTable = averageTable;
	    infoTable = averageHeaderTable;
	}

	if (modelColumn != EMPTY_COLUMN_ID)
	{
	    // do not fire event spuriously
	    if (!gradesTable.isSingleColumnSelectionModeEnabled()
		    || (modelColumn != gradesTable.getSelectedColumn()))
	    {
		// Focus moves to the header table unless one of the grades tables already has it; in that
		// case the target grades table takes focus.
		if (!studentsGradesTable.hasFocus() && !averageTable.hasFocus())
		{
		    infoTable.requestFocus();
		}
		else
		{
		    gradesTable.requestFocus();
		}

		// The master flag is set only for the duration of this call. Selection listeners that test
		// isMaster therefore treat the change as coming from gradesTable and clear the other
		// tables accordingly.
		gradesTable.setIsMaster(true);
		gradesTable.selectColumn(modelColumn);
		gradesTable.setIsMaster(false);

	    }
	}
    }

    /**
     * Sorts the column at <code>workingColumn</code> with the
     * <code>sortingOrder</code> sorting direction and restores the current
     * column or cell selection.
     * 
     * @param workingColumn
     *            the working column
     * @param sortingOrder
     *            the sorting order
     */
    public void sortColumn(int workingColumn, int sortingOrder)
    {
	// Only -1, 0 and 1 are accepted as sort orders, and a negative column is ignored.
	if (workingColumn < 0 || !(sortingOrder == 1
		|| sortingOrder == -1 || sortingOrder == 0))
	{
	    return;
	}

	PortfolioSelection selection = currentSelection;

	if (selection instanceof EmptyPortfolioTableSelection)
	{
	    // nothing to sort for an empty selection
	    return;
	}

	// because the model is sorted while the table is not
	int[] selectedRows = selection.getSelectedRows();
	// The selected rows are main table view rows. They are turned into model indices before the
	// sort so they can be found again after the rows move, and turned back into view rows below.
	for (int index = 0; index < selectedRows.length; ++index)
	{
	    selectedRows[index] = mainSorterPortfolioModel.modelIndex(selectedRows[index]);
	}

	mainSorterPortfolioModel.setSortingStatus(workingColumn, sortingOrder);

	final int innerWorkingColumn = fromMainTableColumToStudentsGradesTableColumn(workingColumn);
	if (selection instanceof PortfolioTableColumnSelection)
	{
	    selectColumn(workingColumn);
	}
	else if (selection instanceof PortfolioTableCellSelection)
	{
	    // we don't clear the currently selected rows or columns since the
	    // user may
	    // have done a ctrl-click and have other cells selected as well.
	    studentsGradesTable.addColumnSelectionInterval(innerWorkingColumn, innerWorkingColumn);
	    eventInfoRowsTable.addColumnSelectionInterval(innerWorkingColumn, innerWorkingColumn);

	    for (int i = 0; i < selectedRows.length; i++)
	    {
		selectedRows[i] = mainSorterPortfolioModel.modelToView(selectedRows[i]);
	    }

	    for (int selectedRow : selectedRows)
	    {
		// Row 0 of the grades table is main row numberOfClassEventInfoRows.
		int row = fromMainTableRowToStudentsGradesTableRow(selectedRow);
		studentsGradesTable.addRowSelectionInterval(row, row);
	    }
	    if (((PortfolioTableCellSelection) selection).isActionsCellSelected())
	    {
		// Row 0 of the event info table is the actions row, re-selected when the selection had it.
		eventInfoRowsTable.addRowSelectionInterval(0, 0);
	    }

	}
    }

    /**
     * Edits the cell at <code>workingColumn</code> at selected row.
     * 
     * @param selectedRow
     *            the selected row
     * @param workingColumn
     *            the working column
     */
    public void editCell(int selectedRow, int workingColumn)
    {
	int trueRow = selectedRow;
	int trueColumn = workingColumn;

	trueRow = fromMainTableRowToStudentsGradesTableRow(trueRow);
	trueColumn = fromMainTableColumToStudentsGradesTableColumn(trueColumn);
	if (studentsGradesTable.editCellAt(trueRow, trueColumn))
	{
	    Component editorComponent = studentsGradesTable.getEditorComponent();
	    editorComponent.requestFocus();
	}
    }

    /**
     * Returns the column in the main portfolio table given the working column
     * in <code>studentsGradesTable</code>.
     * 
     * @param studentsGradesTableWorkingColumn
     *            the working column in <code>studentsGradesTable</code>.
     * @return the column in the main portfolio table given the working column
     *         in <code>studentsGradesTable</code>.
     */
    int fromStudentsGradesTableColumnToMainTableColum(int studentsGradesTableWorkingColumn)
    {
	int result = EMPTY_COLUMN_ID;
	if (studentsGradesTableWorkingColumn >= 0)
	{
	    // Example: with 1 info column, grades column 3 → main column 4. Any negative input gives
	    // EMPTY_COLUMN_ID.
	    result = studentsGradesTableWorkingColumn
		    + mainPortfolioModel.getNumberOfStudentsInfoColummns();
	}

	return result;
    }

    /**
     * Returns the column in the main portfolio table given the working column
     * in <code>averageTable</code>.
     * 
     * @param averageGradesTableWorkingColumn
     *            the working column in <code>averageTable</code>.
     * @return the column in the main portfolio table given the working column
     *         in <code>averageTable</code>.
     */
    int fromAverageTableColumnToMainTableColum(int averageGradesTableWorkingColumn)
    {
	int result = EMPTY_COLUMN_ID;
	if (averageGradesTableWorkingColumn >= 0)
	{
	    // Example: with 1 info column and 5 item groups, average column 0 → main column 6.
	    result = averageGradesTableWorkingColumn
		    + mainPortfolioModel.getNumberOfStudentsInfoColummns()
		    + mainPortfolioModel.getPortfolioItemGroups().size();
	}

	return result;
    }

    /**
     * Returns the row in the main portfolio table given the working row in
     * <code>studentsGradesTable</code>.
     * 
     * @param studentsGradesTableWorkingRow
     *            the working row in <code>studentsGradesTable</code>.
     * @return the row in the main portfolio table given the working row in
     *         <code>studentsGradesTable</code>.
     */
    private int fromGradesTableRowToMainTableRow(int studentsGradesTableWorkingRow)
    {
	int result = EMPTY_COLUMN_ID;
	if (studentsGradesTableWorkingRow >= 0)
	{
	    // Example: with 2 event info rows, grades row 0 → main row 2. Negative rows give
	    // EMPTY_COLUMN_ID too.
	    result = studentsGradesTableWorkingRow
		    + mainPortfolioModel.getNumberOfClassEventInfoRows();
	}

	return result;
    }

    /**
     * Returns the column in the <code>studentsGradesTable</code> given the
     * working column in the main portfolio table.
     * 
     * @param mainTableWorkingColumn
     *            the working column in the main portfolio table.
     * @return the column in the <code>studentsGradesTable</code> given the working
     *         column in the main portfolio table.
     */
    int fromMainTableColumToStudentsGradesTableColumn(int mainTableWorkingColumn)
    {
	int result = EMPTY_COLUMN_ID;
	if (mainTableWorkingColumn >= mainPortfolioModel.getNumberOfStudentsInfoColummns())
	{
	    // Students info columns give EMPTY_COLUMN_ID. Example: with 1 info column, main column 4 →
	    // grades column 3.
	    result = mainTableWorkingColumn
		    - mainPortfolioModel.getNumberOfStudentsInfoColummns();
	}

	return result;
    }

    /**
     * Returns the column in the <code>averageTable</code> given the working
     * column in the main portfolio table.
     * 
     * @param mainTableWorkingColumn
     *            the working column in the main portfolio table.
     * @return the column in the <code>averageTable</code> given the working column
     *         in the main portfolio table.
     */
    int fromMainTableColumnToAverageTableColumn(int mainTableWorkingColumn)
    {
	int result = EMPTY_COLUMN_ID;
	if (mainTableWorkingColumn >= mainPortfolioModel.getNumberOfStudentsInfoColummns())
	{
	    // Example: with 1 info column and 5 item groups, main column 6 → average column 0. Only
	    // main columns at or past info plus groups give a non-negative result.
	    result = mainTableWorkingColumn
		    - (mainPortfolioModel.getNumberOfStudentsInfoColummns() + mainPortfolioModel
			    .getPortfolioItemGroups().size());
	}

	return result;
    }

    /**
     * Returns the row in the <code>studentsGradesTable</code> given the working
     * row in the main portfolio table.
     * 
     * @param mainTableWorkingRow
     *            the working row in the main portfolio table.
     * @return the row in the <code>studentsGradesTable</code> given the working
     *         row in the main portfolio table.
     */
    private int fromMainTableRowToStudentsGradesTableRow(int mainTableWorkingRow)
    {
	int result = EMPTY_COLUMN_ID;
	if (mainTableWorkingRow >= mainPortfolioModel.getNumberOfClassEventInfoRows())
	{
	    // Event info rows give EMPTY_COLUMN_ID. Example: with 2 event info rows, main row 5 →
	    // grades row 3.
	    result = mainTableWorkingRow - mainPortfolioModel.getNumberOfClassEventInfoRows();
	}

	return result;
    }

    /**
     * Maps, in place, each row of <code>studentsGradesTable</code> in
     * <code>workingRows</code> to a row in the main portfolio table.
     * 
     * @param workingRows
     *            the working rows array.
     * @return <code>workingRows</code> with each element mapped to a row in
     *         the main portfolio table.
     */
    private int[] fromGradesTableRowsToMainTableRows(int[] workingRows)
    {
	// Overwrites the caller's array. Callers here pass the fresh arrays returned by
	// getSelectedRows.
	for (int index = 0; index < workingRows.length; ++index)
	{
	    workingRows[index] = this.fromGradesTableRowToMainTableRow(workingRows[index]);
	}

	return workingRows;
    }

    /**
     * Sets the events columns width to the width required for displaying the
     * default text.
     */
    private void updateStudentsGradresDefaultColumnWidth()
    {
	// create a portfolio table with the students grades model to calculate
	// the width required for the text displaying the default text
	PortfolioTable fakePortfolioTable = new PortfolioTable(mainPortfolioModel);
	// the width is the width required for displaying the default text
	eventColumnWidth = fakePortfolioTable.getFontMetrics(fakePortfolioTable.getFont())
		.stringWidth(" OO-OO ");
	// free the PortfolioTable object
	fakePortfolioTable = null;
    }

    public void selectionChanged(SelectionEvent event)
    {
	classPeriodSelectionChanged(event.getSelectionManager().getSelectedClassPeriod());
	return;
    }

    /*
     * Event handler for class period changes.
     */

    private void classPeriodSelectionChanged(ClassPeriod classPeriod)
    {
	// must be exactly the same object
	if (this.classPeriod != classPeriod)
	{
	    // The test above compares identity, so an equal but distinct period object still triggers
	    // the update. A null period while the field is also null updates nothing.
	    this.classPeriod = classPeriod;
	    adjustRightPortfolioPanelDividerLocation();
	    updateHeaderPositionAndListener();
	    updatePortfolioSortStatusListener();

	}

	return;
    }

    /*
     * Updates the portfolio sort status.
     */
    private void updatePortfolioSortStatusListener()
    {
	if (null == this.portfolioSortStatusChangedListener)
	{
	    // Created at the first period change. setupListeners also creates it when no period was
	    // selected before.
	    portfolioSortStatusChangedListener = new MyPortfolioSortStatusChangedListener(
		    this.classPeriod, this.propertyManager);
	}
	else
	{
	    this.portfolioSortStatusChangedListener.setClassPeriod(this.classPeriod);
	}

	updateSortStatus();
    }

    /*
     * Updates the portfolio status.
     */
    private void updateSortStatus()
    {
	// detach the listener to prevent changing the sort order for the
	// selected column
	PortfolioTableSorter.removePortfolioSortStatusChangedListener(this.portfolioSortStatusChangedListener);

	// add a sort status for the name column
	int column = COL_NAME;
	int sortDirective = 1;
	// Without a period or a property manager, the name column is sorted with order 1.
	if ((null != classPeriod) && (null != propertyManager))
	{
	    for (int index = 0; index < mainSorterPortfolioModel.getColumnCount(); index++)
	    {
		String sortDirectiveKey = getColumnSortDirectivePropertyKey(index);
		String mVal = propertyManager.getClassProperty(classPeriod, sortDirectiveKey);
		if (mVal != null)
		{
		    try
		    {
			sortDirective = Integer.parseInt(mVal);
			// The first column with a stored non-zero order wins, and the search stops there. If
			// none is non-zero, the name column gets the last value parsed, which is 0 when a 0
			// was stored, or 1 when nothing readable is stored.
			if (sortDirective != 0)
			{
			    column = index;
			    break;
			}
		    }
		    catch (Exception ex)
		    {
			// ignore an unreadable sort directive
			LOGGER.log(Level.WARNING, ex.getMessage(), ex);
		    }
		}

	    }
	}

	// The listener is detached while the stored order is applied, so restoring it does not write
	// it back. It is called once by hand next and re-attached after.
	mainSorterPortfolioModel.setSortingStatus(column, sortDirective);
	portfolioSortStatusChangedListener.sortStatusChanged(mainSorterPortfolioModel);

	PortfolioTableSorter.addPortfolioSortStatusChangedListener(this.portfolioSortStatusChangedListener);
	return;
    }

    /*
     * Updates the portfolio header size and location listener.
     */
    private void updateHeaderPositionAndListener()
    {
	if (null == headerLocationListener)
	{
	    headerLocationListener = new HeaderLocationListener(classPeriod, propertyManager);
	}
	else
	{
	    headerLocationListener.setClassPeriod(classPeriod);
	}

	// add the listener to the divider location so that we can save the new
	// divider location in the property manager
	studentsGradesPanel.removePropertyChangeListener(headerLocationListener);
	// Removing before adding keeps a single registration across repeated period changes.
	studentsGradesPanel.addPropertyChangeListener(headerLocationListener);

	setHeaderPosition();
	return;
    }

    /*
     * Sets the header position.
     */
    private void setHeaderPosition()
    {
	// Falls back to 90 pixels when there is no period, no stored value or an unreadable value.
	int dividerLocation = PORTFOLIO_HEADER_DEFAULT_HEIGHT;

	if (null != classPeriod)
	{
	    String newDividerLocation = propertyManager.getClassProperty(classPeriod,
		    PORTFOLIO_HEADER_LOCATION_KEY);
	    if (null != newDividerLocation)
	    {
		try
		{
		    dividerLocation = Integer.parseInt(newDividerLocation);
		}
		catch (Exception ex)
		{
		    // keep the default location for an unreadable value
		    LOGGER.log(Level.WARNING, ex.getMessage(), ex);
		}
	    }
	}

	studentsGradesPanel.setDividerLocation(dividerLocation);

	return;
    }

    private void setupStudentsGradesTableActions()
    {
	// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets the keys work while a child of the table, such as a
	// cell editor, has focus.
	InputMap inputMap = studentsGradesTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	ActionMap actionMap = studentsGradesTable.getActionMap();

	PortfolioBaseAbstractAction action = (PortfolioBaseAbstractAction) mApp.getActionManager()
		.getAction("action.portfolio.removePortfolioColumnItems");
	inputMap.put(KeyStroke.getKeyStroke("pressed DELETE"),
		"action.portfolio.removePortfolioColumnItems");
	actionMap.put("action.portfolio.removePortfolioColumnItems", action);

	// One instance is shared by the grades and average tables.
	ClearPortfolioSelectionAction clearSelAction = new ClearPortfolioSelectionAction();
	inputMap.put(KeyStroke.getKeyStroke("pressed ESCAPE"), "clearPortfolioSelectionAction");
	actionMap.put("clearPortfolioSelectionAction", clearSelAction);

	action = (PortfolioBaseAbstractAction) mApp.getActionManager().getAction(
		"action.portfolio.openForEditing");
	inputMap.put(KeyStroke.getKeyStroke("pressed ENTER"), "action.portfolio.openForEditing");
	actionMap.put("action.portfolio.openForEditing", action);

	// Ctrl/Command+A for mac select all cells
	PortfolioBaseAbstractAction selectAllAction = (PortfolioBaseAbstractAction) mApp.getActionManager()
		.getAction("action.portfolio.selectAll");
	ActionMap gradesActionMap = studentsGradesTable.getActionMap();
	inputMap.put(KeyStroke.getKeyStroke(NavPlatformManagement.getInstance().getCommandKeyName()
		+ " A"), "action.portfolio.selectAll");
	gradesActionMap.put("action.portfolio.selectAll", selectAllAction);

	// Bind clear and select all actions to average table
	inputMap = averageTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	actionMap = averageTable.getActionMap();
	inputMap.put(KeyStroke.getKeyStroke("pressed ESCAPE"), "clearPortfolioSelectionAction");
	actionMap.put("clearPortfolioSelectionAction", clearSelAction);

	inputMap.put(KeyStroke.getKeyStroke(NavPlatformManagement.getInstance().getCommandKeyName()
		+ " A"), "action.portfolio.selectAll");
	actionMap.put("action.portfolio.selectAll", selectAllAction);

    }

    private void setupEventInfoTableActions()
    {
	// Bind selection actions to the EventsInfoTable
	InputMap inputMap = eventInfoRowsTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	ActionMap actionMap = eventInfoRowsTable.getActionMap();

	ClearPortfolioSelectionAction clearSelAction = new ClearPortfolioSelectionAction();
	inputMap.put(KeyStroke.getKeyStroke("pressed ESCAPE"), "clearPortfolioSelectionAction");
	actionMap.put("clearPortfolioSelectionAction", clearSelAction);

	// Select-all on a header table selects the whole column under the selected header cell. The
	// source's master flag is cleared during the call and restored afterwards, so only the target
	// grades table counts as master inside selectColumn.
	PortfolioBaseAbstractAction selectAllAction = new PortfolioBaseAbstractAction()
	{

	    private static final long serialVersionUID = 1L;

	    public final void actionPerformed(ActionEvent event)
	    {
		EventsInfoTable source = (EventsInfoTable) event.getSource();
		int outerColumn = source.getSelectedColumn();
		boolean master = source.isMaster();
		source.setIsMaster(false);
		if (source.equals(eventInfoRowsTable))
		{
		    int innerColumn = fromStudentsGradesTableColumnToMainTableColum(outerColumn);
		    selectColumn(innerColumn);
		}
		else
		{
		    int innerColumn = fromAverageTableColumnToMainTableColum(outerColumn);
		    selectColumn(innerColumn);
		}
		source.setIsMaster(master);
	    }

	};

	inputMap.put(KeyStroke.getKeyStroke(NavPlatformManagement.getInstance().getCommandKeyName()
		+ " A"), "action.portfolio.selectAll");
	actionMap.put("action.portfolio.selectAll", selectAllAction);

	inputMap = averageHeaderTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	actionMap = averageHeaderTable.getActionMap();
	inputMap.put(KeyStroke.getKeyStroke(NavPlatformManagement.getInstance().getCommandKeyName()
		+ " A"), "action.portfolio.selectAll");
	actionMap.put("action.portfolio.selectAll", selectAllAction);

	inputMap.put(KeyStroke.getKeyStroke("pressed ESCAPE"), "clearPortfolioSelectionAction");
	actionMap.put("clearPortfolioSelectionAction", clearSelAction);

    }

    /*
     * Removes the model as a class queue history element listener.
     */
    public void removeCQHEListener()
    {
	// Pairs with reinstateCQHEListener. Each removal should be matched by one reinstate.
	ClassQueueHistoryElement.removeClassQueueHistoryElementListener(mainPortfolioModel);
	return;
    }

    /*
     * Adds the model as a class queue history element listener again.
     */
    public void reinstateCQHEListener()
    {
	ClassQueueHistoryElement.addClassQueueHistoryElementListener(mainPortfolioModel);
	return;
    }

    /**
     * The mouse, column model and selection listeners added to the tables here are not removed by
     * unRegisterListeners, so this should run once per instance.
     */
    private void setupListeners()
    {
	// add the model as a roster listener
	rosterModel.addRosterListener(mainPortfolioModel);

	// add the model as a name format listener
	NameFormatManager.addNameFormatListener(mainPortfolioModel);

	// add the model as a student selection listener
	NavCompLocator.getInstance().getAppSelectionManager().addSelectionListener(mainPortfolioModel);

	// add the model as a class queue history element listener
	ClassQueueHistoryElement.addClassQueueHistoryElementListener(mainPortfolioModel);

	// add the popup listener for the table
	studentsGradesTable.addMouseListener(new StudenstsGradesTableMouseListener());
	studentsGradesTable.getColumnModel().addColumnModelListener(
		new StudentsGradesSortColumnModelListener());
	studentsGradesTable.getTableHeader().addMouseListener((new AngledTextHeaderMouseListener()));

	averageTable.addMouseListener(new StudenstsGradesTableMouseListener());
	averageTable.getTableHeader().addMouseListener((new AngledTextHeaderMouseListener()));

	studentsInfoTable.getColumnModel().addColumnModelListener(
		new StudentsInfoSortColumnModelListener());

	// add the popup listener for the event info table
	eventInfoRowsTable.addMouseListener(new EventInfoTableTableMouseListener());
	averageHeaderTable.addMouseListener(new EventInfoTableTableMouseListener());
	eventInfoRowsTable.addKeyListener(new EventsInfoTableKeyListener());

	if (null == portfolioSortStatusChangedListener)
	{
	    portfolioSortStatusChangedListener = new MyPortfolioSortStatusChangedListener(classPeriod,
		    propertyManager);
	}
	// Removing before adding keeps the shared sort listener registered only once.
	PortfolioTableSorter.removePortfolioSortStatusChangedListener(this.portfolioSortStatusChangedListener);
	PortfolioTableSorter.addPortfolioSortStatusChangedListener(this.portfolioSortStatusChangedListener);

	PortfolioSorterMouseListener mouseListener = new PortfolioSorterMouseListener();

	// add the mouse sorter
	studentsInfoHeaderTable.getTableHeader().addMouseListener(mouseListener);
	studentsGradesTable.getTableHeader().addMouseListener(mouseListener);

	StudentsGradesTableRowAndColumnSelectionListener rowAndColumnListener = new StudentsGradesTableRowAndColumnSelectionListener();

	studentsGradesTable.getSelectionModel().addListSelectionListener(rowAndColumnListener);
	studentsGradesTable.getColumnModel().addColumnModelListener(rowAndColumnListener);
	averageTable.getSelectionModel().addListSelectionListener(rowAndColumnListener);
	averageTable.getColumnModel().addColumnModelListener(rowAndColumnListener);

	EventsInfoTableRowAndColumnSelectionListener eventsInfoRowAndColumnListener = new EventsInfoTableRowAndColumnSelectionListener();
	eventInfoRowsTable.getSelectionModel().addListSelectionListener(eventsInfoRowAndColumnListener);
	eventInfoRowsTable.getColumnModel().addColumnModelListener(eventsInfoRowAndColumnListener);
	// Only the average header's row selection reaches this listener; its column model is not
	// watched.
	averageHeaderTable.getSelectionModel().addListSelectionListener(
		eventsInfoRowAndColumnListener);

	ClassSession.addListener(this);
	NavCompLocator.getInstance().getAppSelectionManager().addSelectionListener(this);

	mApp.getPortfolioListenersController().getAssignmentSelectionIterator()
		.addAssigmentsSelectionListeners(this);
    }

    public void registerListeners()
    {
	setupListeners();
    }

    /**
     * After this call the tables and the model fields are null, so the instance can be neither
     * used nor registered again.
     */
    public void unRegisterListeners()
    {
	// must unregister to avoid leaks
	NameFormatManager.removeNameFormatListener(mainPortfolioModel);
	rosterModel.removeRosterListener(mainPortfolioModel);
	NavCompLocator.getInstance().getAppSelectionManager().removeSelectionListener(mainPortfolioModel);
	NavCompLocator.getInstance().getAppSelectionManager().removeSelectionListener(this);
	ClassSession.removeListener(this);
	mApp.getPortfolioListenersController().getAssignmentSelectionIterator()
		.removeAssigmentsPanelSelectionListeners(this);
	ClassQueueHistoryElement.removeClassQueueHistoryElementListener(mainPortfolioModel);

	// clear the sort status change listener
	PortfolioTableSorter.removePortfolioSortStatusChangedListener(portfolioSortStatusChangedListener);

	// clear the header location listener

	this.studentsGradesPanel.removePropertyChangeListener(headerLocationListener);

	this.eventInfoRowsTable.getActionMap().clear();
	this.studentsGradesTable.getActionMap().clear();
	// The model is cleared before clearModels drops the reference to it.
	this.mainPortfolioModel.clear();
	this.clearModels();
    }

    /**
     * {@inheritDoc}
     */
    public void requestFocus()
    {
	studentsGradesTable.requestFocus();
    }

    /**
     * Returns the gradable item ID given the working event column ID.
     * 
     * @param workingEventColumnID
     *            the working events column ID.
     * @return the gradable item ID given the working event column ID.
     */
    private final String getColumnEvenID(int workingEventColumnID)
    {
	// A column whose event ID is EMPTY_COLUMN_ID gives the empty string.
	String result = "";

	int classEventID = getColumnClassEvenID(workingEventColumnID);
	if (classEventID != StudentPortfolioTable.EMPTY_COLUMN_ID)
	{
	    result = Integer.toString(classEventID);
	}

	return result;
    }

    /**
     * Returns the class gradable event ID of the column in the current displayed
     * class.
     * 
     * @param workingEventColumnID
     *            the working column.
     * 
     * @return the gradable event ID.
     * 
     */
    private int getColumnClassEvenID(int workingEventColumnID)
    {
	return mainPortfolioModel.getColumnEventID(workingEventColumnID);
    }

    /**
     * Gets the key name of the sort direction of the column at
     * <code>columnID</code>.
     * 
     * @param columnID
     *            the column ID.
     * @return the key name of the sort direction of the column at
     *         <code>columnID</code>.
     */
    String getColumnSortDirectivePropertyKey(int columnID)
    {
	// Example: event ID 42 gives "PortfolioTableSettings.SortOrder.42". Columns without an event
	// ID all share the bare prefix key.
	String result = SORT_ORDER_KEY + this.getColumnEvenID(columnID);

	return result;
    }

    /**
     * Returns whether the <code>workingColumnID</code> is a valid working column
     * in the portfolio table.
     * 
     * @return whether the <code>workingColumnID</code> is a valid working column
     *         in the portfolio table.
     */
    protected boolean isValidColumn(int workingColumnID)
    {
	return (workingColumnID != EMPTY_COLUMN_ID);
    }

    /**
     * Convenience method to check for column selection mode.
     * 
     * @return True if the table is in Column Selection mode.
     */
    private boolean isTableInColumnSelectionMode(JTable table)
    {
	return (table.getColumnSelectionAllowed() && !table.getRowSelectionAllowed());
    }

    /**
     * Convenience method to check for column selection mode. Check should be
     * done for the table that was last clicked.
     * 
     * @return True if the table is in Column Selection mode.
     */
    private boolean isColumnSelectionMode()
    {
	JTable table;

	// The grades and event info pair is checked first. With no column selected in either, the
	// average table decides.
	if (studentsGradesTable.getSelectedColumnCount() > 0
		|| eventInfoRowsTable.getSelectedColumnCount() > 0)
	{
	    table = studentsGradesTable;
	}
	else
	{
	    table = averageTable;
	}

	return isTableInColumnSelectionMode(table);
    }

    public List<PortfolioItemGroup> getPortfolioItemGroups()
    {
	return mainPortfolioModel.getPortfolioItemGroups();
    }

    /**
     * Updates the portfolio actions enabled state by firing the current
     * portfolio selection.
     */
    public void updatePortfolioActionsEnabledState()
    {
	firePortfolioSelectionChanged();
    }

    /**
     * Placeholder for updating the status bar message; subclasses may
     * override it.
     */
    void updateStatusBarMessage()
    {

    }

    void firePortfolioSelectionChanged()
    {
	// Reset first. Both branches below set it again, so after this method it is never null.
	this.currentSelection = null;
	ClassQueueHistoryElement classQueueHistoryElement = this.getSelectedClassQueueHistoryElement();
	// A grades-side column selection with no history element (several columns, or a column with no
	// event ID) becomes the empty selection, which sortColumn ignores.
	if ((null == classQueueHistoryElement)
		&& ((this.studentsGradesTable.getSelectedColumnCount() > 0) || (this.eventInfoRowsTable
			.getSelectedColumnCount() > 0)))
	{
	    this.currentSelection = EmptyPortfolioTableSelection.getInstance();
	}
	else
	{
	    int selectedColumn;
	    int[] selectedRows;
	    List<PortfolioItem> selectedPortfolioItems = this.getSelectedPortfolioItemsInWorkingColumn();
	    int workingColumn = this.getInnerWorkingColumn();
	    if (this.studentsGradesTable.getSelectedColumnCount() > 0 || this.eventInfoRowsTable.getSelectedColumnCount() > 0)
	    {
		selectedColumn = this.fromStudentsGradesTableColumnToMainTableColum(workingColumn);
		selectedRows = this.fromGradesTableRowsToMainTableRows(this.studentsGradesTable
			.getSelectedRows());
	    }
	    else
	    {
		selectedColumn = this.fromAverageTableColumnToMainTableColum(workingColumn);
		selectedRows = this.fromGradesTableRowsToMainTableRows(this.averageTable
			.getSelectedRows());
	    }
	    // Column mode means column selection is allowed and row selection is not. Anything else
	    // becomes a cell selection that also records whether the actions cell, row 0 of the event
	    // info table, is selected.
	    if (isColumnSelectionMode())
	    {
		currentSelection = new PortfolioTableColumnSelection(classQueueHistoryElement,
			selectedColumn, selectedPortfolioItems, selectedRows);
	    }
	    else
	    {
		currentSelection = new PortfolioTableCellSelection(classQueueHistoryElement,
			selectedColumn, selectedPortfolioItems, selectedRows, this.eventInfoRowsTable
				.isCellSelected(0, workingColumn));
	    }
	}

	PortfolioSummarySelectionEvent event = new PortfolioSummarySelectionEvent(this,
		this.currentSelection, true);
	// Listeners receive the selection even when it is the empty one.
	for (PortfolioSelectionChangedListener l : portfolioSelectionChangedListeners)
	{
	    l.portfolioSelectionChanged(event);
	}
    }

    private List<PortfolioItem> getSelectedPortfolioItemsInWorkingColumn()
    {
	// The list stays empty unless the grades table or the average table has exactly one selected
	// column. Only PortfolioItem cell values are collected.
	List<PortfolioItem> result = new LinkedList<PortfolioItem>();
	StudentsGradesTable table = null;

	if (studentsGradesTable.getSelectedColumns().length == 1)
	{
	    table = studentsGradesTable;
	}
	else if (averageTable.getSelectedColumns().length == 1)
	{
	    table = averageTable;
	}

	if (null != table)
	{
	    int selectedColumn = table.getSelectedColumns()[0];
	    result = new ArrayList<PortfolioItem>();
	    for (int row = 0; row < table.getRowCount(); ++row)
	    {
		if (table.isCellSelected(row, selectedColumn))
		{
		    Object obj = table.getValueAt(row, selectedColumn);
		    if (obj instanceof PortfolioItem)
		    {
			result.add((PortfolioItem) obj);
		    }
		}
	    }
	}

	return result;
    }

    // Return the inner table column index.
    private int getInnerWorkingColumn()
    {
	// Tables are checked in this order: grades, event info, average, average header. The result is
	// -1 when none has exactly one selected column.
	int workingColumn = -1;
	if (this.studentsGradesTable.getSelectedColumnCount() == 1)
	{
	    workingColumn = this.studentsGradesTable.getSelectedColumn();
	}
	else if (this.eventInfoRowsTable.getSelectedColumnCount() == 1)
	{
	    workingColumn = this.eventInfoRowsTable.getSelectedColumn();
	}
	else if (this.averageTable.getSelectedColumnCount() == 1)
	{
	    workingColumn = this.averageTable.getSelectedColumn();
	}
	else if (this.averageHeaderTable.getSelectedColumnCount() == 1)
	{
	    workingColumn = this.averageHeaderTable.getSelectedColumn();
	}
	return workingColumn;
    }

    /**
     * Return the ClassQueueHistoryElement corresponding to the current column
     * selection, or null if more than one column is selected or the ID cannot
     * be retrieved.
     * 
     * @return The current ClassQueueHistoryElement.
     */
    public ClassQueueHistoryElement getSelectedClassQueueHistoryElement()
    {
	ClassQueueHistoryElement classQueueHistoryElement = null;
	int workingColumn = getInnerWorkingColumn();
	// only get the element for single column selections
	if (workingColumn != -1)
	{
	    int selectedColumn = -1;
	    if (this.studentsGradesTable.getSelectedColumnCount() == 1
		    || this.eventInfoRowsTable.getSelectedColumnCount() == 1)
	    {
		selectedColumn = fromStudentsGradesTableColumnToMainTableColum(workingColumn);
	    }
	    else
	    {
		selectedColumn = fromAverageTableColumnToMainTableColum(workingColumn);
	    }
	    // -1 from the model means the column has no event, so no history element is looked up.
	    int classEventID = this.getColumnClassEvenID(selectedColumn);
	    if (classEventID != -1)
	    {
		classQueueHistoryElement = ClassQueueHistoryElement
			.fromClassEventID(
				classEventID,
				NavCompLocator.getInstance().getNavDataStoreService());
	    }
	}
	return classQueueHistoryElement;
    }

    /**
     * {@inheritDoc}
     */
    public void addUserSession(UserSession lastSession)
    {
	// Implement Listener.addUserSession for notification when a class has
	// been loaded for viewing.
	return;
    }

    /**
     * {@inheritDoc}
     */
    public void removeUserSession(UserSession aboutToBeClosedSession)
    {
	// Implement Listener.removeUserSession for notification when a class
	// that was loaded for viewing is about to have it's session destroyed.
	return;
    }

    /**
     * {@inheritDoc}
     */
    public void close()
    {
	// Implement Listener.close for notification when a class has been
	// closed.
	return;
    }

    /**
     * {@inheritDoc}
     */
    public void closed()
    {
	firePortfolioSelectionChanged();
    }

    /**
     * {@inheritDoc}
     */
    public void open(ClassPeriod period)
    {
	firePortfolioSelectionChanged();
    }

    /**
     * {@inheritDoc}
     */
    public UndoableCellsModel getUndoableModel()
    {
	UndoableCellsModel undoableModel = null;
	PortfolioTableModel portfolioTableModel = getMainPortfolioModel();

	// The first item group serves as the undo model. The result is null when there are no groups.
	if (portfolioTableModel.getPortfolioItemGroups() != null
		&& portfolioTableModel.getPortfolioItemGroups().size() > 0)
	{
	    undoableModel = (UndoableCellsModel) portfolioTableModel.getPortfolioItemGroups().get(0);
	}

	return undoableModel;
    }

    /**
     * Also clears the current selection. Called at the end of unRegisterListeners, after the
     * listeners have been removed.
     */
    private void clearModels()
    {
	if (currentSelection != null)
	{
	    currentSelection.clear();
	    this.currentSelection = null;
	}

	eventInfoRowsTable = null;
	averageHeaderTable = null;
	studentsGradesTable = null;
	averageTable = null;
	studentsInfoTable = null;
	studentsInfoHeaderTable = null;
	mainPortfolioModel = null;
	rosterModel = null;
    }

    /**
     * A null selectable or type 1 refreshes the action state, and other types are ignored.
     */
    public void assignmentsSelectionChanged(AssignmentSelectionEvent assignmentSelectionEvent)
    {
	IAssignmentSelectable assignmentSelectable = assignmentSelectionEvent.getSelectable();
	if (assignmentSelectable == null
		|| assignmentSelectable.getType() == 1)
	{
	    updatePortfolioActionsEnabledState();
	}
    }

    /**
     * Returns the students grades table displaying the students grades.
     * 
     * @return the students grades table displaying the students grades.
     */
    public StudentsGradesTable getStudentsGradesTable()
    {
	return studentsGradesTable;
    }

    /*
     * Returns the table name of <code>key</code>
     */
    private String getTableName(String key)
    {
	return PortfolioGuiUtils.getUIObjectName("tbl", mApp.getResourceManager().lookupMessage(key));
    }

    /*
     * Mouse listener for the two angled text headers
     */
    class AngledTextHeaderMouseListener extends MouseAdapter
    {
	/*
	 * {@inheritDoc}
	 */
	@Override
	public void mousePressed(MouseEvent event)
	{
	    updatePortfolioActionsEnabledState();
	    maybeShowPopupAndSelectColumn(event);

	    JTableHeader header = (JTableHeader) event.getSource();
	    int column = header.columnAtPoint(event.getPoint());
	    if (column == -1)
	    {
		// A press beyond the footer header's columns is retried in the grades header, with x
		// shifted right by that header's width. A hit selects that grades column.
		if (header instanceof AngledTextTableFooterHeader)
		{
		    column = studentsGradesTable.getTableHeader().columnAtPoint(
			    new Point(
				    (int) (event.getPoint().getX() + studentsGradesTable
					    .getTableHeader().getWidth()), (int) event
					    .getPoint().getY()));

		    if (column != -1)
		    {
			selectColumn(fromStudentsGradesTableColumnToMainTableColum(column));
		    }
		}
	    }
	    else
	    {

		if (header.getTable().equals(studentsGradesTable))
		{
		    selectColumn(fromStudentsGradesTableColumnToMainTableColum(column));
		}
		else
		{
		    selectColumn(fromAverageTableColumnToMainTableColum(column));
		}

	    }
	}

	/*
	 * {@inheritDoc}
	 */
	@Override
	public void mouseClicked(MouseEvent event)
	{

	}

	/*
	 * {@inheritDoc}
	 */
	@Override
	public void mouseReleased(MouseEvent event)
	{
	    updatePortfolioActionsEnabledState();
	    maybeShowPopupAndSelectColumn(event);
	}

	/**
	 * A popup shows only on the platform's popup trigger, which may be the press or the release,
	 * so both call this.
	 */
	private void maybeShowPopupAndSelectColumn(MouseEvent event)
	{
	    if (event.isPopupTrigger())
	    {
		JTableHeader header = (JTableHeader) event.getSource();
		JTable table = header.getTable();
		int column = header.columnAtPoint(event.getPoint());

		if (column == -1 && header instanceof AngledTextTableFooterHeader)
		{
		    column = studentsGradesTable.getTableHeader().columnAtPoint(
			    new Point(
				    (int) (event.getPoint().getX() + studentsGradesTable
					    .getTableHeader().getWidth()), (int) event
					    .getPoint().getY()));
		    table = studentsGradesTable;
		}

		if (column != -1)
		{
		    if (table.equals(studentsGradesTable))
		    {
			selectColumn(fromStudentsGradesTableColumnToMainTableColum(column));
		    }
		    else
		    {
			selectColumn(fromAverageTableColumnToMainTableColum(column));
		    }
		    JPopupMenu menu = PortfolioPopupFactory
			    .getPortfolioActionsRowPopupMenu(mApp);
		    menu.show(event.getComponent(), event.getX(), event.getY());
		}
	    }
	}
    }

    class PortfolioSorterMouseListener extends MouseAdapter
    {
	/*
	 * {@inheritDoc}
	 */
	public void mouseClicked(MouseEvent mouseEvent)
	{
	    int columnID = EMPTY_COLUMN_ID;
	    // determine which table this event is for
	    if (mouseEvent.getSource().equals(studentsInfoHeaderTable.getTableHeader()))
	    {
		columnID = COL_NAME;
	    }

	    // check to see if the columnID has been recognized
	    if (EMPTY_COLUMN_ID != columnID)
	    {
		// Only the names header sorts by click here; clicks on the grades header are not sorted by
		// this listener.
		mainSorterPortfolioModel.sortColumn(columnID);
	    }
	}
    }

    /*
     * This is a specialized column and row listener for students grades table
     */
    class StudentsGradesTableRowAndColumnSelectionListener extends
	    TableRowAndColumnSelectionListener implements TableColumnModelListener
    {

	/*
	 * {@inheritDoc}
	 */
	public void columnAdded(TableColumnModelEvent e)
	{
	    // do nothing
	}

	/*
	 * {@inheritDoc}
	 */
	public void columnMarginChanged(ChangeEvent e)
	{
	    // do nothing
	}

	/*
	 * {@inheritDoc}
	 */
	public void columnMoved(TableColumnModelEvent e)
	{
	    // do nothing
	}

	/*
	 * {@inheritDoc}
	 */
	public void columnRemoved(TableColumnModelEvent e)
	{
	    // do nothing
	}

	/*
	 * {@inheritDoc}
	 */
	public void columnSelectionChanged(ListSelectionEvent e)
	{
	    // fire the new selection only if the user finished making
	    // changes to
	    // the selection
	    if (e.getValueIsAdjusting() == false)
	    {

		// The average header is repainted only when the average table drives the selection or is
		// in single column mode. The grades header is always repainted.
		if (averageTable.isMaster() || averageTable.isSingleColumnSelectionModeEnabled())
		{
		    averageTable.getTableHeader().repaint();
		}

		studentsGradesTable.getTableHeader().repaint();

		// Fired only once the selection has stopped adjusting.
		firePortfolioSelectionChanged();
		updateStatusBarMessage();
	    }
	}

    }

    class TableRowAndColumnSelectionListener implements ListSelectionListener
    {
	/**
	 * Clear the following tables.
	 * 
	 */
	protected void clearUnselectedTables()
	{

	    // A table is cleared only when one of the other tables holds the master role, as decided
	    // by the tests below.
	    if (shouldClearStudentsGradeTable())
	    {
		clearStudentsGradeTable(studentsGradesTable);
	    }

	    if (shouldClearAverageTable())
	    {
		clearStudentsGradeTable(averageTable);
	    }

	    if (shouldClearEventInfoRowsTable())
	    {
		clearStudentsGradeTable(eventInfoRowsTable);

	    }

	    if (shouldClearAverageHeaderTable())
	    {
		clearStudentsGradeTable(averageHeaderTable);
	    }

	    if (shouldClearStudentsInfoTable())
	    {
		// clear students info
		studentsInfoTable.clearSelection();
	    }
	}

	// Returns whether to clear the StudentsGradeTable.
	protected boolean shouldClearStudentsGradeTable()
	{
	    boolean shouldClear = false;
	    // When the event info table drives a multi-column selection, the grades selection is kept
	    // only if the info table's selected column is the current working column and its actions
	    // row 0 is selected.
	    if ((!eventInfoRowsTable.isSingleColumnSelectionModeEnabled())
		    && eventInfoRowsTable.isMaster())
	    {
		if (fromMainTableColumToStudentsGradesTableColumn(currentSelection
			.getWorkingColumn()) == eventInfoRowsTable.getSelectedColumn())
		{
		    if (eventInfoRowsTable.getSelectedRow() != 0)
		    {
			shouldClear = true;
		    }
		}
		else
		{
		    shouldClear = true;
		}
	    }

	    if (!shouldClear)
	    {
		// A master average table or average header also clears the grades table.
		shouldClear = averageHeaderTable.isMaster() || averageTable.isMaster();
	    }
	    return shouldClear;
	}

	// Returns whether to clear averageTable.
	private boolean shouldClearAverageTable()
	{
	    return ((!averageHeaderTable.isSingleColumnSelectionModeEnabled() && averageHeaderTable
		    .isMaster())
		    || eventInfoRowsTable.isMaster() || studentsGradesTable.isMaster());
	}

	// Returns whether to clear eventInfoRowsTable.
	private boolean shouldClearEventInfoRowsTable()
	{
	    return (averageHeaderTable.isMaster()
		    || averageTable.isMaster()
		    || studentsGradesTable.isSingleRowSelectionModeEnabled() || (studentsGradesTable
		    .isMaster() && !studentsGradesTable.isSingleColumnSelectionModeEnabled()));
	}

	// Returns whether to clear averageHeaderTable.
	private boolean shouldClearAverageHeaderTable()
	{
	    return (eventInfoRowsTable.isMaster()
		    || studentsGradesTable.isMaster() || averageTable.isSingleRowSelectionModeEnabled() || (averageTable
		    .isMaster() && !averageTable.isSingleColumnSelectionModeEnabled()));
	}

	// Returns whether to clear studentsInfoTable.
	private boolean shouldClearStudentsInfoTable()
	{
	    return (studentsGradesTable.isMaster() || averageTable.isMaster()
		    || averageHeaderTable.isMaster() || eventInfoRowsTable.isMaster());
	}

	// Clears the given table and resets its selection mode.
	private void clearStudentsGradeTable(SyncPortfolioTable gradeTable)
	{
	    gradeTable.clearSelection();
	    // Restores the default mode for each kind of table, as set in the constructor.
	    if (gradeTable instanceof StudentsGradesTable)
	    {
		gradeTable.setMultipleCellSelectionMode();
	    }
	    else
	    {
		gradeTable.setSingleCellSelectionMode();
	    }

	}

	/**
	 * Fires on every row change, adjusting ones included, unlike the column listeners.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
	    // clear other tables
	    clearUnselectedTables();
	    firePortfolioSelectionChanged();

	}

    }

    /*
     * This is a specialized column and row listener for the events info tables
     */
    class EventsInfoTableRowAndColumnSelectionListener extends TableRowAndColumnSelectionListener
	    implements TableColumnModelListener
    {

	/*
	 * {@inheritDoc}
	 */
	public void columnAdded(TableColumnModelEvent e)
	{
	    // do nothing
	}

	/*
	 * {@inheritDoc}
	 */
	public void columnMarginChanged(ChangeEvent e)
	{
	    // do nothing
	}

	/*
	 * {@inheritDoc}
	 */
	public void columnMoved(TableColumnModelEvent e)
	{
	    // do nothing
	}

	/*
	 * {@inheritDoc}
	 */
	public void columnRemoved(TableColumnModelEvent e)
	{
	    // do nothing
	}

	/*
	 * {@inheritDoc}
	 */
	public void columnSelectionChanged(ListSelectionEvent e)
	{
	    if (e.getValueIsAdjusting() == false)
	    {
		// clear other tables
		clearUnselectedTables();
		averageTable.getTableHeader().repaint();

		firePortfolioSelectionChanged();
	    }
	}

    }

    class StudentsGradesSortColumnModelListener implements TableColumnModelListener
    {

	/*
	 * {@inheritDoc}
	 */
	public void columnAdded(TableColumnModelEvent columnModelEvent)
	{
	    // need to unregister the portfolio sort status change listener to
	    // prevent sort when the sort status property of a column is
	    // changed
	    PortfolioTableSorter
		    .removePortfolioSortStatusChangedListener(portfolioSortStatusChangedListener);

	    // get the added column
	    int columnID = columnModelEvent.getToIndex() // tells the column
		    // insertion
		    // position
		    + 1; // (accounts for the non contiguous view of the model
	    // w.r.t. the view of the mainSorterPortfolioModel)

	    // get the sort status of the added column
	    int sortDirective = 0;

	    // Unlike the names column listener, a missing or unreadable value still applies order 0 to
	    // the added column.
	    if (null != classPeriod)
	    {
		String sortDirectiveKey = getColumnSortDirectivePropertyKey(columnID);
		String mVal = propertyManager.getClassProperty(classPeriod, sortDirectiveKey);
		if (mVal != null)
		{
		    try
		    {
			sortDirective = Integer.parseInt(mVal);
		    }
		    catch (Exception ex)
		    {
			LOGGER.log(Level.WARNING, ex.getMessage(), ex);
			// keep the unsorted default sort status
		    }
		}
	    }

	    // set the sort status of the column with the sort status from above
	    mainSorterPortfolioModel.setSortingStatus(columnID, sortDirective);

	    // attach the listener to the portfolio sort changed event

	    PortfolioTableSorter.addPortfolioSortStatusChangedListener(portfolioSortStatusChangedListener);

	    return;
	}

	/*
	 * {@inheritDoc}
	 */
	public void columnMarginChanged(ChangeEvent changeEvent)
	{
	    // ignore column margin change events
	    return;
	}

	/*
	 * {@inheritDoc}
	 */
	public void columnMoved(TableColumnModelEvent columnModelEvent)
	{
	    // do nothing
	    return;
	}

	/*
	 * {@inheritDoc}
	 */
	public void columnRemoved(TableColumnModelEvent columnModelEvent)
	{
	    // do nothing
	    return;
	}

	/*
	 * {@inheritDoc}
	 */
	public void columnSelectionChanged(ListSelectionEvent listSelectionEvent)
	{
	    // do nothing
	    return;
	}

    }

    class StudentsInfoSortColumnModelListener implements TableColumnModelListener
    {

	/*
	 * {@inheritDoc}
	 */
	public void columnAdded(TableColumnModelEvent columnModelEvent)
	{
	    // need to unregister the portfolio sort status change listener to
	    // prevent sort when the sort status property of a column is
	    // changed
	    PortfolioTableSorter
		    .removePortfolioSortStatusChangedListener(portfolioSortStatusChangedListener);

	    // get the added column ID
	    // since the column is added to the rowsInfoTable which has the same
	    // column positions and column ID of the model, the column ID is the
	    // index provided by the TableColumnModelEvent object
	    int columnID = columnModelEvent.getToIndex();

	    // get the sort order associated wit the added column
	    int sortDirective = 0;

	    if (null != classPeriod)
	    {
		String sortDirectiveKey = getColumnSortDirectivePropertyKey(columnID);
		String mVal = propertyManager.getClassProperty(classPeriod, sortDirectiveKey);

		try
		{
		    // parseInt(null) throws, which keeps the default order for a missing value.
		    sortDirective = Integer.parseInt(mVal);
		}
		catch (Exception ex)
		{
		    // null values for mVal will result in this exception; in
		    // this case the default value of sortDirective is used.
		    LOGGER.log(Level.WARNING, ex.getMessage(), ex);
		    LOGGER.log(Level.FINEST, "columnAdded caught expected exception", columnModelEvent);
		}
	    }

	    // Order 0 is never applied here, so any sort already on the column stays.
	    if (sortDirective != 0)
	    {
		// set the sort status of the column with the sort order from
		// above
		mainSorterPortfolioModel.setSortingStatus(columnID, sortDirective);
	    }

	    // attach the listener to the portfolio sort changed event
	    PortfolioTableSorter.addPortfolioSortStatusChangedListener(portfolioSortStatusChangedListener);
	    return;
	}

	/*
	 * {@inheritDoc}
	 */
	public void columnMarginChanged(ChangeEvent changeEvent)
	{
	    // do nothing
	    return;
	}

	/*
	 * {@inheritDoc}
	 */
	public void columnMoved(TableColumnModelEvent columnModelEvent)
	{
	    // do nothing
	    return;
	}

	/*
	 * {@inheritDoc}
	 */
	public void columnRemoved(TableColumnModelEvent columnModelEvent)
	{
	    // do nothing
	    return;
	}

	/*
	 * {@inheritDoc}
	 */
	public void columnSelectionChanged(ListSelectionEvent listSelectionEvent)
	{
	    // do nothing
	    return;
	}

    }

    class EventsInfoTableKeyListener implements KeyListener
    {
	/*
	 * {@inheritDoc}
	 */
	public void keyPressed(KeyEvent event)
	{
	    passEvent(event);
	}

	/*
	 * {@inheritDoc}
	 */
	public void keyReleased(KeyEvent event)
	{
	    passEvent(event);
	}

	/*
	 * {@inheritDoc}
	 */
	public void keyTyped(KeyEvent event)
	{
	    // do nothing
	}

	/*
	 * Pass the key event to the grades table. If the events info table is
	 * in single column selection and the user presses the left, right or
	 * tab keys, the event is handled by the matching grades table.
	 */
	private void passEvent(KeyEvent event)
	{
	    EventsInfoTable table = (EventsInfoTable) event.getSource();
	    StudentsGradesTable gradesTable;
	    if (table.equals(eventInfoRowsTable))
	    {
		gradesTable = studentsGradesTable;
	    }
	    else
	    {
		gradesTable = averageTable;
	    }

	    // Only left, right and tab in single column mode are passed on; other keys stay with the
	    // header table.
	    if (table.isSingleColumnSelectionModeEnabled()
		    && ((event.getKeyCode() == KeyEvent.VK_LEFT)
			    || (event.getKeyCode() == KeyEvent.VK_RIGHT) || (event.getKeyCode() == KeyEvent.VK_TAB)))
	    {
		gradesTable.processKeyEvent(event);
	    }

	    return;

	}

    }

    class EventInfoTableTableMouseListener extends MouseAdapter
    {
	/**
	 * Set when the press was the popup trigger, so the release does not show a second popup.
	 */
	private boolean wasPopupShown;

	/*
	 * {@inheritDoc}
	 */
	public void mouseClicked(MouseEvent event)
	{
	    // Intentionally left blank
	}

	/*
	 * {@inheritDoc}
	 */
	public void mousePressed(MouseEvent event)
	{
	    updateSelectionForMouseEvent(event);
	    updatePortfolioActionsEnabledState();
	    if (event.isPopupTrigger())
	    {
		showPopup(event);
		wasPopupShown = true;
	    }
	    showPopup(event);
	}

	/*
	 * {@inheritDoc}
	 */
	public void mouseReleased(MouseEvent event)
	{
	    updateSelectionForMouseEvent(event);
	    updatePortfolioActionsEnabledState();
	    if (event.isPopupTrigger() && !wasPopupShown)
	    {
		showPopup(event);
	    }
	    wasPopupShown = false;
	}

	private void showPopup(MouseEvent event)
	{
	    Point p = event.getPoint();

	    EventsInfoTable table = (EventsInfoTable) event.getSource();

	    // get the selected column
	    int workingColumn = table.columnAtPoint(p);
	    // get the selected row
	    int selectedRow = table.rowAtPoint(p);

	    // Only row 0 of the event info table, the actions row, shows the popup. The average header
	    // never does.
	    if (table.equals(eventInfoRowsTable) && isValidColumn(workingColumn)
		    && (0 == selectedRow))
	    {
		// display the popup menu at the point of the mouse click
		JPopupMenu popupMenu = PortfolioPopupFactory.getPortfolioActionsRowPopupMenu(mApp);
		popupMenu.show(event.getComponent(), event.getX(), event.getY());
	    }
	}

	private void updateSelectionForMouseEvent(MouseEvent event)
	{
	    Point p = event.getPoint();

	    EventsInfoTable table = (EventsInfoTable) event.getSource();

	    // get the selected row
	    int selectedRow = table.rowAtPoint(p);

	    int selectedColumn;
	    if (table.equals(eventInfoRowsTable))
	    {
		selectedColumn = fromStudentsGradesTableColumnToMainTableColum(table
			.columnAtPoint(p));
	    }
	    else
	    {
		selectedColumn = fromAverageTableColumnToMainTableColum(table.columnAtPoint(p));
	    }
	    if (selectedColumn >= 0 && selectedRow >= 0)
	    {
		// A click on the actions cell of the current working column keeps the existing selection;
		// anything else selects the clicked cell. This reads currentSelection, which is set by the
		// first selection fire.
		if (!((currentSelection.getWorkingColumn() == selectedColumn) && (0 == selectedRow)))
		{
		    // select the cell at the mouse click location
		    table.selectCellForEvent(event, false);			

		}
	    }
	}
    }

    /**
     * Restores the default modes of all four tables, as at construction.
     */
    class ClearPortfolioSelectionAction extends PortfolioBaseAbstractAction
    {
	private static final long serialVersionUID = 1L;

	public void actionPerformed(ActionEvent event)
	{
	    studentsGradesTable.clearSelection();
	    studentsGradesTable.setMultipleCellSelectionMode();
	    eventInfoRowsTable.clearSelection();
	    eventInfoRowsTable.setSingleCellSelectionMode();

	    averageTable.clearSelection();
	    averageTable.setMultipleCellSelectionMode();
	    averageHeaderTable.clearSelection();
	    averageHeaderTable.setSingleCellSelectionMode();
	}
    }

    /**
     * this listener is used to detect if the user clicked on the most right
     * button to show the popup menu
     */
    class StudenstsGradesTableMouseListener extends MouseAdapter
    {

	/**
	 * True between a press and its release. A release without a seen press sets the mode itself.
	 */
	private boolean selectionWasChanged;

	/**
	 * {@inheritDoc}
	 */
	public void mouseClicked(MouseEvent event)
	{
	    // Intentionally left blank
	}

	// Set the multiple cell selection mode and select the cell under the
	// mouse.
	@Override
	public void mousePressed(MouseEvent event)
	{
	    // Always set the multiple cell selection for
	    // StudentGradesModel.
	    StudentsGradesTable table = (StudentsGradesTable) event.getSource();
	    table.setMultipleCellSelectionMode();
	    selectionWasChanged = true;
	    showPopup(event);
	}

	// Set the multiple cell selection mode if no press was seen before,
	// and select the cell under the mouse on a single click.
	@Override
	public void mouseReleased(MouseEvent event)
	{

	    if (!selectionWasChanged)
	    {
		((StudentsGradesTable) event.getSource()).setMultipleCellSelectionMode();
	    }
	    selectionWasChanged = false;
	    // Only single clicks; a press has already run showPopup.
	    if (event.getClickCount() == 1)
	    {
		showPopup(event);
	    }

	}

	public void showPopup(MouseEvent event)
	{
	    Point p = event.getPoint();
	    int workingColumn, selectedRow;
	    // get the selected column and row
	    // and put them into the selection manager
	    StudentsGradesTable table = (StudentsGradesTable) event.getSource();
	    workingColumn = table.columnAtPoint(p);
	    selectedRow = table.rowAtPoint(p);
	    // if the event happened outside the table cells,
	    // or the selected column is
	    // not a valid column then do nothing
	    if (!isValidColumn(workingColumn))
	    {
		return;
	    }

	    // A click on an already selected row keeps a multi-row selection intact. The column
	    // selection is then replaced by the clicked column.
	    if (selectedRow >= 0 && !table.isRowSelected(selectedRow))
	    {

		// Select row.
		table.setRowSelectionInterval(selectedRow, selectedRow);
	    }

	    // select column.

	    table.setColumnSelectionInterval(workingColumn, workingColumn);

	    // The cells are selected on every call. The menu opens only on the popup trigger.
	    if (event.isPopupTrigger())
	    {
		// display the popup menu at the point of the mouse click
		JPopupMenu popupMenu = PortfolioPopupFactory.getPortfolioTablePopupMenu(mApp);
		popupMenu.show(event.getComponent(), event.getX(), event.getY());
	    }

	    return;
	}
    }
}
