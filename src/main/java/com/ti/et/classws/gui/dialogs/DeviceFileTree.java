/*
 * Lets the user build a list of device files by typing names and choosing a handheld folder, and
 * shows each entry as a leaf under a single bold category row. The constructor installs a
 * DeviceFileModel whose root is a plain list holding one CustomVariablesList, and one
 * CustomTreeCellRenderer serves as both renderer and editor. getComboPanel builds the entry form
 * and creates the panel that getTreePanel returns, so it must run first. Its Add action validates
 * the name, strips a ".tns" extension and wraps the name with its device folder in a
 * DeviceFileSelection. The model appends that item and fires treeNodesInserted so the tree shows
 * and selects the new leaf.
 */
package com.ti.et.classws.gui.dialogs;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.gui.utilities.JTIButton;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.classws.gui.wizards.LeafOnlyTreeSelectionModel;
import com.ti.et.components.JTextFieldLimiter;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree listing the device files entered by the user. There is a single "Custom" category
 * that contains the user-added files.
 * 
 * @invariant The root of the tree must be a List
 * @invariant Each top level child of the tree must be a VariableList
 * @invariant Each leaf must be a DeviceFileSelection 
 */
public class DeviceFileTree extends JTree
{

    /**
     * Looked up once when the class loads, from the "classroom" delegate; the static nested types
     * also use it to resolve their display text.
     */
    private static IResourceManagement resourceManagement = Application.getINSTANCE().getAppDelegateManager()
            .getDelegate("classroom").getResourceManager();
    private static final long serialVersionUID = 1L;

    /**
     * Chooses the delete or collect wording for the labels in getComboPanel.
     */
    private boolean isDelete = false;
    private CustomTreeCellRenderer treeCellRenderer;
    /**
     * Created in getComboPanel; it holds the advice label until the first successful add swaps the
     * label for this tree.
     */
    private JPanel addPanel;
    /**
     * Set in getComboPanel; the Add action reads the chosen folder from it and writes the folder
     * back after each add.
     */
    private HandheldFolderComboBox folderCombo;

    public DeviceFileTree( boolean isDelete )
    {
        this.isDelete = isDelete;
        final DeviceFileModel tm = new DeviceFileModel( isDelete);
        setModel( tm);
        // Expands the only category at start so that added leaves are visible without a click.
        expandPath( tm.getCustomEditorPath());
        // A non-positive row height makes each row take its renderer's preferred height.
        setRowHeight( -1); // changes row height depending on the size of item
        setEditable( true);
        setShowsRootHandles( false);
        // A toggle click count of zero means clicks never collapse or expand the category row.
        setToggleClickCount( 0);
        // sets the icons to show when keys are collapsed or expanded
        treeCellRenderer = new CustomTreeCellRenderer();
        setCellRenderer( treeCellRenderer);
        // The same object is the editor, and it only allows editing on CustomVariableMarker nodes.
        setCellEditor( treeCellRenderer);
        setSelectionModel( new LeafOnlyTreeSelectionModel( getModel()));
    }

    /**
     * Builds the folder and file-name entry form, and as a side effect creates addPanel and sets
     * folderCombo, which the Add action needs.
     */
    public JPanel getComboPanel()
    {
        // This list is never filled, so the type combo built from it has no items.
        final java.util.List< CustomVariableType> userListOptions = new java.util.ArrayList< CustomVariableType>();
        String labelText;
        if( isDelete)
        {
            labelText = resourceManagement.lookupMessage("navNSpire.selectfolderandfileadvice.delete.text");
        }
        else
        {
            labelText = resourceManagement.lookupMessage("navNSpire.selectfolderandfileadvice.collect.text");
        }
        final JLabel label = new JLabel (labelText);
        // Zero is SwingConstants.CENTER, so the advice text is centred.
        label.setHorizontalAlignment (0);
        label.setBackground (Color.WHITE);
        label.setOpaque (true);

        addPanel = new JPanel( new GridLayout() );
        addPanel.add( label);
        JPanel tmpPanel = new JPanel();
        tmpPanel.setLayout( new FlowLayout( FlowLayout.LEADING, 0, 0 ));
        tmpPanel.setOpaque( false );
        tmpPanel.setBorder( null );
        final JTextField nameField = new JTextField( 15 );
        nameField.setDocument( new JTextFieldLimiter( 255));
        nameField.setName( resourceManagement.lookupMessage( "dialog.DeviceFileTree.textField.name"));

        // drop down needs to be populated for user or predefined entries
        final JComboBox< CustomVariableType> newCustomVarCombo =
            new JComboBox< CustomVariableType>( userListOptions.toArray( new CustomVariableType[ userListOptions.size()]));
        // With one option or none there is nothing to choose, so the combo is hidden and disabled;
        // the empty list above always takes this branch.
        if( newCustomVarCombo.getModel().getSize() <= 1)
        {
            newCustomVarCombo.setEnabled( false);
            newCustomVarCombo.setVisible( false);
        }
        
        final JTIButton addButton 
            = new JTIButton( resourceManagement.lookupMessage("addbutton.text") );

        addButton.setName( resourceManagement.lookupMessage("addbutton.name") );
        final AbstractAction addAction = new AbstractAction( resourceManagement.lookupMessage("addbutton.text") )
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed( ActionEvent e )
            {
                // On the first add, the advice label is replaced by this tree, so getTreePanel
                // shows the tree from then on.
                if( addPanel.getComponent( 0 ) instanceof JLabel)
                {
                    addPanel.removeAll();
                    addPanel.add( DeviceFileTree.this );
                }
                final String customVarData = nameField.getText();
                // A name that is empty or has a leading or trailing space is rejected: for example
                // " quiz" clears the field, disables Add and adds nothing.
                if( customVarData == null || customVarData.equals( "" ) || customVarData.length() == 0
                        || customVarData.startsWith( " " ) || customVarData.endsWith( " " ) )
                {
                    nameField.setText( "" );
                    addButton.setEnabled( false );
                    return;
                }
                else
                {
                    addButton.setEnabled( true );
                }
                // Removes a ".tns" extension in any case, so "Quiz.TNS" becomes "Quiz".
                String dataString = getFileName( customVarData );

                String destFolder = folderCombo.getDestinationFolder();
                
                // If the folder combo rejects the name and folder, the action stops and the typed
                // text stays in the field.
                if(!folderCombo.isValidData(dataString,destFolder))
                {
                    return;                    
                }
                DeviceFileSelection uvar = new DeviceFileSelection( dataString );
                
                // The folder is stored in device form; the renderer converts it back with
                // toDisplayValue.
                String folderOnDevice = HandheldFolderComboBox.toPathOnDevice(destFolder);
                uvar.setDestinationFolder(folderOnDevice);
                // The model appends the file and notifies the tree, and the returned root,
                // category and file path is then selected.
                final TreePath newPath = ( ( DeviceFileModel ) getModel() ).addCustomDeviceFile( uvar );
                addSelectionPath( newPath );
                setName(resourceManagement.lookupMessage("dialog.DeviceFileTree.fileTree.name"));
                nameField.setText( "" );
                
                // Puts the folder just used back into the combo editor in display form, so it
                // stays shown for the next entry.
                folderCombo.getEditor().setItem(HandheldFolderComboBox.toDisplayValue(folderOnDevice));
            }
        };

        addButton.setAction( addAction );
        // Giving the field the same action makes Enter in the name field add the file, just as a
        // click on the button does.
        nameField.setAction( addAction );
        addButton.setMnemonic( com.ti.eps.nav.host.MessageUtils
                .lookupMnemonic( "addbutton.mnemonic" ) );
        // Add stays disabled until the caret listener sees a valid name.
        addButton.setEnabled( false );
        // Every edit moves the caret, so this rechecks the name after each change, using the same
        // rule the action applies.
        nameField.addCaretListener( new CaretListener()
        {
            @Override
            public void caretUpdate( CaretEvent arg0 )
            {
                final String text = nameField.getText();
                if( text.length() > 0
                        && !text.startsWith( " " )
                        && !text.endsWith( " " ) )
                    addButton.setEnabled( true );
                else
                    addButton.setEnabled( false );
            }
        } );
        
        // Enter on the type combo also runs the add action.
        newCustomVarCombo.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ),
                "ENTER" );
        newCustomVarCombo.getActionMap().put( "ENTER", addAction );
        String folderLabelText;
        String fileLabelText;
        if( isDelete)
        {
            folderLabelText = resourceManagement.lookupMessage("deleteWizard.handheldFolder.text");
            fileLabelText = resourceManagement.lookupMessage("navNSpire.enterfilename.delete.text");
        }
        else
        {
            folderLabelText = resourceManagement.lookupMessage("collectWizard.handheldFolder.text");
            fileLabelText = resourceManagement.lookupMessage("navNSpire.enterfilename.collect.text");
        }
        // The mnemonic is the first character of the looked-up message; an empty message would
        // throw StringIndexOutOfBoundsException.
        char fileMneumonic = resourceManagement.lookupMessage("collectdeleteWizard.fileName.textField.mnemonic").charAt( 0 );
        final JLabel fileLabel = new JLabel( fileLabelText );                              
        fileLabel.setLabelFor(nameField);
        fileLabel.setDisplayedMnemonic(fileMneumonic);
        final JLabel folderLabel = new JLabel( folderLabelText);
        folderCombo = HandheldFolderComboBox.getInstance();
        // The combo is a shared instance, so its folder list is refreshed each time the form is
        // built.
        folderCombo.refreshList();
        
        folderLabel.setLabelFor(folderCombo);
        char folderMnemonic = resourceManagement.lookupMessage("sendWizard.handheldFolder.mnemonic").charAt( 0 );
        folderLabel.setDisplayedMnemonic(folderMnemonic);
        // Six columns and three content rows with 4dlu gaps; rows 1 and 3 are grouped to the same
        // height.
        final FormLayout panelLayout = new FormLayout(
                "right:pref, pref, pref, pref, pref, pref",
                "pref, 4dlu, pref, 4dlu, pref" );
        panelLayout.setRowGroups(new int[][] { { 1, 3 } });
        final JPanel panel = new JPanel( panelLayout ); // new panel for assembling the layout
        final CellConstraints cc = new CellConstraints();     
                       
        // add the handheldFolder label and combo to panel
        panel.add( folderLabel, cc.xy( 1, 1 ));
        // The folder combo spans columns 3 to 5, the name field uses column 3 and the Add button
        // column 6.
        panel.add( folderCombo, cc.xyw( 3, 1, 3  ));
        // add the file name label and text to panel
        panel.add( fileLabel, cc.xy( 1, 3 ));
        panel.add( nameField, cc.xy( 3, 3 ));
        panel.add( addButton, cc.xy( 6, 3 ));
        // The FlowLayout wrapper keeps the form at its preferred size, aligned to the leading
        // edge.
        tmpPanel.add( panel );
        return tmpPanel;
    }

    /**
     * Returns the name without its extension only when that extension is ".tns", ignoring case;
     * for example "data.txt" is returned unchanged.
     */
    private String getFileName( String customVarData )
    {
        String dataString = customVarData;
        if( FileUtils.getExtension( dataString ).equalsIgnoreCase( ".tns" ) )
            dataString = FileUtils.filePathWithoutExtension( dataString );
        return dataString;
    }

    /**
     * Null until getComboPanel has run; it then holds the advice label, and the tree after the
     * first add.
     */
    public JPanel getTreePanel()
    {
        return addPanel;
    }

    /**
     * Renders the cells of the file tree
     */
    public class CustomTreeCellRenderer implements TreeCellRenderer, TreeCellEditor
    {
        /**
         * A single DefaultTreeCellRenderer is configured and returned for every row, so each call
         * has to reset font, icon and text.
         */
        private final DefaultTreeCellRenderer treeCellRenderer = new DefaultTreeCellRenderer();
        /**
         * Twisty icons for the category row, chosen by its expanded state.
         */
        private final Icon twistyRight = NavCompLocator.getInstance().getGui().createImageIcon(
                "twistyRight16.png" );
        private final Icon twistyDown = NavCompLocator.getInstance().getGui().createImageIcon(
                "twistyDown16.png" );

        /**
         * There is no edited value; the model's valueForPathChanged ignores any value anyway.
         */
        public Object getCellEditorValue()
        {
            return null;
        }

        /**
         * Only a mouse event from a JTree that lands on a CustomVariableMarker node allows
         * editing; keyboard and other events return false.
         */
        public boolean isCellEditable( EventObject anEvent )
        {
            /* Events coming from JTrees... */
            boolean isCellEditable = false;
            if( anEvent.getSource() instanceof JTree )
            {
                /* Only a location on a marker cell is editable */
                final JTree tree = ( ( JTree ) anEvent.getSource() );
                if( anEvent instanceof MouseEvent )
                {
                    final MouseEvent me = ( MouseEvent ) anEvent;
                    final TreePath tp = tree.getPathForLocation( me.getX(), me.getY() );
                    if( tp != null )
                        isCellEditable = ( tp.getLastPathComponent() instanceof CustomVariableMarker );
                }
            }
            return isCellEditable;
        }

        public boolean shouldSelectCell( EventObject anEvent )
        {
            // Starting an edit never changes the selection.
            return false;
        }

        /**
         * Editing finishes at once, so listeners are not kept.
         */
        public void addCellEditorListener( CellEditorListener l )
        {
        }

        public void removeCellEditorListener( CellEditorListener l )
        {
        }

        public void cancelCellEditing()
        {
        }

        public boolean stopCellEditing()
        {
            // Stopping always succeeds because no edit state is kept.
            return true;
        }

        /**
         * Returns the component used for drawing the cell. This method is used to configure the
         * renderer appropriately before drawing.
         * 
         */
        public Component getTreeCellEditorComponent( final JTree tree, final Object value,
                                                    final boolean isSelected,
                                                    final boolean expanded, final boolean leaf,
                                                    final int row )
        {
            // The editor shows the same component as the renderer, drawn with focus.
            return getTreeCellRendererComponent( tree, value, isSelected, expanded, leaf, row,
                            true );
        }

        /**
         * Returns the component used for drawing the cell. This method is used to configure the
         * renderer appropriately before drawing.
         * 
         */
        public Component getTreeCellRendererComponent( final JTree tree, Object value,
                                                      boolean selected, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus )
        {
            /* There are two possible types of nodes, cell markers, or binding types */
            if( !( value instanceof CustomVariableMarker ) )
            { // use the default renderer
                // Sets the colours and selection state first, with a generic file-name text that
                // category rows keep and file leaves overwrite below.
                treeCellRenderer.getTreeCellRendererComponent( tree,
                                resourceManagement.lookupMessage("navNSpire.filename.text"),
                                selected, expanded, leaf, row, hasFocus );
                // File leaves are drawn in plain font with no icon, showing folder, name and
                // extension.
                if( leaf && value instanceof DeviceFileSelection )
                {
                    treeCellRenderer.setFont( treeCellRenderer.getFont().deriveFont( Font.PLAIN ));
                    treeCellRenderer.setIcon( null );
                    
                    // Despite its name, fileName holds the folder in display form.
                    String fileName = HandheldFolderComboBox.toDisplayValue(
                            ((DeviceFileSelection)value).getDestinationFolder());
                    
                    String folder = "";
                    /* appends the filename to the folder so that the userElement can see the full name of the file */
                    if (!fileName.equals(NavCompLocator.getInstance().getSuportedFilesService().getRoot()))
                    {
                        folder = fileName
                                + NavCompLocator.getInstance().getSuportedFilesService().getPathSeparator();
                    }
             
                    String ext;
                    // In laptop mode the name is shown with no extension; otherwise with "tns".
                    if (NavOneHomeFactory.getInstance().getNavDataStoreHelper().isLaptopEnabled())
                    {
                        ext = "";
                    }
                    else
                    {
                        ext = "tns";
                    }
                    // An empty extension stays empty; otherwise a dot is put in front, so "tns"
                    // becomes ".tns".
                    if ((null == ext) || (ext.length() <= 0))
                        ext = "";
                    else
                        ext = "." + ext;

                    treeCellRenderer.setText(folder + ((DeviceFileSelection) value).getName() + ext);
                }
                else
                {
                    // Category rows are bold, with a down or right twisty to match their expanded
                    // state.
                    treeCellRenderer.setFont( treeCellRenderer.getFont().deriveFont( Font.BOLD ));
                    if( expanded )
                        treeCellRenderer.setIcon( twistyDown );
                    else
                        treeCellRenderer.setIcon( twistyRight );
                }
            }
            return treeCellRenderer;
        }
    }

    /**
     * The data model used to contain the data. This class holds all basic data and provides
     * accessors to manipulate the data to foster arranging the data differently if necessary
     */
    private class DeviceFileModel implements TreeModel
    {
        /**
         * Registered listeners, such as the JTree, which fireCustomAddedEvent notifies.
         */
        private final List< TreeModelListener> listeners = new ArrayList< TreeModelListener>( 2 );
        /**
         * This list object is itself the root node, and getChild and the other methods detect it
         * by identity.
         */
        private final List< VariablesList> root = new ArrayList< VariablesList>( 10 );
        /**
         * The only category; all added files become its children.
         */
        private final CustomVariablesList custom;

        public DeviceFileModel( boolean isDelete )
        {
            // The root gets just the one custom category.
            this.custom = new CustomVariablesList();
            // children of the root (only one currently)
            root.add( this.custom);
        }
        
        /**
         * Adds the specific file to the list of files.
         * 
         * @param uvar
         *            The file to add
         * @return The custom editor path with the added item
         */
        public TreePath addCustomDeviceFile( final DeviceFileSelection uvar )
        {
            // VariablesList.add skips an item already present, as judged by equals.
            this.custom.add( uvar );

            fireCustomAddedEvent( uvar );

            // Path from the root through the category to the new file, in the form the JTree uses
            // for selection.
            return new TreePath(new Object[] { this.root, this.custom, uvar} );
        }

        public TreePath getCustomEditorPath()
        {
            // Used by the constructor to expand the category.
            return new TreePath( new Object[] { this.root, this.custom } );
        }

        public Object getChild( Object parent, int index )
        {
            // Parent must be the root or a VariablesList; any other node throws ClassCastException
            // on the cast below.
            if( parent == this.root )
                return this.root.get( index );

            return ( ( VariablesList ) parent ).get( index );
        }

        public int getChildCount( Object parent )
        {
            if( parent == this.root )
                return this.root.size();

            if( parent instanceof VariablesList )
                return ( ( VariablesList ) parent ).size();

            // File leaves and any other nodes have no children.
            return 0;
        }

        public int getIndexOfChild( Object parent, Object child )
        {
            if( parent == this.root )
                return this.root.indexOf( child );

            // Same precondition as getChild: parent is the root or a VariablesList.
            return ( ( VariablesList ) parent ).indexOf( child );
        }

        public Object getRoot()
        {
            return this.root;
        }

        public boolean isLeaf( Object node )
        {
            // Any node with no children counts as a leaf, including the category while it is still
            // empty.
            return getChildCount( node ) == 0;
        }

        public void valueForPathChanged( TreePath path, Object newValue )
        {
        }

        public void addTreeModelListener( TreeModelListener l )
        {
            this.listeners.add( l );
        }

        public void removeTreeModelListener( TreeModelListener l )
        {
            this.listeners.remove( l );
        }

        /**
         * Called right after an append, so the index is the last position: for example, the third
         * file is reported at index 2.
         */
        private void fireCustomAddedEvent( DeviceFileSelection uvar )
        {
            final Object parentPath[] = new Object[]{ this.root, this.custom};
          
            final TreeModelEvent evt
                = new TreeModelEvent( this, parentPath, new int[] { this.custom.size() - 1 },
                                      new Object[] { uvar } );

            // notifies the JTree that the tree data has changed
            for( TreeModelListener l: listeners )
                l.treeNodesInserted( evt );
        }
    }

    /**
     * General display type class which stores and displays the variable data type using "types" &
     * "customtypes" property labels.
     * 
     */
    private static class DisplayableVariableType
    {
        /**
         * Key used by equals and to build the message lookup.
         */
        private final String vartype;
        /**
         * Display text looked up once in the constructor and returned by toString.
         */
        private final String toString;
        private static final Pattern space = Pattern.compile( "\\s" );

        public DisplayableVariableType( String varType, MessageFormat resfmt )
        {
            this.vartype = varType;
            this.toString = lookupMessageByDataType( this.vartype, resfmt );
        }

        /**
         * Builds the lookup key by changing whitespace to dashes and placing it in the format:
         * "CUSTOM" with the VariablesList format gives "deviceFileTree.types.CUSTOM.text".
         */
        private static String lookupMessageByDataType( final String type,
                                                       final MessageFormat resfmt )
        {
            // dash replaces spaces in the lookup key
            final String argsType = space.matcher( type.toString() ).replaceAll( "-" );
            final String lookup = resfmt.format( new Object[ ] { argsType } );
            return resourceManagement.lookupMessage( lookup );
        }

        @Override
        public String toString()
        {
            return this.toString;
        }

        @Override
        public boolean equals( Object obj )
        {
            // Two instances are equal when their type keys match, whatever their display text.
            if( !( obj instanceof DisplayableVariableType ) )
                return false;
            final DisplayableVariableType dvtype = ( DisplayableVariableType ) obj;
            return this.vartype.equals( dvtype.vartype );
        }

        @Override
        public int hashCode()
        {
            return super.hashCode();
        }
    }

    /**
     * Gets the user friendly custom variable type
     * 
     */
    private static class CustomVariableType extends DisplayableVariableType
    {
        /**
         * Display text comes from the customTypes keys, for example "My Type" looks up
         * "deviceFileTree.customTypes.My-Type.text".
         */
        public CustomVariableType( String varType )
        {
            super( varType, CustomVariableType.resFormat );
        }

        /**
         * Though written after the constructor, this static field is set when the class is
         * initialised, before any instance is built.
         */
        private static final MessageFormat resFormat = new MessageFormat( 
                "deviceFileTree.customTypes.{0}.text" ); 
    }

    /**
     * The data type used by the Tree model to store children. This class stores the group name used
     * in string form.
     * 
     */
    private static class VariablesList extends DisplayableVariableType
    {
        /**
         * Lookup format for category names.
         */
        private final static MessageFormat resFormat = new MessageFormat( 
                "deviceFileTree.types.{0}.text" );

        // type of collection to store data from children
        protected final List< Object> children = new ArrayList< Object>( 10 );

        public VariablesList( String vtype )
        {
            super( vtype, resFormat );
        }

        /**
         * An item already in the list, by equals, is not added again.
         */
        public void add( Object one )
        {
            if( !children.contains( one ))
                children.add( one );
        }

        public int indexOf( Object one )
        {
            return children.indexOf( one );
        }

        public Object get( int index )
        {
            return children.get( index );
        }

        public int size()
        {
            return children.size();
        }

        @Override
        public boolean equals( Object obj )
        {
            if( !( obj instanceof VariablesList ) )
                return false;

            final VariablesList vars = ( VariablesList ) obj;
            // Equal when the type key matches and the children are equal, in the same order.
            return super.equals( vars ) && this.children.equals( vars.children );
        }

        @Override
        public int hashCode()
        {
            return super.hashCode();
        }
    }

    /**
     * The fixed "CUSTOM" category that receives every user-added file.
     */
    private static class CustomVariablesList extends VariablesList
    {
        public CustomVariablesList()
        {
            super( "CUSTOM" );
        }

        @Override
        public boolean equals( Object obj )
        {
            // Compares only the children, because the type is always "CUSTOM".
            if( !( obj instanceof CustomVariablesList ) )
                return false;
            final CustomVariablesList other = ( CustomVariablesList ) obj;
            return this.children.equals( other.children );
        }

        @Override
        public int hashCode()
        {
            return super.hashCode();
        }
    }

    /** This class is used as a marker for all "special" cells */
    private static class CustomVariableMarker
    {
    }

}
