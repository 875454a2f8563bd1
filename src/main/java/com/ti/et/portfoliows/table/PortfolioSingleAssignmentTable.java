/*
 * Shows one assignment's class summary as a spreadsheet. It splits one summary model into a 3 x 4
 * grid of JIDE SortableTables: a header row, the student rows and a footer row, each divided into
 * names, question items, one extra column and the totals. The four body tables share one
 * SortableTableModel, so sorting reorders them together and their rows stay aligned. The five
 * header tables share a second wrapper, and the four footer tables use a model trimmed to the
 * footer row. The constructor runs loadSingleTable, a fixed pipeline that trims columns, sets
 * editors, builds scroll panes and links their scrollbar models so all parts scroll as one.
 * registerListeners must follow construction, edits go through setScore with a three-entry undo
 * stack, and unRegisterListeners nulls every model and table, which leaves the instance unusable.
 */
package com.ti.et.portfoliows.table;

import com.jidesoft.grid.SortEvent;
import com.jidesoft.grid.SortListener;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.ti.eps.nav.host.actionSupport.INameFormatListener;
import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElementEvent;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElementListener;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.RosterListener;
import com.ti.eps.nav.host.model.roster.RosterModelEvent;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.PersonParticipant;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.portfoliows.actions.controller.edit.RedoAction;
import com.ti.et.portfoliows.actions.controller.edit.UndoAction;
import com.ti.et.portfoliows.gui.LabeledPanel;
import com.ti.et.portfoliows.gui.PortfolioSelectionChangedListener;
import com.ti.et.portfoliows.gui.PortfolioSingleAssignmentCellEditor;
import com.ti.et.portfoliows.gui.PortfolioSingleAssignmentReassessDialog;
import com.ti.et.portfoliows.model.Undoable;
import com.ti.et.portfoliows.model.UndoableCellsModel;
import com.ti.et.portfoliows.model.UndoablePortfolioSingleAssignmentScoreChange;
import com.ti.et.portfoliows.table.column.results.StudentItemScoreColumn;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;
import com.ti.et.portfoliows.view.PortfolioPerspective;
import com.ti.util.Percentage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Serves as its own UndoableCellsModel, its own resize listener, the sort listener of the header
 * wrapper model, and a listener for queue history, name format and roster events. Several of these
 * callbacks are empty.
 */
public class PortfolioSingleAssignmentTable extends LabeledPanel implements ComponentListener, SortListener,
		                                                                    UndoableCellsModel, ClassQueueHistoryElementListener,
		                                                                    INameFormatListener, RosterListener, ListenerSubscriber {

	private static final long serialVersionUID = 1L;
	/**
	 * DONT_SORT and HEADER_CLICKED are the two values sortingColumn.y takes; sortChanged only
	 * sorts when y is HEADER_CLICKED.
	 */
	public static final int DONT_SORT = 0;
	public static final int HEADER_CLICKED = 1;
	/**
	 * Column indexes into tableArray in left-to-right screen order; CENTER_TABLE (1) also serves
	 * as the row index of the body tables.
	 */
	public static final int LEFT_TABLE = 0;
	public static final int CENTER_TABLE = 1;
	public static final int EX_TABLE = 2;
	public static final int RIGHT_TABLE = 3;
	/**
	 * Row indexes into tableArray; the body row uses CENTER_TABLE because both are 1.
	 */
	public static final int TOP_TABLE = 0;
	public static final int BOTTOM_TABLE = 2;
	/**
	 * Resource keys, resolved through getTableName into the component names of the grid tables and
	 * of this panel.
	 */
	public static final String NORTH_LEFT_TABLENAME = "portfolio.singleAssignmentTable.northLeft.name";
	public static final String NORTH_CENTER_TABLENAME = "portfolio.singleAssignmentTable.northCenter.name";
	public static final String NORTH_EX_TABLENAME = "portfolio.singleAssignmentTable.northEx.name";
	public static final String NORTH_RIGHT_TABLENAME = "portfolio.singleAssignmentTable.northRight.name";
	public static final String LEFT_FROZEN_TABLENAME = "portfolio.singleAssignmentTable.leftFrozen.name";
	public static final String CENTER_TABLENAME = "portfolio.singleAssignmentTable.center.name";
	public static final String RIGHT_FROZEN_TABLENAME = "portfolio.singleAssignmentTable.rightFrozen.name";
	public static final String EXPOINTS_TABLENAME = "portfolio.singleAssignmentTable.exPoints.name";
	public static final String SOUTH_LEFT_TABLENAME = "portfolio.singleAssignmentTable.southFrozen.name";
	public static final String SOUTH_CENTER_TABLENAME = "portfolio.singleAssignmentTable.southCenter.name";
	public static final String SOUTH_EX_TABLENAME = "portfolio.singleAssignmentTable.southEx.name";
	public static final String SOUTH_RIGHT_TABLENAME = "portfolio.singleAssignmentTable.southRight.name";
	public static final String TOTAL_RAW_HEADER_TABLENAME = "portfolio.singleAssignmentTable.totalRawHeader.name";
	public static final String SINGLE_ASSIGNMENT_TABLENAME = "portfolio.singleAssignmentTable.name";
	/**
	 * Both colours are the same light grey: headersColor fills the header and footer tables,
	 * sidesColor the filler panels around them.
	 */
	private final Color headersColor = new Color( 230, 230, 230 );
	private final Color sidesColor = new Color( 230, 230, 230 );
	/**
	 * Set from outside through setIsEditing; while true, setScore records the undo entry but does
	 * not write the value into the table.
	 */
	private boolean isEditing = false;
	/**
	 * The twelve grid tables; each trailing pair is the table's [row, column] slot in tableArray.
	 */
	SortableTable northLeft; // 0,0
	SortableTable northCenter; // 0,1
	SortableTable northRight; // 0,3
	SortableTable northEx; // 0,2
	SortableTable leftFrozen; // 1,0
	SortableTable center; // 1,1
	SortableTable rightFrozen; // 1,3
	SortableTable exPoints; // 1,2
	SortableTable southLeft; // 2,0
	SortableTable southCenter; // 2,1
	SortableTable southRight; // 2,3
	SortableTable southEx; // 2,2
	/**
	 * Not in tableArray: sits in the header between northEx and northRight, over the first two
	 * columns of rightFrozen, so isHeaderTable and getActiveTable never see it.
	 */
	private SortableTable totalRawHeader;
	/**
	 * Rigid spacer as wide as the right vertical scrollbar minus 2 pixels; it is added to or
	 * removed from northFullRight as that scrollbar shows or hides, so the header columns stay
	 * over the body columns.
	 */
	Component northRightCornerBox;
	private JPanel south; // 2
	private JPanel north; // 0
	private JScrollPane northCenterScroll;
	private JPanel northFullRight;
	private JPanel centerFullRight;
	private JScrollPane leftScroll; // 1,0
	private JScrollPane scroll; // 1,1
	private JScrollPane exPointsScroll; // 1,2
	private JScrollPane rightScroll; // 1,3
	private JScrollPane southCenterScroll;
	private JScrollPane southExScroll;
	private JScrollPane southRightScroll;
	private JPanel northGridPanel;
	private JPanel southGridPanel;
	/**
	 * Defaults only: loadSingleTable overwrites all four with the counts passed by the constructor
	 * (1, 3, 1, 1).
	 */
	int leftColsToFreeze = 1;
	int rightColsToFreeze = 1;
	int topRowsToFreeze = 1;
	int downRowsToFreeze = 1;
	/**
	 * Pixel budgets for the scroll panes; the right area is split into rightColsToFreeze + 1
	 * parts, so with 350 and 3 the extra column gets 350/4 = 87 and the frozen totals 3*350/4 =
	 * 262.
	 */
	int leftWidth = 100; // Width of the names area
	int centerWidth = 800; // Width of the questions area
	int centerHeight = 600; // Height of the questions area
	int rightWidth = 350; // Width of the total points area
	/**
	 * True after a header click has dropped back to sorting by column 0; the next click on any
	 * column then starts again with ascending.
	 */
	boolean thirdState = false;
	private final ClassRecordEvent mClassRecordEvent;
	/**
	 * Four models, each built by its own getTableModel call: mTableModel keeps every row,
	 * northModel and southModel are trimmed to one row each, and centerModel keeps only the
	 * student rows and gets the assessment teachers.
	 */
	private PortfolioSingleAssignmentClassSummaryTableModel mTableModel;
	private PortfolioSingleAssignmentClassSummaryTableModel northModel;
	private PortfolioSingleAssignmentClassSummaryTableModel centerModel;
	private PortfolioSingleAssignmentClassSummaryTableModel southModel;
	/**
	 * x holds the model column to sort and y a DONT_SORT/HEADER_CLICKED flag; the same Point
	 * object is handed to the listeners holder, and this class itself only resets y.
	 */
	Point sortingColumn = new Point( 0, 0 );
	/**
	 * Extra pixels added to the default row height of every grid table.
	 */
	private static final int ROW_HEIGHT_DIFFERENTIAL = 5;
	private IApplication mApp;
	/**
	 * Wraps centerModel and is shared by leftFrozen, center, exPoints and rightFrozen, so one sort
	 * reorders all four the same way.
	 */
	private SortableTableModel centerSortedModel;
	/**
	 * 3 x 4 grid indexed
	 * [TOP_TABLE|CENTER_TABLE|BOTTOM_TABLE][LEFT_TABLE|CENTER_TABLE|EX_TABLE|RIGHT_TABLE]; filled
	 * in createTables and nulled in cleanUITables.
	 */
	private JTable tableArray[][];
	private boolean isEmptyTable = false;
	/**
	 * Reassigned by every getTableModel call, so after the constructor it holds the model loaded
	 * for southModel, the last one built; pointsChanged fires on it.
	 */
	private AssessmentAnalysisModel mAam;
	// For the undo operations
	private Stack<Undoable> undoStack;
	/**
	 * Cleared whenever setScore records a new change, so redo only follows undo steps.
	 */
	private Stack<Undoable> redoStack;
	/**
	 * Plain flags read and written by callers; nothing in this class checks them.
	 */
	private boolean wasEditorCancelled = false;
	private boolean isEditorON = false;
	/**
	 * Set by every roster callback and never reset here.
	 */
	private boolean rosterModified = false;
	private PortfolioSingleAssignmentTableListenersHolder listenersHolder;
	/**
	 * Despite its name this is a lowered bevel; it is what setEmptyBorder and setInFocusBorder
	 * give to panels that lose the highlight.
	 */
	private static final Border EMPTY_BORDER = BorderFactory.createLoweredBevelBorder();
	/**
	 * Two-pixel line in the look-and-feel "textHighlight" colour, marking this panel as focused.
	 */
	private static final Border HIGHLIGHT_BORDER = BorderFactory.createLineBorder( UIManager.getColor( "textHighlight" ), 2 );
	/**
	 * Static, so it is shared by every instance; nothing in this class notifies the registered
	 * listeners.
	 */
	public static final List<PortfolioSelectionChangedListener> PORTFOLIO_SELECTION_CHANGED_LISTENERS =
			new ArrayList<PortfolioSelectionChangedListener>();

	/**
	 * Duplicates are allowed, so a listener added twice must be removed twice.
	 */
	public static void addPortfolioSelectionChangedListener( PortfolioSelectionChangedListener listener ) {
		PORTFOLIO_SELECTION_CHANGED_LISTENERS.add( listener );
	}

	public static void
			removePortfolioSelectionChangedListener( PortfolioSelectionChangedListener listener ) {
		// Removes only the first matching entry.
		PORTFOLIO_SELECTION_CHANGED_LISTENERS.remove( listener );
	}

	/**
	 * Builds the full grid right away; a null classRecordEvent leaves every model and table null,
	 * so registerListeners and most other methods then fail.
	 */
	public PortfolioSingleAssignmentTable( ClassRecordEvent classRecordEvent,
			IApplication app, List<EventUser> assessmentTeachers ) {
		super();
		this.mApp = app;
		mClassRecordEvent = classRecordEvent;
		// mApp is assigned first because getTableName reads its resource manager.
		setName( getTableName( SINGLE_ASSIGNMENT_TABLENAME ) );
		if ( mClassRecordEvent != null ) {
			// Each call reloads the analysis model from the event, so the four models do not share
			// row objects; only centerModel receives assessmentTeachers.
			mTableModel = getTableModel();
			northModel = getTableModel();
			centerModel = getTableModel( assessmentTeachers );
			southModel = getTableModel();
			// Freezes 1 name column on the left, 3 total columns on the right, and 1 header and 1
			// footer row.
			loadSingleTable( mTableModel, classRecordEvent.getPortfolioName(), 1, 3, 1, 1, mApp );
		}
		// Runs even when no event was given, subscribing this panel under the "portfolio" key.
		setupListenerSubscriber( Application.getINSTANCE().getListenerSubscriberManager()
				.getSubscribers( "portfolio" ) );
	}

	/**
	 * Must run after the constructor has built the tables; the four footer tables get no focus
	 * listener, and the name format listener is centerModel rather than this panel.
	 */
	public void registerListeners() {
		leftFrozen.addFocusListener( new PortfolioSingleAssignmentTableFocusListener( this ) );
		exPoints.addFocusListener( new PortfolioSingleAssignmentTableFocusListener( this ) );
		center.addFocusListener( new PortfolioSingleAssignmentTableFocusListener( this ) );
		rightFrozen.addFocusListener( new PortfolioSingleAssignmentTableFocusListener( this ) );
		northCenter.addFocusListener( new PortfolioSingleAssignmentTableFocusListener( this ) );
		northEx.addFocusListener( new PortfolioSingleAssignmentTableFocusListener( this ) );
		northLeft.addFocusListener( new PortfolioSingleAssignmentTableFocusListener( this ) );
		northRight.addFocusListener( new PortfolioSingleAssignmentTableFocusListener( this ) );
		totalRawHeader.addFocusListener( new PortfolioSingleAssignmentTableFocusListener( this ) );
		NameFormatManager.addNameFormatListener( centerModel );
	}

	@Override
	public void unRegisterListeners() {
		// Runs first because cleanTableModel nulls listenersHolder.
		listenersHolder.removeListenersToTables();
		removeFocusListeners( leftFrozen );
		removeFocusListeners( exPoints );
		removeFocusListeners( center );
		removeFocusListeners( rightFrozen );
		removeFocusListeners( northCenter );
		removeFocusListeners( northEx );
		removeFocusListeners( northLeft );
		removeFocusListeners( northRight );
		// totalRawHeader must be handled here, before cleanTableModel sets it to null.
		removeFocusListeners( totalRawHeader );
		NameFormatManager.removeNameFormatListener( centerModel );
		removeComponentListener( this );
		// Models are cleared before the tables are dropped; cleanUITables also removes every child
		// component, so the panel can't be shown again.
		cleanTableModel();
		cleanUITables();
	}

	private void removeFocusListeners( SortableTable table ) {
		// Removes every focus listener on the table, not only the ones registerListeners added; it
		// iterates over the array returned by getFocusListeners, so removing during the loop is
		// fine.
		Arrays.asList( table.getFocusListeners() ).forEach( ( listener ) -> {
			table.removeFocusListener( listener );
		} );
	}

	/**
	 * Same as the overload, with no assessment teachers.
	 */
	private PortfolioSingleAssignmentClassSummaryTableModel getTableModel() {
		return getTableModel( new ArrayList<EventUser>() );
	}

	/**
	 * Loads the assessment analysis model for the event and wraps it in a new table model; returns
	 * null when there is no event.
	 */
	private PortfolioSingleAssignmentClassSummaryTableModel getTableModel( List<EventUser> assessmentTeachers ) {
		PortfolioSingleAssignmentClassSummaryTableModel aTableModel = null;
		if ( mClassRecordEvent != null ) {
			try {
				// A load that throws is treated the same as one that returns null.
				mAam = AssessmentAnalysisTool.loadAAMForPortfolioWS( mClassRecordEvent );
			} catch ( Exception e ) {
				mAam = null;
			}
			if ( mAam == null ) {
				// Fallback: an empty analysis model whose participants are the event's
				// participants, each wrapped as a PersonParticipant, in event order.
				mAam = new AssessmentAnalysisModel();
				List<Participant> participants = new ArrayList<Participant>();
				// Unchecked double cast: every participant of the event is assumed to be a Person,
				// or the loop throws ClassCastException.
				for ( Person student : (List<Person>) (List) mClassRecordEvent.getParticipants() ) {
					participants.add( new PersonParticipant( student ) );
				}
				mAam.setParticipants( participants.toArray( new Participant[] {} ) );
			}
			aTableModel =
					new PortfolioSingleAssignmentClassSummaryTableModel( mAam, mClassRecordEvent,
							mApp.getResourceManager(), assessmentTeachers );
		}
		return aTableModel;
	}

	/**
	 * Builds the whole grid in a fixed order: later steps rely on the columns trimmed, the tables
	 * created and the scroll panes built by earlier ones.
	 */
	private void loadSingleTable( TableModel model, String name, int leftfroze, int rightfroze, int topToFreeze,
			int downToFreeze, IApplication app ) {
		mApp = app;
		isEmptyTable = false;
		leftColsToFreeze = leftfroze;
		rightColsToFreeze = rightfroze;
		topRowsToFreeze = topToFreeze;
		downRowsToFreeze = downToFreeze;
		// Throwaway view over the full model, used only for its header names, row checks and
		// column count.
		JTable singleTable = new JTable( model );
		List<String> singleTableColNames = new ArrayList<String>();
		// Get Header names
		for ( int x = 0; x < singleTable.getColumnCount(); x++ )
			singleTableColNames.add( (String) singleTable.getColumnModel().getColumn( x ).getHeaderValue() );
		// Change NAME to portfolio name
		singleTableColNames.set( 0, name );
		// Must run while centerModel still maps to the full row list shifted by topRowsToFreeze.
		checkStudentsWithData( singleTable );
		// Trims northModel and southModel before createTables wraps them.
		removeDataRowsFromSummaryModels();
		createTables();
		// Needs tableArray and the tables from createTables.
		decorateTables( model );
		// The center tables start with every column, and this call leaves only the question
		// columns.
		removeSplittingDuplicates( singleTable );
		// Runs after trimming, so getModelColumnPosition maps each view column to the right model
		// column.
		setCellEditorsAndRenderers();
		disableColumnResizing();
		createScrollPanes();
		// pack is false here, so fitPanels doesn't compare against the south scroll widths on this
		// first fit.
		fitPanels( southRight, southRightScroll, rightScroll.getVerticalScrollBar().getPreferredSize().getWidth(), false );
		// Consumes names in screen order: with 10 model columns, northLeft takes name 0 (the
		// portfolio name), northCenter takes 1-5, northEx 6, totalRawHeader 7 and 8, and
		// northRight 9.
		setTableHeaders( northLeft, singleTableColNames );
		setTableHeaders( northCenter, singleTableColNames );
		setTableHeaders( northEx, singleTableColNames );
		setTableHeaders( totalRawHeader, singleTableColNames );
		setTableHeaders( northRight, singleTableColNames );
		// Must follow setTableHeaders, which would otherwise overwrite the "%" labels.
		setFakeHeaders();
		removeUnnecessaryHeaders();
		setSurroundingTablesColor();
		// Needs all scroll panes and the south panel, which its scrollbar listeners resize.
		setScrollbars();
		((SortableTableModel) northCenter.getModel()).addSortListener( this );
		// Add each of the panels to this table
		setLayout( new BorderLayout() );
		add( north, BorderLayout.NORTH );
		add( leftScroll, BorderLayout.WEST );
		// To fill possible gap between the 2 scroll panes
		// Move the scrolls to the new fullCenter panel
		if ( center.getColumnCount() > 0 ) {
			JPanel fullCenter = new JPanel();
			fullCenter.setLayout( new BoxLayout( fullCenter, BoxLayout.X_AXIS ) );
			fullCenter.add( scroll );
			fullCenter.add( Box.createVerticalGlue() );
			fullCenter.add( centerFullRight );
			add( fullCenter, BorderLayout.CENTER );
		} else {
			add( centerFullRight, BorderLayout.CENTER );
		}
		add( south, BorderLayout.SOUTH );
		// Fresh stacks on each load, so any earlier undo history is dropped.
		undoStack = new Stack<Undoable>();
		redoStack = new Stack<Undoable>();
	}

	/**
	 * Relabels the last visible column of northRight and of totalRawHeader as "%"; with 10 model
	 * columns these are model columns 9 and 8.
	 */
	private void setFakeHeaders() {
		northRight.getColumnModel().getColumn( northRight.getColumnCount() - 1 ).setHeaderValue( "%" );
		totalRawHeader.getColumnModel().getColumn( totalRawHeader.getColumnCount() - 1 ).setHeaderValue( "%" );
	}

	/**
	 * Create new sortable models for the tables, create tables with them and set some table properties
	 */
	private void createTables() {
		// One wrapper shared by all five header tables, so their sort state and row order are one.
		SortableTableModel northModelWrapper = new SortableTableModel( northModel );
		northLeft = new SortableTable( northModelWrapper );
		// With header and footer rows excluded, centerModel row i is row i + topRowsToFreeze of
		// the full model, the offset checkStudentsWithData relies on.
		centerModel.setFooterRowIncluded( false );
		centerModel.setHeaderRowIncluded( false );
		centerSortedModel = new SortableTableModel( centerModel );
		leftFrozen = new SortableTable( centerSortedModel );
		center = new SortableTable( centerSortedModel );
		exPoints = new SortableTable( centerSortedModel );
		rightFrozen = new SortableTable( centerSortedModel );
		northLeft.setShowSortOrderNumber( false );
		northRight = new SortableTable( northModelWrapper );
		northRight.setShowSortOrderNumber( false );
		totalRawHeader = new SortableTable( northModelWrapper );
		totalRawHeader.setShowSortOrderNumber( false );
		northCenter = new SortableTable( northModelWrapper );
		northCenter.setShowSortOrderNumber( false );
		northEx = new SortableTable( northModelWrapper );
		northEx.setShowSortOrderNumber( false );
		// The footer tables use southModel directly, without a sortable wrapper.
		southLeft = new SortableTable( southModel );
		southRight = new SortableTable( southModel );
		southEx = new SortableTable( southModel );
		southCenter = new SortableTable( southModel );
		// Set table names
		northLeft.setName( getTableName( NORTH_LEFT_TABLENAME ) );
		northCenter.setName( getTableName( NORTH_CENTER_TABLENAME ) );
		northEx.setName( getTableName( NORTH_EX_TABLENAME ) );
		northRight.setName( getTableName( NORTH_RIGHT_TABLENAME ) );
		leftFrozen.setName( getTableName( LEFT_FROZEN_TABLENAME ) );
		center.setName( getTableName( CENTER_TABLENAME ) );
		exPoints.setName( getTableName( EXPOINTS_TABLENAME ) );
		rightFrozen.setName( getTableName( RIGHT_FROZEN_TABLENAME ) );
		southLeft.setName( getTableName( SOUTH_LEFT_TABLENAME ) );
		southCenter.setName( getTableName( SOUTH_CENTER_TABLENAME ) );
		southEx.setName( getTableName( SOUTH_EX_TABLENAME ) );
		southRight.setName( getTableName( SOUTH_RIGHT_TABLENAME ) );
		totalRawHeader.setName( getTableName( TOTAL_RAW_HEADER_TABLENAME ) );
		// Three rows by four columns; totalRawHeader stays outside this array.
		tableArray = new JTable[3][4];
		tableArray[TOP_TABLE][LEFT_TABLE] = northLeft;
		tableArray[TOP_TABLE][CENTER_TABLE] = northCenter;
		tableArray[TOP_TABLE][EX_TABLE] = northEx;
		tableArray[TOP_TABLE][RIGHT_TABLE] = northRight;
		tableArray[CENTER_TABLE][LEFT_TABLE] = leftFrozen;
		tableArray[CENTER_TABLE][CENTER_TABLE] = center;
		tableArray[CENTER_TABLE][EX_TABLE] = exPoints;
		tableArray[CENTER_TABLE][RIGHT_TABLE] = rightFrozen;
		tableArray[BOTTOM_TABLE][LEFT_TABLE] = southLeft;
		tableArray[BOTTOM_TABLE][CENTER_TABLE] = southCenter;
		tableArray[BOTTOM_TABLE][EX_TABLE] = southEx;
		tableArray[BOTTOM_TABLE][RIGHT_TABLE] = southRight;
		// Allow same height for all tables.
		int origHeight = leftFrozen.getRowHeight() + ROW_HEIGHT_DIFFERENTIAL;
		totalRawHeader.setRowHeight( origHeight );
		for ( JTable[] view : tableArray ) {
			for ( JTable t : view )
				t.setRowHeight( origHeight );
		}
		northEx.setRowHeight( origHeight + 1 );
		// Remove unnecesary columns.
		for ( int x = 1; x < center.getModel().getColumnCount(); x++ ) {
			leftFrozen.removeColumn( leftFrozen.getColumnModel().getColumn( leftFrozen.getColumnCount() - 1 ) );
			northLeft.removeColumn( northLeft.getColumnModel().getColumn( northLeft.getColumnCount() - 1 ) );
			southLeft.removeColumn( southLeft.getColumnModel().getColumn( southLeft.getColumnCount() - 1 ) );
		}
		// Keeps the last rightColsToFreeze + 1 columns: with 10 model columns, 6 removals leave
		// model columns 6, 7, 8 and 9.
		for ( int x = 0; x < center.getModel().getColumnCount() - rightColsToFreeze - 1; x++ ) {
			exPoints.removeColumn( exPoints.getColumnModel().getColumn( 0 ) );
			northEx.removeColumn( northEx.getColumnModel().getColumn( 0 ) );
			southEx.removeColumn( southEx.getColumnModel().getColumn( 0 ) );
		}
		// The column count shrinks inside the loop: starting from 6,7,8,9 it removes 7 and then 8
		// and stops at two columns, leaving 6 and 9.
		for ( int x = 0; x < exPoints.getColumnCount(); x++ ) {
			exPoints.removeColumn( exPoints.getColumnModel().getColumn( 1 ) );
			northEx.removeColumn( northEx.getColumnModel().getColumn( 1 ) );
			southEx.removeColumn( southEx.getColumnModel().getColumn( 1 ) );
		}
		// Drops 9, so each extra-column table shows only model column 6, that is, column count -
		// 4.
		exPoints.removeColumn( exPoints.getColumnModel().getColumn( 1 ) );
		northEx.removeColumn( northEx.getColumnModel().getColumn( 1 ) );
		southEx.removeColumn( southEx.getColumnModel().getColumn( 1 ) );
		// Keeps the last rightColsToFreeze model columns: with 10 columns, 7, 8 and 9 remain in
		// all four right tables.
		for ( int x = 0; x < center.getModel().getColumnCount() - rightColsToFreeze; x++ ) {
			rightFrozen.removeColumn( rightFrozen.getColumnModel().getColumn( 0 ) );
			northRight.removeColumn( northRight.getColumnModel().getColumn( 0 ) );
			totalRawHeader.removeColumn( totalRawHeader.getColumnModel().getColumn( 0 ) );
			southRight.removeColumn( southRight.getColumnModel().getColumn( 0 ) );
		}
		// Remove extra column
		totalRawHeader.removeColumn( totalRawHeader.getColumnModel().getColumn(
				totalRawHeader.getColumnModel().getColumnCount() - 1 ) );
		// We need only one column in this table
		int columnCount = northRight.getColumnCount() - 1;
		for ( int x = 0; x < columnCount; x++ ) {
			northRight.removeColumn( northRight.getColumnModel().getColumn( 0 ) );
		}
		// Locks the names column and, with 10 model columns, columns 6, 7 and 8; column 9 stays
		// editable. This relies on mTableModel having the same column count as centerModel.
		centerModel.addNonEditableColumn( 0 );
		centerModel.addNonEditableColumn( mTableModel.getColumnCount() - 4 );
		centerModel.addNonEditableColumn( mTableModel.getColumnCount() - 3 );
		centerModel.addNonEditableColumn( mTableModel.getColumnCount() - 2 );
		// Disable transfer handlers in these tables
		rightFrozen.setTransferHandler( null );
		northCenter.setTransferHandler( null );
		leftFrozen.setTransferHandler( null );
		center.setTransferHandler( null );
		exPoints.setTransferHandler( null );
		northEx.setTransferHandler( null );
	}

	/*
	 * Marks the rows of students without results as non-editable
	 */
	private void checkStudentsWithData( JTable table ) {
		// The cast requires the model to be a ClassSummaryTableModel.
		ClassSummaryTableModel tableModel = (ClassSummaryTableModel) table.getModel();
		// Skips the header and footer rows and shifts the index into centerModel: full-model row 3
		// without results locks centerModel row 2.
		for ( int row = topRowsToFreeze; row < tableModel.getRowCount() - downRowsToFreeze; ++row )
			if ( tableModel.getResultsModel( row ) == null )
				centerModel.addNonEditableRow( row - topRowsToFreeze );
	}

	/**
	 * Set table properties and subscribe the listeners
	 */
	private void decorateTables( TableModel tableToClone ) {
		// Disable horizontal grid lines
		northLeft.setShowHorizontalLines( false );
		northCenter.setShowHorizontalLines( false );
		exPoints.setShowHorizontalLines( false );
		leftFrozen.setShowHorizontalLines( false );
		center.setShowHorizontalLines( false );
		rightFrozen.setShowHorizontalLines( false );
		southLeft.setShowHorizontalLines( false );
		southCenter.setShowHorizontalLines( false );
		southRight.setShowHorizontalLines( false );
		southEx.setShowHorizontalLines( false );
		// Set line borders
		Color c = northLeft.getGridColor();
		northLeft.setBorder( new LineBorder( c, 1, false ) );
		northCenter.setBorder( new LineBorder( c, 1, false ) );
		northRight.setBorder( new LineBorder( c, 1, false ) );
		totalRawHeader.setBorder( new LineBorder( c, 1, false ) );
		northEx.setBorder( new LineBorder( c, 1, false ) );
		southLeft.setBorder( new LineBorder( c, 1, false ) );
		southCenter.setBorder( new LineBorder( c, 1, false ) );
		southRight.setBorder( new LineBorder( c, 1, false ) );
		southEx.setBorder( new LineBorder( c, 1, false ) );
		// Disable column reordering on header
		northLeft.getTableHeader().setReorderingAllowed( false );
		northCenter.getTableHeader().setReorderingAllowed( false );
		northRight.getTableHeader().setReorderingAllowed( false );
		totalRawHeader.getTableHeader().setReorderingAllowed( false );
		northEx.getTableHeader().setReorderingAllowed( false );
		// Allow selection on this part.
		northCenter.setEnabled( true );
		northEx.setEnabled( true );
		totalRawHeader.setEnabled( true );
		northRight.setEnabled( true );
		// Makes componentResized switch the auto-resize modes as the panel changes size.
		addComponentListener( this );
		// The holder gets the shared sortingColumn Point, the rows checkStudentsWithData marked
		// non-editable, the table grid and totalRawHeader, which tableArray lacks.
		listenersHolder =
				new PortfolioSingleAssignmentTableListenersHolder( this, sortingColumn, mApp, mClassRecordEvent,
						centerModel.getNonEditableRowIndices(), tableArray, totalRawHeader );
		// Turns off cell selection on the footer tables, totalRawHeader and northLeft;
		// clearAllSelections later turns it back on for southCenter.
		southCenter.setCellSelectionEnabled( false );
		southEx.setCellSelectionEnabled( false );
		southRight.setCellSelectionEnabled( false );
		southLeft.setCellSelectionEnabled( false );
		totalRawHeader.setCellSelectionEnabled( false );
		northLeft.setCellSelectionEnabled( false );
		// Add the listeners to the tables
		listenersHolder.setListenersToTables();
	}

	/**
	 * Gets the old version of the table with SortableTableModels and check what column of the old table contains duplicates of the
	 * new table
	 *
	 * @param oldSingleTable the old version of the table with SortableTableModels
	 */
	private void removeSplittingDuplicates( JTable oldSingleTable ) {
		int rightMax = oldSingleTable.getColumnCount() - rightColsToFreeze;
		// remove the first leftColsToFreeze columns from the center tables
		removeDuplicatedColumns( 0, leftColsToFreeze, northCenter, center, southCenter );
		// remove the trailing columns shown in the right tables from the center tables
		removeDuplicatedColumns( center.getColumnCount() - rightColsToFreeze - 1, center.getColumnCount(), northCenter, center,
				southCenter );
	}

	/**
	 * Sets every column to the same width with auto-resize off; the table's preferred width is
	 * count x Size, so 2 columns at 100 give 200 pixels.
	 */
	private void resetColumnSize( JTable table, int Size ) {
		table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		table.setPreferredSize( new Dimension( table.getColumnCount() * Size, table.getPreferredSize().height ) );
		for ( int column = 0; column < table.getColumnCount(); column++ ) {
			table.getColumnModel().getColumn( column ).setPreferredWidth( Size );
		}
	}

	/**
	 * Gives every question column the fixed width of the extra-points pane, with min, max and
	 * preferred equal, so auto-resize can't change them.
	 */
	private void changeQuestionColumnWidth() {
		int eWidth = (int) exPointsScroll.getPreferredSize().getWidth();

		for ( int column = 0; column < center.getColumnModel().getColumnCount(); column++ ) {
			// TODO Update minimum centerWidth according to the amount of
			// questions
			northCenter.getColumnModel().getColumn( column ).setPreferredWidth( eWidth );
			northCenter.getColumnModel().getColumn( column ).setMaxWidth( eWidth );
			northCenter.getColumnModel().getColumn( column ).setMinWidth( eWidth );
			center.getColumnModel().getColumn( column ).setPreferredWidth( eWidth );
			center.getColumnModel().getColumn( column ).setMaxWidth( eWidth );
			center.getColumnModel().getColumn( column ).setMinWidth( eWidth );
			southCenter.getColumnModel().getColumn( column ).setPreferredWidth( eWidth );
			southCenter.getColumnModel().getColumn( column ).setMaxWidth( eWidth );
			southCenter.getColumnModel().getColumn( column ).setMinWidth( eWidth );
		}
		// Replaces the three center scroll panes made by createScrollPanes with new ones sized to
		// the table's new preferred width; the old panes are dropped, and later code assembles the
		// new ones.
		northCenterScroll =
				getCustomizedScroll( northCenter, (int) center.getPreferredSize().getWidth(), ( 1 + topRowsToFreeze ) *
						northCenter.getRowHeight() );
		scroll = getCustomizedScroll( center, (int) center.getPreferredSize().getWidth(), centerHeight );
		southCenterScroll =
				getCustomizedScroll( southCenter, (int) center.getPreferredSize().getWidth(), ( 1 + downRowsToFreeze ) *
						center.getRowHeight() );
	}

	/**
	 * Lines up the right-hand header pieces with the body columns below: totalRawHeader's two
	 * columns over rightFrozen columns 0 and 1, and northRight's single column over rightFrozen
	 * column 2, with the footer copying each width.
	 */
	public void resizeSortedTotalPointsColumn() {
		int eWidth = (int) exPointsScroll.getPreferredSize().getWidth();
		// Column 0 becomes 17 pixels wider than northRight's column is at this point, which must
		// be read before northRight is narrowed to eWidth at the end.
		totalRawHeader.getColumnModel().getColumn( 0 ).setPreferredWidth( northRight.getColumnModel().getColumn( 0 ).getWidth() + 17 );
		totalRawHeader.getColumnModel().getColumn( 0 ).setMaxWidth( northRight.getColumnModel().getColumn( 0 ).getWidth() + 17 );
		totalRawHeader.getColumnModel().getColumn( 0 ).setMinWidth( northRight.getColumnModel().getColumn( 0 ).getWidth() + 17 );
		rightFrozen.getColumnModel().getColumn( 0 ).setPreferredWidth( northRight.getColumnModel().getColumn( 0 ).getWidth() + 17 );
		rightFrozen.getColumnModel().getColumn( 0 ).setMaxWidth( northRight.getColumnModel().getColumn( 0 ).getWidth() + 17 );
		rightFrozen.getColumnModel().getColumn( 0 ).setMinWidth( northRight.getColumnModel().getColumn( 0 ).getWidth() + 17 );
		southRight.getColumnModel().getColumn( 0 ).setPreferredWidth( northRight.getColumnModel().getColumn( 0 ).getWidth() + 17 );
		southRight.getColumnModel().getColumn( 0 ).setMaxWidth( northRight.getColumnModel().getColumn( 0 ).getWidth() + 17 );
		southRight.getColumnModel().getColumn( 0 ).setMinWidth( northRight.getColumnModel().getColumn( 0 ).getWidth() + 17 );
		// Column 1 gets what remains of totalRawHeader's preferred width after column 0, minus one
		// pixel.
		int trWidth = (int) ( totalRawHeader.getPreferredSize().getWidth() - totalRawHeader.getColumnModel().getColumn( 0 ).
				getWidth() ) - 1;
		totalRawHeader.getColumnModel().getColumn( 1 ).setPreferredWidth( (int) ( trWidth ) );
		totalRawHeader.getColumnModel().getColumn( 1 ).setMaxWidth( (int) ( trWidth ) );
		totalRawHeader.getColumnModel().getColumn( 1 ).setMinWidth( (int) ( trWidth ) );
		rightFrozen.getColumnModel().getColumn( 1 ).setPreferredWidth( (int) ( trWidth ) );
		rightFrozen.getColumnModel().getColumn( 1 ).setMaxWidth( (int) ( trWidth ) );
		rightFrozen.getColumnModel().getColumn( 1 ).setMinWidth( (int) ( trWidth ) );
		southRight.getColumnModel().getColumn( 1 ).setPreferredWidth( (int) ( trWidth ) );
		southRight.getColumnModel().getColumn( 1 ).setMaxWidth( (int) ( trWidth ) );
		southRight.getColumnModel().getColumn( 1 ).setMinWidth( (int) ( trWidth ) );
		// Matches the last header and total columns to the extra-points width, the same width the
		// question columns get.
		northRight.getColumnModel().getColumn( 0 ).setPreferredWidth( eWidth );
		northRight.getColumnModel().getColumn( 0 ).setMaxWidth( eWidth );
		northRight.getColumnModel().getColumn( 0 ).setMinWidth( eWidth );
		rightFrozen.getColumnModel().getColumn( 2 ).setPreferredWidth( eWidth );
		rightFrozen.getColumnModel().getColumn( 2 ).setMaxWidth( eWidth );
		rightFrozen.getColumnModel().getColumn( 2 ).setMinWidth( eWidth );
		southRight.getColumnModel().getColumn( 2 ).setPreferredWidth( eWidth );
		southRight.getColumnModel().getColumn( 2 ).setMaxWidth( eWidth );
		southRight.getColumnModel().getColumn( 2 ).setMinWidth( eWidth );
	}

	/**
	 * create new customized scroll panes and fill empty spaces in the panel.
	 */
	private void createScrollPanes() {
		// Header panes are as tall as the header row plus one row (the column header); the right
		// widths split rightWidth into rightColsToFreeze + 1 parts, for example 87 for the extra
		// column and 175 for totalRawHeader.
		JScrollPane nlProgressBarScroll =
				getCustomizedScroll( northLeft, leftWidth, ( 1 + topRowsToFreeze ) * northCenter.getRowHeight() );
		northCenterScroll = getCustomizedScroll( northCenter, centerWidth, ( 1 + topRowsToFreeze ) * northCenter.getRowHeight() );
		JScrollPane nrProgressBarScroll =
				getCustomizedScroll( northRight, northRight.getColumnModel().getColumn( 0 ).getWidth(), ( 1 + topRowsToFreeze ) *
						northCenter.getRowHeight() );
		JScrollPane neProgressBarScroll =
				getCustomizedScroll( northEx, rightWidth / ( rightColsToFreeze + 1 ), ( 1 + topRowsToFreeze ) * northCenter
						.getRowHeight() );
		leftScroll = getCustomizedScroll( leftFrozen, leftWidth, centerHeight );
		scroll = getCustomizedScroll( center, centerWidth, centerHeight );
		exPointsScroll = getCustomizedScroll( exPoints, rightWidth / ( rightColsToFreeze + 1 ), centerHeight );
		rightScroll =
				getCustomizedScroll( rightFrozen, rightColsToFreeze * rightWidth / ( rightColsToFreeze + 1 ), centerHeight );
		// Body right side: the extra-points pane at the west and the frozen totals filling the
		// rest.
		centerFullRight = new JPanel( new BorderLayout() );
		centerFullRight.add( exPointsScroll, BorderLayout.WEST );
		centerFullRight.add( rightScroll, BorderLayout.CENTER );
		JScrollPane trProgressBarScroll =
				getCustomizedScroll( totalRawHeader, 2 * rightWidth / ( rightColsToFreeze + 1 ), ( 1 + topRowsToFreeze ) *
						northCenter.getRowHeight() );
		JScrollPane slProgressBarScroll =
				getCustomizedScroll( southLeft, leftWidth, ( 1 + downRowsToFreeze ) * center.getRowHeight() );
		southCenterScroll =
				getCustomizedScroll( southCenter, centerWidth, ( 1 + downRowsToFreeze ) * center.getRowHeight() );
		southRightScroll =
				getCustomizedScroll( southRight, rightColsToFreeze * rightWidth / ( rightColsToFreeze + 1 ), ( 1 + downRowsToFreeze ) *
						center.getRowHeight() );
		southExScroll =
				getCustomizedScroll( southEx, rightWidth / ( rightColsToFreeze + 1 ), ( 1 + downRowsToFreeze ) *
						center.getRowHeight() );
		JPanel southFullRight = new JPanel( new BorderLayout() );
		southFullRight.add( southExScroll, BorderLayout.WEST );
		southFullRight.add( southRightScroll, BorderLayout.CENTER );
		// Header right side, laid out horizontally so its pieces can be set to the widths of the
		// body columns below them.
		northFullRight = new JPanel();
		BoxLayout BOXlayout = new BoxLayout( northFullRight, BoxLayout.X_AXIS );
		northRightCornerBox =
				Box.createRigidArea( new Dimension( (int) rightScroll.getVerticalScrollBar().getPreferredSize().getWidth() - 2, 0 ) );
		northFullRight.setLayout( BOXlayout );
		// Share of the right width per column once the vertical scrollbar is taken out: (350 - 17)
		// / 4 = 83 for a 17-pixel bar.
		int rtotalWidth =
				(int) ( rightWidth - rightScroll.getVerticalScrollBar().getPreferredSize().getWidth() ) / ( rightColsToFreeze + 1 );
		int rtotalHeight = (int) nrProgressBarScroll.getPreferredSize().getHeight();
		// Must run after exPointsScroll exists, because the question column width is read from it.
		changeQuestionColumnWidth();
		// With question columns, the header, body and footer right panes all get the widths
		// resizeSortedTotalPointsColumn just set, so they line up.
		if ( center.getColumnCount() > 0 ) {
			resizeSortedTotalPointsColumn();
			neProgressBarScroll.setMinimumSize( new Dimension( exPointsScroll.getPreferredSize().width, rtotalHeight ) );
			nrProgressBarScroll.setMinimumSize( new Dimension( northRight.getColumnModel().getColumn( 0 ).getWidth(), rtotalHeight ) );
			trProgressBarScroll.setMinimumSize( new Dimension( totalRawHeader.getColumnCount() * rtotalWidth, rtotalHeight ) );
			northFullRight.setMinimumSize( new Dimension( rightWidth, (int) nrProgressBarScroll.getPreferredSize().getHeight() ) );
			neProgressBarScroll.setPreferredSize( new Dimension( exPointsScroll.getPreferredSize().width, rtotalHeight ) );
			nrProgressBarScroll.setPreferredSize( new Dimension( northRight.getColumnModel().getColumn( 0 ).getWidth(), rtotalHeight ) );
			trProgressBarScroll.setPreferredSize( new Dimension( totalRawHeader.getColumnCount() * rtotalWidth, rtotalHeight ) );
			northFullRight.setPreferredSize( new Dimension( rightWidth, (int) nrProgressBarScroll.getPreferredSize().getHeight() ) );
			exPointsScroll.setMinimumSize( new Dimension( exPointsScroll.getPreferredSize().width, rtotalHeight ) );
			// Width of the frozen totals: the two totalRawHeader columns plus northRight's column,
			// which match rightFrozen's three columns.
			int rSizeMin =
					totalRawHeader.getColumnModel().getColumn( 0 ).getWidth() + totalRawHeader.getColumnModel().getColumn( 1 ).getWidth() +
							northRight.getColumnModel().getColumn( 0 ).getWidth();
			rightScroll.setMinimumSize( new Dimension( rSizeMin, rtotalHeight ) );
			centerFullRight.setMinimumSize( new Dimension( rightWidth, (int) nrProgressBarScroll.getPreferredSize().getHeight() ) );
			exPointsScroll.setPreferredSize( new Dimension( exPointsScroll.getPreferredSize().width, rtotalHeight ) );
			rightScroll.setPreferredSize( new Dimension( rSizeMin, rtotalHeight ) );
			centerFullRight.setPreferredSize( new Dimension( rightWidth, (int) nrProgressBarScroll.getPreferredSize().getHeight() ) );
			southExScroll.setMinimumSize( new Dimension( exPointsScroll.getPreferredSize().width, rtotalHeight ) );
			southRightScroll.setMinimumSize( new Dimension( rSizeMin, rtotalHeight ) );
			southFullRight.setMinimumSize( new Dimension( rightWidth, (int) nrProgressBarScroll.getPreferredSize().getHeight() ) );
			southExScroll.setPreferredSize( new Dimension( exPointsScroll.getPreferredSize().width, rtotalHeight ) );
			southRightScroll.setPreferredSize( new Dimension( rSizeMin, rtotalHeight ) );
			southFullRight.setPreferredSize( new Dimension( rightWidth, (int) nrProgressBarScroll.getPreferredSize().getHeight() ) );
		} else {
			// No question columns: every right-hand column gets the center width split over twice
			// the non-name columns, for example 800 / (2*4) = 100 with 5 model columns.
			int emptyTableWidth = centerWidth / ( 2 * ( centerModel.getColumnCount() - 1 ) );
			// Change default size
			resetColumnSize( exPoints, emptyTableWidth );
			exPointsScroll.setPreferredSize( exPoints.getPreferredSize() );
			resetColumnSize( rightFrozen, emptyTableWidth );
			rightScroll.setPreferredSize( rightFrozen.getPreferredSize() );
			resetColumnSize( southEx, emptyTableWidth );
			southExScroll.setPreferredSize( southEx.getPreferredSize() );
			resetColumnSize( southRight, emptyTableWidth );
			southRightScroll.setPreferredSize( southRight.getPreferredSize() );
			// Taken before the header tables are resized, so it uses their earlier preferred
			// widths.
			int rSizeMin =
					northEx.getPreferredSize().width + totalRawHeader.getPreferredSize().width +
							northRight.getPreferredSize().width;
			// Twice the single header row's height, leaving room for the column header.
			int rtotalHeightEmpty = 2 * northRight.getPreferredSize().height;
			resetColumnSize( northEx, emptyTableWidth );
			resetColumnSize( totalRawHeader, emptyTableWidth );
			totalRawHeader.getTableHeader().getColumnModel().getColumn( 0 ).setPreferredWidth( emptyTableWidth );
			resetColumnSize( northRight, emptyTableWidth );
			northFullRight.setPreferredSize( new Dimension( rSizeMin, rtotalHeightEmpty ) );
			neProgressBarScroll.setPreferredSize( new Dimension( northEx.getPreferredSize().width, rtotalHeightEmpty ) );
			trProgressBarScroll.setPreferredSize( new Dimension( totalRawHeader.getPreferredSize().width, rtotalHeightEmpty ) );
			nrProgressBarScroll.setPreferredSize( new Dimension( northRight.getPreferredSize().width, rtotalHeightEmpty ) );
			neProgressBarScroll.setMinimumSize( neProgressBarScroll.getPreferredSize() );
			trProgressBarScroll.setMinimumSize( trProgressBarScroll.getPreferredSize() );
			nrProgressBarScroll.setMinimumSize( nrProgressBarScroll.getPreferredSize() );
			neProgressBarScroll.setMaximumSize( neProgressBarScroll.getPreferredSize() );
			trProgressBarScroll.setMaximumSize( trProgressBarScroll.getPreferredSize() );
			nrProgressBarScroll.setMaximumSize( nrProgressBarScroll.getPreferredSize() );
			northFullRight.setMaximumSize( northFullRight.getPreferredSize() );
		}
		// Added in the same left-to-right order as the body: extra column, the two total columns,
		// the last column, then the scrollbar spacer.
		northFullRight.add( neProgressBarScroll );
		northFullRight.add( trProgressBarScroll );
		northFullRight.add( nrProgressBarScroll );
		northFullRight.add( northRightCornerBox );
		north = new JPanel( new BorderLayout() );
		north.add( nlProgressBarScroll, BorderLayout.WEST );
		south = new JPanel( new BorderLayout() );
		south.add( slProgressBarScroll, BorderLayout.WEST );
		// With question columns the header and footer follow the body layout, with the question
		// pane beside the right block; otherwise the right block alone fills the middle.
		if ( center.getColumnCount() > 0 ) {
			// To fill possible gap between the 2 scroll panes
			northGridPanel = new JPanel();
			northGridPanel.setBackground( sidesColor );
			northGridPanel.setLayout( new BoxLayout( northGridPanel, BoxLayout.X_AXIS ) );
			northGridPanel.add( northCenterScroll );
			northGridPanel.add( Box.createVerticalGlue() );
			northGridPanel.add( northFullRight );
			southGridPanel = new JPanel();
			southGridPanel.setBackground( sidesColor );
			southGridPanel.setLayout( new BoxLayout( southGridPanel, BoxLayout.X_AXIS ) );
			southGridPanel.add( southCenterScroll );
			southGridPanel.add( Box.createVerticalGlue() );
			southGridPanel.add( southFullRight );
			north.add( northGridPanel, BorderLayout.CENTER );
			south.add( southGridPanel, BorderLayout.CENTER );
		} else {
			// To fill some empty space in the panel.
			north.add( northFullRight, BorderLayout.CENTER );
			south.add( southFullRight, BorderLayout.CENTER );
		}
		// Set different color for empty panels.
		south.setBackground( sidesColor );
		southFullRight.setBackground( sidesColor );
		northFullRight.setBackground( sidesColor );
	}

	/**
	 * Only the header tables keep a column header, so each label appears once, above the grid.
	 */
	private void removeUnnecessaryHeaders() {
		// First, clean headers from the wrong place
		leftFrozen.setTableHeader( null );
		center.setTableHeader( null );
		exPoints.setTableHeader( null );
		rightFrozen.setTableHeader( null );
		southEx.setTableHeader( null );
		southLeft.setTableHeader( null );
		southCenter.setTableHeader( null );
		southRight.setTableHeader( null );
	}

	/**
	 * Sets equal widths over the frozen totals: (3*350/4 - scroll) / 3, so with a 17-pixel bar
	 * (262 - 17) / 3 = 81 per column; pack asks auto-resize to fill only while the south panes are
	 * narrower than rightWidth.
	 */
	private void fitPanels( JTable rightPane, JScrollPane southExPane, double scroll, boolean pack ) {
		if ( pack && !isEmptyTable &&
				rightWidth > southExScroll.getPreferredSize().width + southRightScroll.getPreferredSize().width )
			rightPane.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
		else
			rightPane.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		int margin = 0;
		// Integer arithmetic throughout: 3*350/4 truncates 262.5 to 262 before the scrollbar width
		// is taken off.
		int newWidth = ( rightColsToFreeze * rightWidth / ( rightColsToFreeze + 1 ) - (int) scroll ) / rightColsToFreeze;
		for ( int i = 0; i < rightPane.getColumnCount(); i++ ) {
			rightPane.getColumnModel().getColumn( i ).setPreferredWidth( newWidth );
			rightPane.getColumnModel().getColumn( i ).setResizable( false );
		}
		// remove vertical scrollbar
		southExPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER );
	}

	/**
	 * Ties the split panes together by giving them the same scrollbar models, so one bar moves
	 * several views.
	 */
	private void setScrollbars() {
		// Join both scrollbars at the bottom and the top.
		southCenterScroll.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		southCenter.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		northCenterScroll.getHorizontalScrollBar().setModel( southCenterScroll.getHorizontalScrollBar().getModel() );
		northCenter.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		scroll.getHorizontalScrollBar().setModel( southCenterScroll.getHorizontalScrollBar().getModel() );
		center.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		southCenterScroll.getHorizontalScrollBar().addComponentListener( new ComponentListener() {
			@Override
			public void componentMoved( ComponentEvent e ) {
			}

			@Override
			public void componentResized( ComponentEvent e ) {
			}

			// When the horizontal bar goes away, the footer shrinks to its rows alone: with
			// 21-pixel rows and one footer row, 21 pixels tall.
			@Override
			public void componentHidden( ComponentEvent e ) {
				int totalHeight = downRowsToFreeze * center.getRowHeight();
				south.setPreferredSize( new Dimension( south.getWidth(), totalHeight ) );
				south.setMaximumSize( south.getPreferredSize() );
				south.validate();
				south.repaint();
				PortfolioSingleAssignmentTable.this.validate();
				PortfolioSingleAssignmentTable.this.repaint();
			}

			@Override
			public void componentShown( ComponentEvent e ) {
				// Room for the bar plus the footer rows, for example 42 pixels with one 21-pixel
				// row.
				int totalHeight = ( 1 + downRowsToFreeze ) * center.getRowHeight();
				south.setPreferredSize( new Dimension( south.getWidth(), totalHeight ) );
				south.setMaximumSize( south.getPreferredSize() );
				south.validate();
				south.repaint();
				PortfolioSingleAssignmentTable.this.validate();
				PortfolioSingleAssignmentTable.this.repaint();
			}
		} );
		// Vertical scrollbar of the right panel only when needed
		rightScroll.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
		rightScroll.getVerticalScrollBar().addComponentListener( new ComponentListener() {
			@Override
			public void componentMoved( ComponentEvent e ) {
			}

			@Override
			public void componentResized( ComponentEvent e ) {
			}

			// No bar to match, so the header spacer is removed and the totals may stretch to fill
			// the freed width.
			@Override
			public void componentHidden( ComponentEvent e ) {
				northFullRight.remove( northRightCornerBox );
				fitPanels( southRight, southRightScroll,
						rightScroll.getVerticalScrollBar().getPreferredSize().getWidth(), true );
				northFullRight.validate();
				northFullRight.repaint();
			}

			@Override
			public void componentShown( ComponentEvent e ) {
				// The bar takes width again, so the spacer comes back to keep the header columns
				// over the body.
				northFullRight.add( northRightCornerBox );
				fitPanels( southRight, southRightScroll,
						rightScroll.getVerticalScrollBar().getPreferredSize().getWidth(), false );
				northFullRight.validate();
				northFullRight.repaint();
			}
		} );
		// Join scrollbars at the middle and hide them
		leftScroll.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
		scroll.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
		exPointsScroll.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
		leftScroll.getVerticalScrollBar().setModel( rightScroll.getVerticalScrollBar().getModel() );
		// The center pane is linked only when it has columns.
		if ( center.getColumnCount() > 0 )
			scroll.getVerticalScrollBar().setModel( rightScroll.getVerticalScrollBar().getModel() );
		exPointsScroll.getVerticalScrollBar().setModel( rightScroll.getVerticalScrollBar().getModel() );
		Dimension d = new Dimension();
		leftScroll.getVerticalScrollBar().setPreferredSize( d );
		exPointsScroll.getVerticalScrollBar().setPreferredSize( d );
		scroll.getVerticalScrollBar().setPreferredSize( d );
		// With no question columns the footer never shows a horizontal bar, so its height is set
		// to the footer rows only.
		if ( center.getColumnCount() == 0 ) {
			int totalHeight = downRowsToFreeze * center.getRowHeight();
			south.setPreferredSize( new Dimension( south.getWidth(), totalHeight ) );
			south.setMaximumSize( south.getPreferredSize() );
		}
	}

	/**
	 * Locks the column widths of the four top-row tables and of totalRawHeader; the body columns
	 * are kept in step through their fixed min and max widths.
	 */
	private void disableColumnResizing() {
		for ( int i = 0; i < tableArray[TOP_TABLE].length; i++ )
			for ( int m = 0; m < tableArray[TOP_TABLE][i].getColumnCount(); m++ )
				tableArray[TOP_TABLE][i].getColumnModel().getColumn( m ).setResizable( false );
		for ( int i = 0; i < totalRawHeader.getColumnCount(); i++ )
			totalRawHeader.getColumnModel().getColumn( i ).setResizable( false );
	}

	private void setSurroundingTablesColor() {
		northLeft.setBackground( headersColor );
		northCenter.setBackground( headersColor );
		northRight.setBackground( headersColor );
		totalRawHeader.setBackground( headersColor );
		northEx.setBackground( headersColor );
		southLeft.setBackground( headersColor );
		southCenter.setBackground( headersColor );
		southRight.setBackground( headersColor );
		southEx.setBackground( headersColor );
		leftScroll.setBackground( leftFrozen.getBackground() );
		scroll.setBackground( Color.WHITE );
		rightScroll.setBackground( rightFrozen.getBackground() );
		exPointsScroll.setBackground( exPoints.getBackground() );
	}

	/**
	 * Sets the headers of the part of the table
	 *
	 * @param partitionTable the part of the table
	 * @param singleTableColNames the remaining column names, consumed from the front
	 */
	private void setTableHeaders( JTable partitionTable, List<String> singleTableColNames ) {
		for ( int i = 0; i < partitionTable.getColumnModel().getColumnCount(); i++ )
			partitionTable.getColumnModel().getColumn( i ).
					setHeaderValue( singleTableColNames.remove( 0 ) );
	}

	/**
	 * Puts the current portfolio name into the first header cell, falling back to northCenter when
	 * northLeft is null.
	 */
	public void updateTopLeftHeader() {
		if ( northLeft == null ) {
			northCenter.getColumnModel().getColumn( 0 ).setHeaderValue( mClassRecordEvent.getPortfolioName() );
		} else {
			northLeft.getColumnModel().getColumn( 0 ).setHeaderValue( mClassRecordEvent.getPortfolioName() );
		}
	}

	/**
	 * Every grid table goes through this method: both scrollbars start at NEVER, borders are
	 * cleared, and header panes get a fixed maximum so a box layout can't stretch them.
	 */
	private JScrollPane getCustomizedScroll( JTable table, int width, int height ) {
		JScrollPane scroll;
		scroll = new JScrollPane();
		scroll.setViewportView( table );
		scroll.setPreferredSize( new Dimension( width, height ) );
		// Set max size for the top tables so that we dont get problems setting a
		// horizontal scroll here
		if ( table == northRight || table == northEx || table == totalRawHeader || table == northCenter || table == northLeft )
			scroll.setMaximumSize( new Dimension( width, height ) );
		scroll.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER );
		scroll.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
		scroll.setViewportBorder( new EmptyBorder( 0, 0, 0, 0 ) );
		// Replaces the line border set in decorateTables when the table becomes a viewport view.
		table.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
		// Clean old borders
		scroll.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
		scroll.setAlignmentX( Component.LEFT_ALIGNMENT );
		return scroll;
	}

	/**
	 * Removes the column at view index left on each pass, so rights - left columns are dropped
	 * from the same spot; each removal shifts the following columns left. The column is looked up
	 * by its name.
	 */
	private void removeDuplicatedColumns( int left, int rights, JTable nc, JTable cen, JTable sc ) {
		for ( int x = left; x < rights; x++ ) {
			nc.removeColumn( nc.getColumn( nc.getColumnName( left ) ) );
			cen.removeColumn( cen.getColumn( cen.getColumnName( left ) ) );
			sc.removeColumn( sc.getColumn( sc.getColumnName( left ) ) );
		}
	}

	/**
	 * Trims amount of rows which are unnecessary with 2 tables split up/down. we put all questions inside.
	 */
	private void removeDataRowsFromSummaryModels() {
		int dataRowsCount;
		// First trim middle rows (master clone from this model)
		// Disable header and footer rows.
		northModel.setFooterRowIncluded( false );
		northModel.setExtendedFooterRowIncluded( false );
		// With header, extended-footer and footer rows excluded as set above, removing all but two
		// rows from index 1 and then row 0 leaves the original last row: of 5 rows only row 4
		// remains.
		dataRowsCount = northModel.getRowCount() - 2;
		for ( int row = 0; row < dataRowsCount; row++ ) {
			northModel.removeRow( 1 );
		}
		// Guarded so a model left with a single row keeps it.
		if ( northModel.getRowCount() > 1 )
			northModel.removeRow( 0 ); // remove dummies
		// Bottom rows (master clone from this model)
		// Disable header and footer rows.
		southModel.setHeaderRowIncluded( false );
		southModel.setFooterRowIncluded( true );
		southModel.setExtendedFooterRowIncluded( false );
		// Example: 6 rows including the footer; 5 removals from the front leave the footer.
		dataRowsCount = southModel.getRowCount() - 1; // Keep only the footer row
		for ( int row = 0; row < dataRowsCount; row++ ) {
			southModel.removeRow( 0 );
		}
	}

	/**
	 * Chooses between fitting the question columns to the width and scrolling them horizontally,
	 * then lets the header tables fill their panes.
	 */
	@Override
	public void componentResized( ComponentEvent arg0 ) {
		if ( isEmptyTable ) {
			northCenter.getColumnModel().getColumn( 1 ).setPreferredWidth( center.getWidth() );
			southCenter.getColumnModel().getColumn( 1 ).setPreferredWidth( center.getWidth() );
		} else if ( center.getColumnModel().getColumnCount() == 0 ) {
			northCenter.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
			center.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
			southCenter.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
		} else
		// If table is not expanded such that the question columns fit inside, use another way to display
		// Table size 'LIVE' resizing
		if ( this.getSize().width - leftWidth - rightWidth >=
				center.getColumnModel().getColumn( 0 ).getPreferredWidth() * center.getColumnCount() ) {
			northCenter.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
			center.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
			southCenter.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
		} else {
			northCenter.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
			center.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
			southCenter.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		}
		northLeft.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
		totalRawHeader.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
		northRight.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
		northEx.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
	}

	@Override
	public void componentHidden( ComponentEvent arg0 ) {
	}

	@Override
	public void componentMoved( ComponentEvent arg0 ) {
	}

	@Override
	public void componentShown( ComponentEvent arg0 ) {
	}

	/**
	 * Three-click cycle on a column: ascending, descending, then back to ordering by column 0
	 * (names); a fourth click starts again with ascending. The sorts go to centerSortedModel, so
	 * all four body tables move together.
	 */
	@Override
	public void sortChanged( SortEvent arg0 ) {
		if ( sortingColumn.y == HEADER_CLICKED ) { // Only sort when a header was clicked
			if ( centerSortedModel.isColumnSorted( sortingColumn.x ) && !thirdState ) {
				if ( centerSortedModel.isColumnAscending( sortingColumn.x ) )
					centerSortedModel.sortColumn( sortingColumn.x, true, false );
				else {
					// Third sort state
					centerSortedModel.sortColumn( 0, true, true );
					thirdState = true;
				}
			} else {
				centerSortedModel.sortColumn( sortingColumn.x, true, true );
				thirdState = false;
			}
		}
		// Restore sortingColumn to Stop sorting
		sortingColumn.y = DONT_SORT;
	}

	@Override
	public void sortChanging( SortEvent arg0 ) {
	}

	/**
	 * Turns a view column of one grid table into a model column. With 10 model columns and 5
	 * question columns: center view 2 is model 3, extra column view 0 is 6, rightFrozen view 1 is
	 * 8, northRight view 0 is 9. The left tables keep the index as it is.
	 */
	public int getModelColumnPosition( int row, JTable t ) {
		int model = row;
		if ( t == center || t == northCenter || t == southCenter )
			model = row + 1;
		else if ( t == exPoints || t == northEx || t == southEx )
			model = row + 1 + northCenter.getColumnCount();
		else if ( t == rightFrozen || t == southRight )
			model = row + 1 + northCenter.getColumnCount() + 1;
		else if ( t == northRight )
			model = row + 1 + northCenter.getColumnCount() + totalRawHeader.getColumnCount() + 1;
		return model;
	}

	/**
	 * Sets the cell editors and renderers of the table parts
	 */
	private void setCellEditorsAndRenderers() {
		List<PortfolioSingleAssignmentCellEditor> editors = new ArrayList<PortfolioSingleAssignmentCellEditor>();
		DefaultTableCellRenderer rightAlignDoubles =
				new DefaultTableCellRenderer() {
					private static final long serialVersionUID = 1L;

					@Override
					public Component getTableCellRendererComponent( JTable table, Object value,
							boolean isSelected, boolean hasFocus,
							int row, int column ) {
						JLabel aux = (JLabel) super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
						// Numbers other than Percentage show one decimal in the default locale: 7
						// becomes "7.0" and 3.46 becomes "3.5"; all other values keep the default
						// text.
						if ( value instanceof Number && !( value instanceof Percentage ) ) {
							// The cast assumes the locale's NumberFormat is a DecimalFormat.
							DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
							df.setMinimumFractionDigits( 1 );
							df.setMaximumFractionDigits( 1 );
							aux.setText( df.format( ( (Number) value ).doubleValue() ) );
						}
						return aux;
					}
				};
		int westColumnPos = 0;
		int activeRowsCount = topRowsToFreeze;
		// Apply cell editors for the central part.
		for ( int col = 0; col < center.getColumnCount(); col++ ) {
			// From top row to the next available row before the first
			// readOnly.
			PortfolioSingleAssignmentCellEditor cellEditorCenter =
					new PortfolioSingleAssignmentCellEditor( mApp, this, 0, center.getModel(), northCenter.getModel(),
							getModelColumnPosition( westColumnPos, center ), activeRowsCount );
			center.getColumnModel().getColumn( col ).setCellEditor( cellEditorCenter );
			center.getColumnModel().getColumn( col ).setCellRenderer( rightAlignDoubles );
			editors.add( cellEditorCenter );
			PortfolioSingleAssignmentCellEditor cellEditorNorth =
					new PortfolioSingleAssignmentCellEditor( mApp, this, 0, northCenter.getModel(), northCenter.getModel(),
							getModelColumnPosition( westColumnPos, center ), 0 );
			northCenter.getColumnModel().getColumn( col ).setCellEditor( cellEditorNorth );
			northCenter.getColumnModel().getColumn( col ).setCellRenderer( rightAlignDoubles );
			editors.add( cellEditorNorth );
		}
		// From top row to the next available row before the first
		// readOnly.
		PortfolioSingleAssignmentCellEditor cellEditorCenter =
				new PortfolioSingleAssignmentCellEditor( mApp, this, 0, exPoints.getModel(), northCenter.getModel(),
						getModelColumnPosition( westColumnPos, exPoints ), activeRowsCount );
		exPoints.getColumnModel().getColumn( 0 ).setCellEditor( cellEditorCenter );
		exPoints.getColumnModel().getColumn( 0 ).setCellRenderer( rightAlignDoubles );
		editors.add( cellEditorCenter );
		PortfolioSingleAssignmentCellEditor cellEditorNorth =
				new PortfolioSingleAssignmentCellEditor( mApp, this, 0, northEx.getModel(), northCenter.getModel(),
						getModelColumnPosition( westColumnPos, exPoints ), 0 );
		northEx.getColumnModel().getColumn( 0 ).setCellEditor( cellEditorNorth );
		northEx.getColumnModel().getColumn( 0 ).setCellRenderer( rightAlignDoubles );
		editors.add( cellEditorNorth );
		southEx.getColumnModel().getColumn( 0 ).setCellRenderer( rightAlignDoubles );
		totalRawHeader.getColumnModel().getColumn( 0 ).setCellRenderer( rightAlignDoubles );
		// Right columns
		southRight.getColumnModel().getColumn( 0 ).setCellRenderer( rightAlignDoubles );
		// Covers all right columns but the last, which gets its own editor after the loop.
		for ( int col = 0; col < rightFrozen.getColumnCount() - 1; col++ ) {
			cellEditorCenter =
					new PortfolioSingleAssignmentCellEditor( mApp, this, 0, rightFrozen.getModel(), northCenter.getModel(),
							getModelColumnPosition( westColumnPos, rightFrozen ), activeRowsCount );
			rightFrozen.getColumnModel().getColumn( col ).setCellEditor( cellEditorCenter );
			rightFrozen.getColumnModel().getColumn( col ).setCellRenderer( rightAlignDoubles );
			editors.add( cellEditorCenter );
			cellEditorNorth =
					new PortfolioSingleAssignmentCellEditor( mApp, this, 0, northRight.getModel(), northCenter.getModel(),
							getModelColumnPosition( westColumnPos, rightFrozen ), 0 );
			editors.add( cellEditorNorth );
		}
		// Write Average cellEditor/Renderer in North
		northRight.getColumnModel().getColumn( northRight.getColumnCount() - 1 ).setCellEditor( cellEditorNorth );
		northRight.getColumnModel().getColumn( northRight.getColumnCount() - 1 ).setCellRenderer( rightAlignDoubles );
		// Write Average cellEditor/Cell Renderer
		cellEditorCenter =
				new PortfolioSingleAssignmentCellEditor( mApp, this, 0, rightFrozen.getModel(), northCenter.getModel(),
						getModelColumnPosition( westColumnPos, rightFrozen ), activeRowsCount );
		rightFrozen.getColumnModel().getColumn( rightFrozen.getColumnCount() - 1 ).setCellEditor( cellEditorCenter );
		rightFrozen.getColumnModel().getColumn( rightFrozen.getColumnCount() - 1 ).setCellRenderer( rightAlignDoubles );
		editors.add( cellEditorCenter );
		cellEditorNorth =
				new PortfolioSingleAssignmentCellEditor( mApp, this, 0, northRight.getModel(), northCenter.getModel(),
						getModelColumnPosition( westColumnPos, rightFrozen ), 0 );
		northRight.getColumnModel().getColumn( northRight.getColumnCount() - 1 ).setCellEditor( cellEditorNorth );
		northRight.getColumnModel().getColumn( northRight.getColumnCount() - 1 ).setCellRenderer( rightAlignDoubles );
	}

	public JTable[][] getTableArray() {
		return tableArray;
	}

	/**
	 * Scans row by row, left to right, and returns the first grid table with both a selected row
	 * and a selected column; with no selection it falls back to leftFrozen.
	 */
	public JTable getActiveTable() {
		for ( int i = 0; i < tableArray.length; i++ ) {
			for ( int j = 0; j < tableArray[0].length; j++ ) {
				if ( ( tableArray[i][j].getSelectedRow() >= 0 ) &&
						( tableArray[i][j].getSelectedColumn() >= 0 ) ) {
					return tableArray[i][j];
				}
			}
		}
		return leftFrozen;
	}

	/**
	 * @param table Table to verify
	 * @return whether or not table is a table  of the top part. for example, northEx is a header table.
	 */
	public boolean isHeaderTable( JTable table ) {
		boolean isHeader = false;
		for ( JTable headerTable : tableArray[0] ) {
			if ( table == headerTable ) {
				isHeader = true;
				break;
			}
		}
		return isHeader;
	}

	/**
	 * The selected view column of the active table, turned into a model column.
	 */
	public int getSelectedColumn() {
		JTable activeTable = getActiveTable();
		return getModelColumnPosition( activeTable.getSelectedColumn(), activeTable );
	}

	/**
	 * Only the two frozen body tables are checked; every other table gives false.
	 */
	public boolean isFrozenAndHasInfo( JTable table, int row ) {
		boolean hasInfo = false;
		if ( table == leftFrozen || table == rightFrozen ) {
			hasInfo = hasInfo( table, row );
		}
		return hasInfo;
	}

	/**
	 * The view row is mapped through the sort to the model row, and the sort wrappers are removed
	 * to reach the summary model that answers; the table must be a SortableTable over that model
	 * type.
	 */
	public boolean hasInfo( JTable table, int row ) {
		int actualRow = ( (SortableTable) table ).getActualRowAt( row );
		PortfolioSingleAssignmentClassSummaryTableModel model = (PortfolioSingleAssignmentClassSummaryTableModel) TableModelWrapperUtils.getActualTableModel( table.getModel() );
		return model.hasInfo( actualRow );
	}

	/**
	 * Same row and model mapping as hasInfo.
	 */
	public EventUser getRowEventUser( JTable table, int row ) {
		int actualRow = ( (SortableTable) table ).getActualRowAt( row );
		PortfolioSingleAssignmentClassSummaryTableModel model = (PortfolioSingleAssignmentClassSummaryTableModel) TableModelWrapperUtils.getActualTableModel( table.getModel() );
		return model.getRowEventUser( actualRow );
	}

	/**
	 * The reverse of getRowEventUser: searches model rows for the participant id and returns where
	 * that row sits in the current sort, or -1 when there is no match or the tables were cleaned.
	 */
	public int getEventUserRowFromStudentNamesTable( int userId ) {
		JTable leftTable = leftFrozen;
		int result = -1;
		if ( leftTable != null ) {
			PortfolioSingleAssignmentClassSummaryTableModel model = (PortfolioSingleAssignmentClassSummaryTableModel) TableModelWrapperUtils.getActualTableModel( leftTable.getModel() );
			for ( int i = 0; i < model.getRowCount(); i++ ) {
				Participant p = (Participant) model.getRow( i );
				if ( p != null ) {
					if ( p.getId() == userId ) {
						result = ( (SortableTable) leftTable ).getSortedRowAt( i );
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Trims the selection on every table
	 */
	public void clearAllSelections() {
		for ( int i = 0; i < tableArray.length; i++ ) {
			for ( int j = 0; j < tableArray[i].length; j++ ) {
				tableArray[i][j].clearSelection();
				boolean cellSelEnabledPrev = tableArray[i][j].getCellSelectionEnabled();
				tableArray[i][j].setCellSelectionEnabled( false );
				// Cell selection is always re-enabled on the center column
				if ( j == CENTER_TABLE ) {
					tableArray[i][j].setCellSelectionEnabled( true );
				} else {
					tableArray[i][j].setCellSelectionEnabled( cellSelEnabledPrev );
				}
			}
		}
	}

	@Override
	public UndoableCellsModel getUndoableModel() {
		return this;
	}

	@Override
	public Stack<Undoable> getUndoStack() {
		return undoStack;
	}

	@Override
	public Stack<Undoable> getRedoStack() {
		return redoStack;
	}

	/**
	 * Index of the top entry of the undo stack or the redo stack; an empty stack also gives 0, the
	 * same as a stack of one, so callers must check the size.
	 */
	@Override
	public int getUndoPointer( boolean undoRequired ) {
		int undoPointer = 0;
		if ( undoRequired && undoStack.size() > 0 ) {
			undoPointer = undoStack.size() - 1;
		} else if ( !undoRequired && redoStack.size() > 0 ) {
			undoPointer = redoStack.size() - 1;
		}
		return undoPointer;
	}

	/**
	 * Records an undoable score change and writes it. Editing a question score in a header table
	 * first asks through the reassess dialog, and cancelling ends the call with nothing recorded.
	 */
	public void setScore( int rowSelected, int columnSelected, JTable aTable, Double value ) {
		int actualColumn = getModelColumnPosition( columnSelected, aTable );
		// Show Reassesment Dialog if it is an item score cell of the header.
		boolean showReassessmentDialog = ( isHeaderTable( aTable ) ) &&
				( mTableModel.getColumn( actualColumn ) instanceof StudentItemScoreColumn );
		if ( showReassessmentDialog ) {
			PortfolioSingleAssignmentReassessDialog modalDialog =
					PortfolioSingleAssignmentReassessDialog.getInstance( mApp.getResourceManager() );
			modalDialog.popUp();
			if ( modalDialog.getReassessResult() == PortfolioSingleAssignmentReassessDialog.ReassessDialogOptions.CANCEL ) {
				return;
			}
		}
		// New score to save. Create undo.
		UndoablePortfolioSingleAssignmentScoreChange undoableAction =
				new UndoablePortfolioSingleAssignmentScoreChange( mApp, aTable.getModel(), rowSelected, actualColumn,
						aTable.getValueAt( rowSelected, columnSelected ), getUndoStack(), getRedoStack() );
		getUndoStack().push( undoableAction );
		// Keeps at most three undo steps: the fourth push drops the oldest entry, which sits at
		// index 0 of the Stack.
		if ( getUndoStack().size() > 3 ) {
			getUndoStack().remove( 0 );
		}
		// A new change ends the redo chain.
		getRedoStack().removeAllElements();
		if ( !isEditing ) {
			// Set value to run the reassesment functions.
			aTable.setValueAt( value, rowSelected, columnSelected );
		}
		// Update actions
		UndoAction undoRef = (UndoAction) mApp.getActionManager().getAction( "action.portfolio.undo" );
		undoRef.updateStateSingleSelection();
		RedoAction redoRef = (RedoAction) mApp.getActionManager().getAction( "action.portfolio.redo" );
		redoRef.updateStateSingleSelection();
	}

	public void setIsEditing( boolean b ) {
		isEditing = b;
	}

	@Override
	public void elementAdded( ClassQueueHistoryElementEvent event ) {
	}

	@Override
	public void stateChanged( ClassQueueHistoryElementEvent event ) {
	}

	/**
	 * Makes the analysis model recompute after points change; it fires on mAam, the model loaded
	 * for southModel.
	 */
	@Override
	public void pointsChanged( ClassQueueHistoryElementEvent event ) {
		// Recalculate averages
		mAam.fireAnalysisDataChanged();
	}

	@Override
	public void portfolioNameChanged( ClassQueueHistoryElementEvent event ) {
	}

	@Override
	public void participantFileAdded( ClassQueueHistoryElementEvent event ) {
	}

	@Override
	public void participantFileRemoved( ClassQueueHistoryElementEvent event ) {
	}

	/**
	 * Repaints the student rows so names follow the new format.
	 */
	@Override
	public void nameFormatChanged( NameFormat nameFormat ) {
		if ( centerModel != null )
			centerModel.fireTableDataChanged();
	}

	public void sort() {
	}

	@Override
	public void rosterNodesChanged( RosterModelEvent event ) {
		rosterModified = true;
	}

	/**
	 * Appends a row at the end of centerModel for each inserted Student in the selected class
	 * period; teachers pass the filter but get no row.
	 */
	@Override
	public void rosterNodesInserted( RosterModelEvent event ) {
		rosterModified = true;
		Person[] pertinentStudents = getPertinentStudents( event );
		if ( pertinentStudents == null || pertinentStudents.length == 0 )
			return;
		for ( Person pertinent : pertinentStudents ) {
			if ( pertinent instanceof Student ) {
				Student newStudent = (Student) pertinent;
				PersonParticipant newParticipant = new PersonParticipant( newStudent );
				centerModel.addRow( centerModel.getRowCount(), newParticipant );
			}
		}
	}

	/**
	 * Only the first removed child is checked; its row is found by user id, removed, and the
	 * analysis recomputed, and the search stops at the first match.
	 */
	@Override
	public void rosterNodesRemoved( RosterModelEvent event ) {
		rosterModified = true;
		if ( event.getChildren()[0] instanceof Student ) {
			Student removedStudent = (Student) event.getChildren()[0];
			// Remove info out of the single assignment table as well.
			for ( int i = 0; i < centerModel.getRowCount(); ++i ) {
				centerModel.aam.getParticipantById( removedStudent.getUserID() );
				Participant studentToRemove = (Participant) centerModel.getRow( i );
				if ( studentToRemove.getId() == removedStudent.getUserID() ) {
					centerModel.removeRow( i );
					mAam.fireAnalysisDataChanged();
					break;
				}
			}
		}
	}

	/**
	 * Picks the event's children that matter to the selected class period: every Teacher, plus any
	 * Person whose parents include that period. An empty array means no children, or a first child
	 * that is not a Person.
	 */
	public static Person[] getPertinentStudents( RosterModelEvent event ) {
		List<Person> students = new ArrayList<Person>();
		ClassPeriod selectedClassPeriod =
				NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
		Object[] children = event.getChildren();
		if ( children == null || children.length == 0 )
			return new Person[0];
		if ( !( children[0] instanceof Person ) )
			return new Person[0];
		for ( Object child : children ) {
			// Only the first child is type-checked, so a later child that is not a Person throws
			// ClassCastException.
			Person person = (Person) child;
			if ( person instanceof Teacher || person.getParents().contains( selectedClassPeriod ) )
				students.add( person );
		}
		return students.toArray( new Person[] {} );
	}

	public boolean wasEditorCancelled() {
		return wasEditorCancelled;
	}

	public void setWasEditorCancelled( boolean wasEditorCancelled ) {
		this.wasEditorCancelled = wasEditorCancelled;
	}

	public boolean isEditorON() {
		return isEditorON;
	}

	public void setIsEditorON( boolean isEditorON ) {
		this.isEditorON = isEditorON;
	}

	public boolean isRosterModified() {
		return rosterModified;
	}

	public SortableTable getCenterTable() {
		return center;
	}

	public SortableTable getLeftFrozen() {
		return leftFrozen;
	}

	public SortableTable getExPointsTable() {
		return exPoints;
	}

	public SortableTable getRigthFrozenTable() {
		return rightFrozen;
	}

	public SortableTable getNorthLeft() {
		return northLeft;
	}

	public SortableTable getNorthCenter() {
		return northCenter;
	}

	public SortableTable getNorthRight() {
		return northRight;
	}

	public SortableTable getNorthEx() {
		return northEx;
	}

	public PortfolioSingleAssignmentTableListenersHolder getListenersHolder() {
		return listenersHolder;
	}

	/**
	 * Highlights this table on GUI
	 */
	public void setInFocusBorder() {
		this.setBorder( HIGHLIGHT_BORDER );
		this.validate();
		this.repaint();
		// In case it was selected in the export tables
		PortfolioPerspective perspective = (PortfolioPerspective) mApp.getPerspective();
		perspective.getPanelArea().getPortfolioPanel().getPortfolioPreviewPanel().setBorder( EMPTY_BORDER );
		perspective.getLeftPanel().setBorder( EMPTY_BORDER );
	}

	/**
	 * Deletes borders of this table
	 */
	public void setEmptyBorder() {
		this.setBorder( EMPTY_BORDER );
		this.validate();
		this.repaint();
	}

	/**
	 * Auxiliary method for name setting
	 *
	 * @param tableName The key to use for the name of this table
	 * @return the UI object name of the table
	 */
	private String getTableName( String tableName ) {
		return PortfolioGuiUtils.getUIObjectName( "tbl", mApp.getResourceManager().lookupMessage( tableName ) );
	}

	/**
	 * Clears the models in place before dropping them, and empties both undo stacks;
	 * totalRawHeader is nulled here rather than in cleanUITables.
	 */
	private void cleanTableModel() {
		totalRawHeader = null;
		mTableModel.clearTableModel();
		northModel.clearTableModel();
		centerModel.clearTableModel();
		southModel.clearTableModel();
		mTableModel = null;
		northModel = null;
		centerModel = null;
		southModel = null;
		centerSortedModel = null;
		listenersHolder = null;
		undoStack.clear();
		redoStack.clear();
	}

	/**
	 * Drops every table, pane and panel reference and removes all children; loadSingleTable is
	 * only called by the constructor, so the grid is not rebuilt afterwards.
	 */
	private void cleanUITables() {
		northLeft = null;
		northCenter = null;
		northRight = null;
		northEx = null;
		leftFrozen = null;
		center = null;
		rightFrozen = null;
		exPoints = null;
		leftFrozen = null;
		southLeft = null;
		southCenter = null;
		southRight = null;
		southEx = null;
		leftScroll = null;
		scroll = null;
		exPointsScroll = null;
		rightScroll = null;
		southCenterScroll = null;
		southExScroll = null;
		southRightScroll = null;
		northFullRight = null;
		centerFullRight = null;
		northGridPanel = null;
		southGridPanel = null;
		south = null;
		north = null;
		northCenterScroll = null;
		northRightCornerBox = null;
		tableArray = null;
		removeAll();
	}
}
