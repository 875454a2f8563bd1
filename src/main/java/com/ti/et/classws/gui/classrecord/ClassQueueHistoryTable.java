package com.ti.et.classws.gui.classrecord;

import com.ti.eps.nav.host.gui.selection.ClassPeriodSelection;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.controller.ClassActionManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * ClassQueueHistoryTable is the table which keeps the list of ClassQueueHistoryElement
 * 
 */
public class ClassQueueHistoryTable extends JTable implements com.ti.eps.nav.host.gui.selection.SelectionListener,
        ClassSession.Listener, ListenerSubscriber {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;    
    
    /** Minimum font size used in the table. */
    public static final float MIN_FONT_SIZE = 12.0f;
    /** Minimum row height of the table. */
    public static final int MIN_TABLE_ROW_HEIGHT = 18;

    /** The Constant LOG. */
    private static final Logger LOG = Logger.getLogger(ClassQueueHistoryTable.class.getName());
    
	/** NavComp locator to be used for getting commonly used classes */
	private NavCompLocator _lNavComLocatorObj = null;    

    /** The table model. */
    private ClassQueueHistoryModel tableModel = null;

    /** The Class Action Manager. */
    private final ClassActionManager mActionManager;
    
    // selection change ///////////////////////////////////////////////
    /** The cur class period selected. */
    private ClassPeriod curClassPeriod = null;
    /** The class history panel */
    private final ClassHistoryPanel classHistoryPanel;
    //////////////////////////////////////////////////////////////////

    /** The Application's resource management object. */
	private final IResourceManagement resourceManagement;
    
    /** The Constant - TRIANGLE arrow icon shown in the menu column. */
    private final static Icon TRIANGLE = NavCompLocator.getInstance().getGui().createImageIcon("classRecordArrow16.png");
    
    /** Default renderer used to obtain the colours and border of the text cells. */
    private final DefaultTableCellRenderer dtr = new DefaultTableCellRenderer();

    /**
     * Instantiates a new class queue history table.
     * 
     * @param iApplication the application
     * @param classHistoryPanel the class history panel
     */
    public ClassQueueHistoryTable(IApplication iApplication, ClassHistoryPanel classHistoryPanel) {
		
		_lNavComLocatorObj = NavCompLocator.getInstance();

        this.resourceManagement = iApplication.getResourceManager();
        this.mActionManager = (ClassActionManager) iApplication.getActionManager();
        this.classHistoryPanel = classHistoryPanel;
        setName(resourceManagement.lookupMessage("panel.classrecord.table.name"));

        addKeyListener(new KeyHandlerTable());
        
        init();
    }
    
    /**
     * Init.
     */
    private void init() {

        setShowGrid(false);
        getTableHeader().setReorderingAllowed(false);
        setFont(deriveFont(getFont()));
        getTableHeader().setFont(getFont());
        setRowHeight(this);
        setIntercellSpacing(new Dimension(1,0));

        tableModel = new ClassQueueHistoryModel(getSelectionModel(), NavCompLocator.getInstance().getNavDataStoreService());
        setModel(tableModel);
		_lNavComLocatorObj.getHostModelManager().setClassQueueHistoryModel(tableModel);
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(true);

        getColumnModel().getColumn(0).setCellRenderer(new QueueHistoryTableImageRenderer());
        getColumnModel().getColumn(1).setCellRenderer(new QueueHistoryTableTextRenderer());
        getColumnModel().getColumn(2).setCellRenderer(new QueueHistoryTableStatusRenderer());
        getColumnModel().getColumn(3).setCellRenderer(new CellRenderer() {
            private static final long serialVersionUID = -9213027697591717528L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
                                                           boolean hasFocus, int row, int column) {
                
                Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                
                if (component instanceof JLabel) {
                    JLabel lbl = (JLabel) component;
                    lbl.setIcon(TRIANGLE);
                    lbl.setToolTipText(resourceManagement.lookupMessage("ClickHereForMoreOptions"));
                }
                
                return component;
            }});

        getColumnModel().getColumn(0).setMaxWidth(100);
        getColumnModel().getColumn(2).setMaxWidth(100);
        getColumnModel().getColumn(3).setMaxWidth(20);

        //Set-up this object as a listener for object in the classroom
        setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers("classroom"));

		_lNavComLocatorObj.getHostModelManager().setClassQueueHistoryModel(tableModel);
        populateTableSegment(false, true);
    }
    
    /**
     * Register listeners.
     */
    public void registerListeners() {
        ClassSession.addListener(this);

        // add this as a class period selection listener
        if (null != _lNavComLocatorObj) {
			_lNavComLocatorObj.getAppSelectionManager().addSelectionListener(this);
        }
    }

    /**
	 * Unregisters the listeners added in registerListeners.
	 */
    @Override
    public void unRegisterListeners() {
        ClassSession.removeListener(this);

        _lNavComLocatorObj.getAppSelectionManager().removeSelectionListener(this);
    }
    
    /**  
     * change selection --Override to disallow the selection of the menu column
     * 
     * @param rowIndex row that was selected
     * @param columnIndex column that was selected
     * @param toggle toggle selection with existing selection
     * @param extend extend selection to the row selected
     */
    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
    	if (columnIndex != 3) {
    		super.changeSelection(rowIndex, columnIndex, toggle, extend);
    	}
    }
    
    /**
     * Open.
     * 
     * @param classPeriod the class period
     */
    public void open(ClassPeriod classPeriod) {        
    }

    /**
     * Close.
     */
    public void close() {        
        // save the list of ClassQueueHistoryElements to the database
        tableModel.saveClassHistory();
    }
    
    /**
     * Closed.
     */
    public void closed() {        
    }
    
    /**
     * Adds the user session.
     * 
     * @param session the session
     */
    public void addUserSession(UserSession session) {
    }

    /**
     * Removes the session.
     * 
     * @param session the session
     */
    public void removeUserSession(UserSession session) {
    }

    /* (non-Javadoc)
     * @see javax.swing.JTable#prepareRenderer(javax.swing.table.TableCellRenderer, int, int)
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component comp = super.prepareRenderer(renderer, row, column);

        //Set the text to black for rows that aren't selected and aren't in state 2.
        if (!isCellSelected(row, column) && tableModel.getQueueHistory().get(row).getState() != 2) {
            comp.setForeground(Color.BLACK);
        }
        return comp;
    }


    /**
     * A cell renderer for the icon column of the table.
     */
    private class QueueHistoryTableImageRenderer extends CellRenderer {

        /** The Constant serialVersionUID. */
        private static final long serialVersionUID = 1L;
        
        /** The table cell renderer. */
        private final DefaultTableCellRenderer dtr = new DefaultTableCellRenderer();

        /* (non-Javadoc)
         * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
                                                       boolean hasFocus, int row, int column ) {
            JLabel label = (JLabel)dtr.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setForeground(label.getForeground());
            setBackground(label.getBackground());
            setBorder(label.getBorder());
            setText("");
            setIcon(null);

            if( value != null ) {
                setIcon((ImageIcon) value );
            }
            setHorizontalAlignment(SwingConstants.CENTER);
            return this;
        }
    }

    /**
     * A cell renderer for the text columns of the table.
     */
    private class QueueHistoryTableTextRenderer extends CellRenderer {

        /** The Constant serialVersionUID. */
        private static final long serialVersionUID = 1L;

        /* (non-Javadoc)
         * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
                                                       boolean hasFocus, int row, int column ) {
            JLabel label = (JLabel)dtr.getTableCellRendererComponent(table, value, 
                                                                     isSelected, 
                                                                     hasFocus, 
                                                                     row, 
                                                                     column);
            setForeground(label.getForeground());
            setBackground(label.getBackground());
            setBorder(label.getBorder());

            ClassQueueHistoryElement element = (ClassQueueHistoryElement)tableModel.getQueueHistory().get(row);
            String tooltip = createToolTipText(element);
            if (tooltip.length() > 0) {
                setToolTipText(tooltip);
            } else {
                setToolTipText(null);
            }

            Font f = getFont().deriveFont(Font.PLAIN);

            //Rows in state 2 are shown in italics
            if ( tableModel.getQueueHistory().get(row).getState() == 2) {
                f = getFont().deriveFont(Font.ITALIC);
            }
            setFont(f);
            if ( value == null ) {
                setText("");
            } else {
                setText(value.toString());
            }
            setHorizontalAlignment(SwingConstants.LEFT);
            return this;
        }
    }
    
    /**
     * Creates the tool tip text for the ClassQueueHistoryElement.
     * 
     * @param element the element
     * 
     * @return the string
     */
    private String createToolTipText(ClassQueueHistoryElement element) {
        StringBuffer tooltip = new StringBuffer(32);
        switch(element.getAction()) {
            case 0:
            case 1:
            case 3:
                tooltip.append(element.getDisplayName().toString());
                break;
            case 2:
                tooltip.append(resourceManagement.lookupMessage("classQueueHistory.tooltip.delete"));
                break;
            case 13:
                tooltip.append(resourceManagement.lookupMessage("classQueueHistory.tooltip.activity"));
                break;
            default:
                break;
        }
        
        if (element.isForced()) {
            tooltip.append(", ");
            tooltip.append(resourceManagement.lookupMessage("classQueueHistory.tooltip.forcedText"));
        }

        return tooltip.toString();
    }
    
    /**
     * A cell renderer for the status column of the table.
     */
    private class QueueHistoryTableStatusRenderer extends CellRenderer {

        /** The Constant serialVersionUID. */
        private static final long serialVersionUID = 1L;

        /* (non-Javadoc)
         * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
                                                       boolean hasFocus, int row, int column ) {
            JLabel label = (JLabel)new DefaultTableCellRenderer().getTableCellRendererComponent(table, value, 
                                                           isSelected, 
                                                           hasFocus, 
                                                           row, 
                                                           column);
            setForeground(label.getForeground());
            setBackground(label.getBackground());
            setBorder(label.getBorder());

            //Rows in state 2 are shown in italics
            if ( tableModel.getQueueHistory().get(row).getState() == 2) {
                setFont(getFont().deriveFont(Font.ITALIC));
            } else {
                setFont(getFont().deriveFont(Font.PLAIN));
            }
            setText("");
            if ( value != null ) {
                setText((String)value);
            }
            setHorizontalAlignment(SwingConstants.RIGHT);
            return this;
        }
    }


    /**
     * Base cell renderer of the table, enforcing the minimum font size.
     */
    private static class CellRenderer extends DefaultTableCellRenderer {

        /** The Constant serialVersionUID. */
        private static final long serialVersionUID = 1L;

        /**
         * Instantiates a new cell renderer.
         */
        public CellRenderer() {
            setFont(deriveFont(getFont()));
        }
    }

    /**
     * Derive font.
     * 
     * @param font the font
     * 
     * @return the font
     */
    public static final Font deriveFont(Font font) {
        Font retval = font;        
      // if font is null then derive it from default font
      if (font == null) {
          retval = new Font("dialog", Font.PLAIN, (int)MIN_FONT_SIZE);
      }
      else {
          //if font size is < min prescribed size then derive is from min size
          if (font.getSize() < MIN_FONT_SIZE) {
              retval = font.deriveFont(MIN_FONT_SIZE);
          }
      }
      return retval;
    }

    /**
     * Sets the row height.
     * 
     * @param table the new row height
     */
    public void setRowHeight(JTable table) {
        table.setRowHeight(Math.max(MIN_TABLE_ROW_HEIGHT, table.getFontMetrics(table.getFont()).getHeight()));
    }
    
    /**
     * Populate table segment.
     * 
     * @param firstSegment the first Segment
     * @param forceReload the force reload
     */
    public void populateTableSegment(boolean firstSegment, boolean forceReload) {

        ClassPeriod classPeriodSelected = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();

        if ((curClassPeriod != classPeriodSelected) || (false == forceReload)) {
            LOG.finest("Rx:Class period selection event in queueHistory segment");
            curClassPeriod = classPeriodSelected;
            tableModel.loadClassHistoryFromDB(curClassPeriod, firstSegment, forceReload);
        }
    }
    
    /**
     * Populate table segment without forcing the load from the database.
     * 
     * @param firstSegment the first Segment
     */
    public void populateTableSegment(boolean firstSegment) {
        populateTableSegment(firstSegment, false);
    }
    
    /**
     * Populate single segment in table.
     * 
     * @return the float numberOfMissingSegments
     */
    public float populateSegment() {
        float numberOfMissingSegments = tableModel.getNumberMissingSegments();
        if (numberOfMissingSegments > 0.0f) {
            populateTableSegment(false);
            numberOfMissingSegments -= 1; // 1 segment less missing
            tableModel.setNumberMissingSegments(numberOfMissingSegments);
        }
        return numberOfMissingSegments;
    }

    // selection change ///////////////////////////////////////////////
    /* (non-Javadoc)
     * @see com.ti.eps.nav.host.gui.selection.SelectionListener#selectionChanged(com.ti.eps.nav.host.gui.selection.SelectionEvent)
     */
    public void selectionChanged(com.ti.eps.nav.host.gui.selection.SelectionEvent event) {

        if (event.getSelection().getClass() == ClassPeriodSelection.class) {

            ClassPeriod classPeriodSelected = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();

            if (curClassPeriod != classPeriodSelected) {

                // load the newly selected Class Period's queue history
                populateTableSegment(false, true);

                //Scroll back up to the top of the table
                classHistoryPanel.setScrollerValue(0);

                setNavigatorPanel();
            }
        }
    }
    
    /**
     * Sets the visibility of the up and down arrows if missing segments remain.
     */
    private void setNavigatorPanel() {
    	
        if (tableModel.getNumberMissingSegments() < 0.0f) {
            classHistoryPanel.setNavigatorPanelVisible(false);
        }
        else {
            classHistoryPanel.setNavigatorPanelVisible(true);
        }
    }

    ///////////////////////////////////////////////////////////////
    /**
     * Re-establish selection based on the provided row info.
     * 
     * @param teacherDisplaySelectedRows the teacher display selected rows
     */
    public void reestablishTableSelection(int[] teacherDisplaySelectedRows) {
        if ((null != teacherDisplaySelectedRows) && (teacherDisplaySelectedRows.length > 0)) {
            ListSelectionModel listSelectionModel = getSelectionModel();
            if (null != listSelectionModel) {
                for (int i = 0; i < teacherDisplaySelectedRows.length; i++) {
                    if (0 == i) {
                        listSelectionModel.setSelectionInterval(teacherDisplaySelectedRows[i], teacherDisplaySelectedRows[i]);
                    } 
                    else {
                        listSelectionModel.addSelectionInterval(teacherDisplaySelectedRows[i], teacherDisplaySelectedRows[i]);
                    }
                }
            }
        }
    }
    
    /**
     * Removes the table selection.
     */
    public void removeTableSelection() {
        ListSelectionModel listSelectionModel = getSelectionModel();
        if (null != listSelectionModel) {
            listSelectionModel.clearSelection();
        }
    }
    
    /**
     * The Class KeyHandlerTable. To receive command-Backspace on a MAC to 
     * remove item from the list.
     */
    class KeyHandlerTable extends KeyAdapter {
        /** The is cmd key pressed. */
        private boolean isCmdKeyPressed = false;
        
        /* (non-Javadoc)
         * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
         */
        @Override
        public void keyPressed(KeyEvent evt) {
            if (evt.getKeyCode() == KeyEvent.VK_META) {
                isCmdKeyPressed = true;
            }
        }
        
        /* (non-Javadoc)
         * @see java.awt.event.KeyAdapter#keyReleased(java.awt.event.KeyEvent)
         */
        @Override
        public void keyReleased(KeyEvent evt) {
            if (evt.getKeyCode() == KeyEvent.VK_META) {
                isCmdKeyPressed = false;
            }
            
            if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE && isCmdKeyPressed) {
            	if (PlatformManagement.isMac()) {
            		boolean removeAction = mActionManager.getAction("action.classws.edit.removeFromClassRecord").isEnabled();
                	if (removeAction) {
                		mActionManager.getAction("action.classws.edit.removeFromClassRecord").actionPerformed(null);
                	}
            	}
            	isCmdKeyPressed = false; // Dialog doesn't close so key is not released to change the flag so change it here!
            }
        }
    }
}
