package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.actionSupport.NestedFile;
import com.ti.eps.nav.host.actionSupport.SendableToClass;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.actionSupport.SingleFile;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.classws.gui.wizards.SimpleWizardPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * This class presents a GUI for selecting files and folders on the file system
 * to be sent to the class.
 */
public class SelectSendFilesPanel 
extends SimpleWizardPanel
	implements PropertyChangeListener 
{

	/**
	 * Default Serial Version ID
	 */
	private static final long serialVersionUID = 1L;
	
	private static final Logger LOG = Logger.getLogger(SelectSendFilesPanel.class.getName());
	
	private SimpleWizardDialog wizard;
	private JFileChooser chooser;
	private FilesFolderChooserTabbedPane fc;
	private JTextField nameField;
	
	/**
	 * Title shown in the card selector.
	 */
	private final String title;
	
	/**
	 * Filter for files that can be sent to the class period.
	 */
	private final DeviceFileFilterAll fileFilter;
	
	private File[] files;
	
	private final ClassPeriod cp;
	
	private SendableToClassList initialList;
	
	private final static String SEND_2_CLASS_TYPE = "send2ClassType";
	
    /**
     * Constructor.
     * 
     * @param title 
     * @param initialList
     */
    public SelectSendFilesPanel(String title, SendableToClassList initialList) {
		super();
		this.title = title;
		this.cp = ClassSession.getCurrent().getPeriod();
		this.fileFilter = new DeviceFileFilterAll(cp);
		
		this.initialList = initialList;
		initUI();
		initFiles();
		addListeners();
		
		LOG.log(Level.FINE, "Initializing SelectSendFilesPanel with " + (null == initialList ? " a null list" : " a list of " + initialList.size() + " files"));
	}
    
    private void initFiles() {
    	// initialize according to the initialList of files passed to this wizard panel.
		if (null == initialList || initialList.size() <= 0) {
			return;
		}
		final SendableToClass stc = (SendableToClass) initialList.get(0);

		if (stc instanceof SingleFile) {
			
			fc.setSelectedIndex(0); // zero = FilesChooser
			files = new File[initialList.size()];
			int i = 0;
			for (Iterator iterator = initialList.iterator(); iterator.hasNext();) {
				SendableToClass stc2 = (SendableToClass) iterator.next();
				files[i++] = stc2.getWrappedFile();
			}
			chooser.setSelectedFiles(files);
			
		} else if (stc instanceof NestedFile) {
							
			// this case is easy. Get the roots from the stc list.  Those are the folder that needs to be set as as selected chooser file objects.
			fc.setSelectedIndex(1); // one = FoldersChooser
				
			final List roots = initialList.getRoots();
			files = new File[roots.size()];
			int i = 0;
			for (Iterator iterator = roots.iterator(); iterator.hasNext();) {
				File f2 = (File) iterator.next();
				files[i++] = f2;
			}
			chooser.setSelectedFiles(files);
			
		}
    }
    
	public void setWizard( SimpleWizardDialog sw ) {
		wizard = sw;
	}
	
	public String getTitle() {
		return title;
	}
	
	public Object getResult() {
		SendableToClassList stcl = initialList;
		if (null == initialList) {
			File[] selectedFiles = chooser.getSelectedFiles();
			NavCompLocator.getInstance().getPropertyManager().setClassProperty(ClassSession.getCurrent().getPeriod(), "SendLocation", chooser.getCurrentDirectory().getPath());
			NavCompLocator.getInstance().getPropertyManager().setClassProperty(
					ClassSession.getCurrent().getPeriod(), 
					SEND_2_CLASS_TYPE, 
					String.valueOf(fc.getSelectedIndex()));
			stcl = new SendableToClassList(Arrays.asList(selectedFiles), cp);
		}
		return stcl;
	}

	public boolean canContinue() {
		return (chooser.getSelectedFiles() != null && chooser.getSelectedFiles().length > 0);
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange( PropertyChangeEvent pce ) {
		// selection is not initial one as it has now changed.
		initialList = null;
		File[] files = (File[]) pce.getNewValue();
		boolean enable = false;
		if( files != null && files.length > 0 ) {
			enable = true;
			for( File file : files ) {
				if(!this.canAcceptFile( file ) )
				{
					enable = false;
					if ( file.isFile() )
					{
						ErrorUtils.setParent(wizard);
						ErrorUtils.showError( "sendWizard.selectFiles.error", file.getName(), null);
						ErrorUtils.setParent(null);
					}
					break;
				}
			}
		}
		wizard.setNextEnabled( enable );
	}

	/**
	 * Return true if we can accept the specified file.
	 * 
     * @param file
     * @return true if the file is acceptable for this class period.
     */
    public boolean canAcceptFile(File file) {
    	return fileFilter.accept(file);
    }
    
	/**
	 * Initialize the GUI
	 */
	private void initUI() {
		setLayout( new BorderLayout() );
		
		//sets properties of file chooser for the folder selection and the files
		//selection (selection of all file types, unfiltered)
		chooser = new JFileChooser();
		chooser.setControlButtonsAreShown(false);
		chooser.setMultiSelectionEnabled(true);
		chooser.addChoosableFileFilter(this.fileFilter);
		
		PropertyManager propertyManager = NavCompLocator.getInstance().getPropertyManager();
		
		String dir = propertyManager.getClassProperty(cp, "SendLocation");
		if(dir != null)
		{
			chooser.setCurrentDirectory(new File(dir));
		}
		
		fc = new FilesFolderChooserTabbedPane(chooser);
		
		int defaultSend2ClassType = 0;
		
		String send2ClassTypeStr = propertyManager.getClassProperty( cp, SEND_2_CLASS_TYPE );
		try {
			defaultSend2ClassType = Integer.parseInt(send2ClassTypeStr);
		} catch (Exception x) {
			LOG.log(Level.INFO, "Doing nothing here, just use default value");
		}
		
		fc.setSelectedIndex(defaultSend2ClassType);
		
		add(fc, BorderLayout.CENTER);
	}

	/**
	 * add listeners to the dialog
	 */
	private void addListeners() {	
		
		chooser.addPropertyChangeListener(
				JFileChooser.SELECTED_FILES_CHANGED_PROPERTY, 
				this);
		
		// Need to get the name of the file field--the only way I see this
		// possible is to scan the Container's components looking for the
		// a JTextField.
		
		nameField = getTextFields(chooser)[0];
		
		// Adding the name field key listener so that we use the next arrow in
		// this case to navigate folders.
		nameField.addKeyListener(new KeyListener() { 
			
			// Now that the GUI is updating the text field on selection, we must not use it on keyPressed
			// because it is being updated by the GUI and by the time the event is passed to our listener
			// the value has already changed.
			public void keyReleased(KeyEvent ke) {
				String text = nameField.getText();
				
				if ((ke.getKeyCode() == KeyEvent.VK_LEFT ||
						ke.getKeyCode() == KeyEvent.VK_RIGHT ||
						ke.getKeyCode() == KeyEvent.VK_UP || 
						ke.getKeyCode() == KeyEvent.VK_DOWN || 
						ke.getKeyCode() == KeyEvent.VK_SHIFT || 
						ke.getKeyCode() == KeyEvent.VK_CONTROL || 
						ke.getKeyCode() == KeyEvent.VK_HOME || 
						ke.getKeyCode() == KeyEvent.VK_SPACE)) {
						// NOP
				} else if (wizard == null) { // if null wizard, then that's all we can do here really. No access to other pieces to update the data flow etc..
						// NOP
				} else {
					
					File [] selectedFiles = chooser.getSelectedFiles(); 			
					final File prevDirectory = chooser.getCurrentDirectory();
					
					// Read out filenames in between quotes, stick files into Vector
					Vector<File> v = new Vector<File>();
					
					StringTokenizer st = new StringTokenizer(text, "\"");
					while (st.hasMoreTokens()) {
						String tok = st.nextToken().trim();
						if (tok.length() == 0) {
							continue; 
						}
						File f = new File(tok);
						//absolute path typed in
						if (f.isAbsolute()) {
							//add the absolute file path
							v.add(f);
						} else {
							//relative path typed in, add it to the current path
							v.add(new File(prevDirectory, tok));
						}
					}
					
					select_loop: {
						
						// Get our files into an array
						File [] theseFiles = new File[v.size()];
						for (int i=0; i< theseFiles.length; i++) {
							theseFiles[i] = v.get(i); 
						}
						selectedFiles = theseFiles;
						
						// Validate according to selected tab
						boolean valid = true;
						fileCheck_loop: for (File file : selectedFiles) {
							final int p0 = fc.getSelectedIndex();
							if (!canAcceptFile(file)
								|| (p0 == 0 && !file.isFile())
								|| (p0 == 1 && !file.isDirectory())) {
									valid = false;
									break fileCheck_loop;
							}
						} 
						
						// Update selections
						if (valid && selectedFiles.length > 0) {
								
							chooser.setSelectedFiles(selectedFiles);												
							
							if ((int) ke.getKeyChar() == 34) {
								nameField.setText(nameField.getText()+" \""); //"
							}
							wizard.setNextEnabled(true);
							break select_loop; 
						}
					
						wizard.setNextEnabled(false);
						
					}
										
					// Enter on a single typed folder changes into that folder
					if (selectedFiles.length == 1 && selectedFiles[0].exists() && 
							selectedFiles[0].isDirectory() && 
							text.length() > 0 && 
							ke.getKeyCode() == KeyEvent.VK_ENTER) {
						
							chooser.setCurrentDirectory(selectedFiles[0]); 
							nameField.setText("");
							nameField.requestFocus();					
					}
					
				}
			}
			
			public void keyTyped(KeyEvent ke) {
				// NOP
			}
			
			public void keyPressed(KeyEvent ke) {
				// NOP
			}
		});
		
	}
	
	/**
    * Searches for all text fields nested within the specified container
    * 
    * @param container
    * @return An array of matching text fields
    */
	@SuppressWarnings("unchecked")
	public final JTextField[] getTextFields(JFileChooser container) {
		Vector<JTextField> v = new Vector<JTextField>();
		
		Stack<Component> s = new Stack<Component>();
		s.push(container);
		
		while(!s.isEmpty()) {
			Component c = s.pop();
			if(c instanceof Container) {
				Container con = (Container)c;
				for(int i = 0; i < con.getComponentCount(); i++) {
					if(con.getComponent(i) instanceof JTextField) {
						v.add( (JTextField) con.getComponent(i));
					} else		
						s.push(con.getComponent(i));
				}
			}
		}
		
		JTextField[] a = new JTextField[v.size()];
		
		for(int j = 0; j < a.length; j++) {
			a[j] = (JTextField)v.get(j);
		}
		return a;
	}
	
	/**
	 * 
	 * @return the array of selected files
	 */
	public File[] getSelectedFiles() {
		return files;
	}
	
	public FilesFolderChooserTabbedPane getFileChooserPanel() {
		return this.fc;
	}

}
