package com.ti.et.portfoliows.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.ErrorUtils;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.gui.utilities.JTIButton;
import com.ti.eps.nav.host.model.database.ClassEvent;
import com.ti.eps.nav.host.model.database.EventUser;
import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.portfolio.PortfolioFolderNotFoundException;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;
import com.ti.eps.nav.host.propertyManager.PropertyManager;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.logManagement.SessionLogger;
import com.ti.et.portfoliows.PortfolioApplication;
import com.ti.et.portfoliows.controller.PortfolioBaseAbstractAction;
import com.ti.et.portfoliows.utils.PortfolioGuiUtils;
import com.ti.et.portfoliows.view.PortfolioAssignmentsPanel;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListDataListener;

/**
 * This class provides functionality to save a Class Event into the Portfolio.
 * In order to allow this class to work properly and be able to display an alert
 * dialog in the middle of the transaction, it is necessary to set PortfolioApplication object
 * as soon as possible by calling setApplication() method.
 */
public class ClassEventSaveToPortfolioHandler
{
   private static final Logger LOG = Logger.getLogger(ClassEventSaveToPortfolioHandler.class.getName());
   
   private static PortfolioApplication mApp;
   private static boolean isCanceled;

   private static List<ClassEventSaveToPortfolioListener> classEventSaveToPortfolioListener = new ArrayList<ClassEventSaveToPortfolioListener>();

   /**
    * Sets PortfolioApplication object. This class needs a valid PortfolioApplication object
    * in order to work properly.
    * @param app A PortfolioApplication object
    */
   public static void setApplication(PortfolioApplication app)
   {
      mApp = app;
   }

   /**
    * Returns true if the save process was canceled.
    * 
    * @return true if the save process was canceled (e.g.: by clicking on the 'Cancel' button) otherwise false
    */
   public static boolean isCanceled()
   {
      return isCanceled;
   }

   /**
    * Filters all event users that share the same user id.
    * Behaviour is undefined if <code>cqhe<CODE> hasn't been built
    * using ClassQueueHistoryElement.fromClassEvent() or EventUsers' state
    * is out of date.
    * 
    * @param cqhe
    * @return A list of EventUsers with the same user id
    * 
    * @throws IllegalArgumentException if cqhe is null
    */
   public static List<EventUser> getMultipleEventUsersForUsers(ClassQueueHistoryElement cqhe)
   {
      if (null == cqhe) throw new IllegalArgumentException();
      return getMultipleEventUsersForUsers(cqhe.getEventUsers()); 
   }
   
   /**
    * Filters all event users that share the same user id.
    * Behaviour is undefined if EventUsers' state is out of date.
    * 
    * @param eventUsers
    * @return A list of EventUsers with the same user id
    */
   public static List<EventUser> getMultipleEventUsersForUsers(List<EventUser> eventUsers)
   {
      List<EventUser> results = new LinkedList<EventUser>();
      
      Map<Integer, List<EventUser>> processedUsers = new HashMap<Integer, List<EventUser>>();
      for(EventUser eu:eventUsers)
      {
         if(null == processedUsers.get(eu.getUserID()))
            processedUsers.put(eu.getUserID(), new LinkedList<EventUser>());
         
         //Only consider active users
         if(eu.getDeleted() == null)
            processedUsers.get(eu.getUserID()).add(eu);
      }
      
      for(Integer user:processedUsers.keySet())
      {
         List<EventUser> usersList = processedUsers.get(user);
         if(usersList.size() > 1)
         {
            results.addAll(usersList);
         }
      }
      
      return results;
   }

   /**
    * Shows a modal dialog allows the user to rename the Portfolio column represented 
    * by the specified cqhe object and performs the change.
    * <p>
    * Passing <code>null<CODE> as a cqhe value will cause unpredictable behaviour.
    * 
    * @param cqhe ClassEvent for the Portfolio column to be renamed
    * 
    * @return always true
    */
   public static boolean renameClassEventPortfolioColumn(ClassQueueHistoryElement cqhe)
   {
      boolean retval = true;
         
      RenamePortfolioColumnDialog dlg = new RenamePortfolioColumnDialog(cqhe, null);
            
      String name = dlg.getSelectedName();
      
      if(null != name)
      {
         try
         {
            cqhe.setPortfolioName(name);
         }
         catch(PortfolioFolderNotFoundException pfnfe)
         {
            ErrorUtils.showError("error.cantAccessDir", pfnfe.getPath(), pfnfe);
            retval = true;
         }
      }   
      return retval;
   }
   
   /**
    * Saves the ClassEvent to the Portfolio.
    * <p>Passing <code>null<code> as <code>cqhe</code> value will cause unpredictable behaviour.<b>
    * 
    * @param cqhe ClassEvent representation
    * @param allowSaveToExisting flag to allow to add the ClassEvent to an existing Portfolio column
    * @return true if the operation was performed successfully otherwise false
    */   
   public static boolean saveClassEvent2Portfolio(ClassQueueHistoryElement cqhe, boolean allowSaveToExisting)
   {
      return saveClassEvent2Portfolio(cqhe, allowSaveToExisting, null);
   }
   
   /**
    * Saves the ClassEvent to the Portfolio.
    * <p>Passing <code>null<code> as <code>cqhe</code> value will cause unpredictable behaviour.<b>
    * 
    * @param cqhe ClassEvent representation
    * @param allowSaveToExisting flag to allow to add the ClassEvent to an existing Portfolio column
    * @param dlgParent Window parent for the Add to Portfolio dialog
    * @return true if the operation was performed successfully otherwise false
    */   
   public static boolean saveClassEvent2Portfolio(ClassQueueHistoryElement cqhe, boolean allowSaveToExisting, Window dlgParent)
   {      
      validateClassEvent(cqhe);
            
      boolean success = false;
      SaveToPortfolioDialog dlg = new SaveToPortfolioDialog(cqhe, dlgParent, allowSaveToExisting);
      
      Object selection = dlg.getUserSelection();
      
      if(null != selection)
      {
         try
         {
            if(selection instanceof String)
            {
               //Should create a new portfolio column for the class event
               cqhe = addToNewPortfolioColumn(cqhe, (String)selection);
               success = (null != cqhe);
            }
            else if(selection instanceof ClassQueueHistoryElement)
            {
               //Should replace an existing portfolio column with the class event
               cqhe = addToExistingPortfolioColumn(cqhe, (ClassQueueHistoryElement)selection);
               success = (null != cqhe);
            }
            
            if(success)
            {
               String assignmentsPanelName = mApp.getResourceManager().lookupMessage("app.panel.assignments.name");
               PortfolioAssignmentsPanel assignmentsPannel = (PortfolioAssignmentsPanel)mApp.getPerspective().getPanel(assignmentsPanelName);

               if(assignmentsPannel != null)
               {
                  assignmentsPannel.dePopulateTree();
                  assignmentsPannel.populateTree();
                  assignmentsPannel.setStateOptionsPane();
               }
               fireClassEventSaveToPortfolioListener(cqhe);
            }
         }
         catch(PortfolioFolderNotFoundException pfnfe)
         {
            ErrorUtils.showError("error.cantAccessDir", pfnfe.getPath(), pfnfe);
            success = false;
         }
      }
      
      return success;
   }
   
   /**
    * Adds the ClassEvent to a new Portfolio column.
    * 
    * @param cqhe ClassEvent representation
    * @param name name for the new column
    * @return A new ClassQueueHistoryElement object if the class event was successfuly added to the Portfolio otherwise null
    * @throws PortfolioFolderNotFoundException if the portfolio folder is not found
    */
   public static ClassQueueHistoryElement addToNewPortfolioColumn(ClassQueueHistoryElement cqhe, String name)
         throws PortfolioFolderNotFoundException
   {
      
      switch(cqhe.getAction())
      {
      case 1 :
         //FALL THROUGH
      case 5 :
         setPortfolioName(cqhe, name);
         break;
         
      case 12:
         
         String clenaName = cleanName(name);
         
         //build a new unique portfolio name to be used in the new ClassEvent
         StringBuilder portfolioName = new StringBuilder();
         portfolioName.append(clenaName);

         List<EventUser> validUsers = null;
         
         String ext = null;
         //verify nullity, some eventUsers could be null
         if(cqhe.getEventUsers() != null && getActiveEvents(cqhe.getEventUsers()) >= 1)
         {
            ext = FileUtils.getExtension(cqhe.getEventUsers().get(0).getSubmittedResourceName());
         }

         //add proper extension to portfolioname
         if(!FileUtils.getExtension(portfolioName.toString()).equalsIgnoreCase(ext) || !portfolioName.toString().contains(".") )
         {
            portfolioName.append(ext);
         }
         
         ClassQueueHistoryElement newCQHE = createCollectFromUmprompted(cqhe, portfolioName.toString());
         
         if(newCQHE != null)
         {
            setPortfolioName(newCQHE, name);
         }
         return newCQHE;
         
      default:
         throw new IllegalArgumentException(cqhe.getClassRecordEventType() + " type not supported");
      }
      
      return cqhe;
   }
   
   /**
    * Returns the number of event users in the param eventUsers that are not deleted.
    * @param eventUsers
    * @return the number of event users in the param eventUsers that are not deleted
    */
   private static int getActiveEvents (List<EventUser> eventUsers)
   {
      int counter = 0;
      
      if(eventUsers != null)//verify nullity, some eventUsers could be null
      {
         for(EventUser eventUser: eventUsers)
         {
            if(eventUser.getDeleted() == null)
               counter++;
         }
      }
      
      return counter;
   }

   
   /**
    * Creates a new ClassQueueHistoryElement object representing a CF event out of the passed
    * ClassQueue Collect From UMPrompted element
    * @param cqhe the element to get the info from
    * @param newname the name for the new ClassEvent; its extension is dropped
    * @return the ClassQueueHistoryElement created
    */
   public static ClassQueueHistoryElement createCollectFromUmprompted(ClassQueueHistoryElement cqhe, String newname)
   {
      String name = FileUtils.filePathWithoutExtension(newname);
      return ClassQueueHistoryElement.convertToType(cqhe, name, 1);
   }

   /**
    * Replaces any illegal chars (and dot) in a file name by an "_" 
    * @param fileName the file name to be processed; it must not be null.
    * @return the cleaned file name
    */
   public static String cleanName(String fileName)
   {
      String str = fileName;
      if(str == null)
         throw new IllegalArgumentException("null is not a valid argument for cleanName function");
      else
      {         
         String REGULAR_EXPRESION = "[<>:\"/\\\\|?*{}.]";
         return str.replaceAll(REGULAR_EXPRESION, "_");
      } 
   }
   
   /**
    * Adds the ClassEvent to a existing Portfolio column overwriting the original column.
    * 
    * @param cqhe ClassEvent representation
    * @param column representation of the column to be overwritten
    * @return A new ClassQueueHistoryElement object if the class event was successfuly added to the Portfolio otherwise null
    * @throws PortfolioFolderNotFoundException if the portfolio folder is not found
    */
   public static ClassQueueHistoryElement addToExistingPortfolioColumn(ClassQueueHistoryElement cqhe, ClassQueueHistoryElement column)
         throws PortfolioFolderNotFoundException
   {
      ClassQueueHistoryElement newCQHE = null;
      
      if(null == column || null == column.getPortfolioName())
         throw new IllegalArgumentException("Invalid target ClassQueueHistoryElement");
      
      switch(cqhe.getAction())
      {
      case 1:
         //FALL THROUGH
      case 12:
         
         //cloneEvent
         newCQHE = column.cloneEvent();
         if(null != newCQHE)
         {            
            //copy sort settings for old class event and remove them for the old one.
            //The new class event gets the column name property 
            //from old class event and the column name of old class event 
            //is set to null.
            
            ClassQueueHistoryModel cqhModel = null;
            if(null != NavCompLocator.getInstance())
            {
               cqhModel = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
                              
               PropertyManager propMgr = NavCompLocator.getInstance().getPropertyManager();
               
               ClassPeriod cp = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
                              
               //copy sort settings.
               String sortSettings = propMgr.getClassProperty(cp, "PortfolioTableSettings.SortOrder." + column.getClassEventID());          
               propMgr.setClassProperty(cp, "PortfolioTableSettings.SortOrder." + newCQHE.getClassEventID(), sortSettings);
                              
               //delete the old sort settings
               propMgr.setClassProperty(cp, "PortfolioTableSettings.SortOrder." + column.getClassEventID(), null);
            }
            AssessmentAnalysisTool.unBindClassRecordEvent(column);
            AssessmentAnalysisTool.bindClassRecordEvent(newCQHE);
            newCQHE.setPortfolioName(column.getPortfolioName());
            
            setPortfolioName(column, null);
            //remove participants of old anylisis file from the new ClassEvent
            List<Person> participants = cqhe.getSuccessfulParticipants();
            for(Person participant : participants)
            {
               try
               {
                  newCQHE.removeParticipantFile(participant);
               }
               catch(IllegalArgumentException e)
               {
                  //nothing to do
                  LOG.finer(e.getMessage());
               }              
            }
            
            //Add students, participant filenames/ids and newCQHE status
            if(participants.isEmpty())
            {
               //Manually update status of newCQHE
               newCQHE.updateStatus();
            }
            else
            {
               for(Person student : participants)
               {
                  if(student instanceof Student)
                  {
                     Student s = (Student)student;
                     newCQHE.addStudent(s);
                     int rid = cqhe.getParticipantFileResourceID(student);
                     String oldName = cqhe.getParticipantFileName(student);
                     String ext = FileUtils.getExtension(oldName);
                     newCQHE.setParticipantFile(student, newCQHE.getDisplayName()+ext, rid);
                     newCQHE.updateUserStatus(student, 1);
                  }                  
               }
            }  
            
            //add newCQE to model
            if(null != cqhModel)
            {
               cqhModel.addRow(newCQHE);
            } 
            
            try 
            {
               column.setAnalysisFile(null);
            } 
            catch (IOException e) 
            {
               LOG.log(java.util.logging.Level.SEVERE, e.getMessage(), e);
            }
           
           newCQHE.updatePortfolioFolderStructure();
       }
         break;
         
      default:
         throw new IllegalArgumentException(cqhe.getClassRecordEventType() + " type not supported");
      }
      
      return newCQHE;
   }
   
   /**
    * Verifies if the ClassEvent meets all prerequisites in order to save a Test Event to the Portfolio.
    * 
    * @param cqhe The ClassEvent to be verified
    */
   public static void validateClassEvent(ClassQueueHistoryElement cqhe)
   {
      if(null == cqhe)
      {
         //major programming error
         throw new IllegalArgumentException("CQHE can NOT be null");
      }
      
      if(null != cqhe.getPortfolioName())
      {
         //major programming error
         throw new IllegalArgumentException(" Item is already in portfolio with name " + cqhe.getPortfolioName());
      }
      
      List<EventUser> usersWithMultipleEvetns = getMultipleEventUsersForUsers(cqhe);
      if(!usersWithMultipleEvetns.isEmpty())
      {
         int deletedEvents = deleteExtraEventUsers(cqhe, usersWithMultipleEvetns);
         if(deletedEvents < 1)
         {
            LOG.log(java.util.logging.Level.SEVERE, "It's imposible to perform the action to the current file "
                  +"because the ClassEvent has 2 or more EventUsers with the same userID");
            throw new IllegalArgumentException("Only Class Events with at most one event user per user are allowed");
         }
         LOG.warning(deletedEvents + " event users were deleted");
      }
   }

   /**
    * For a list of event users that have the same user id, it removes all of them 
    * (from <code>cqhe<code>) but the one with the highest event user id.  
    *  
    * 
    * @param cqhe from where the event users will be removed from
    * @param eventUsers the list of event users that will be evaluated
    * @return the number of event users that were deleted
    */
   private static int deleteExtraEventUsers(ClassQueueHistoryElement cqhe, List<EventUser> eventUsers)
   {
      List<Integer> eventUserToRemove = new ArrayList<Integer>();
      Map<Integer, List<EventUser>> userMap = generateMap(eventUsers);
      
      for(Integer user: userMap.keySet())
      {
         List<EventUser> aux = userMap.get(user);
         int lastEventUser = -1;
         for(EventUser eventUser: aux)
         {
            if(lastEventUser < 0)
            {
               lastEventUser = eventUser.getEventUserID();
            }
            else
            {
               if(lastEventUser > eventUser.getEventUserID())
               {
                  //the current event user will be removed because it's older
                  eventUserToRemove.add(Integer.valueOf(eventUser.getEventUserID()));
               }
               else
               {
                  //the last event user will be removed because its older, and we will keep 
                  //the current event user
                  eventUserToRemove.add(Integer.valueOf(lastEventUser));
                  lastEventUser = eventUser.getEventUserID();
               }
            }
         }
         
      }
      return cqhe.deleteEventUser(eventUserToRemove);
   }

   /**
    * Returns a map indexed by the user id (of the param eventUsers), where each index
    * points to a list of EventUsers that belong to that particular userID.
    * @param eventUsers
    * @return a map indexed by user id where each index contains a list of EventUsers with the same 
    * user.
    */
   private static Map<Integer, List<EventUser>> generateMap(List<EventUser> eventUsers)
   {
      Map<Integer, List<EventUser>> newMap = new HashMap<Integer, List<EventUser>>();
      for(EventUser eu:eventUsers)
      {
         if(null == newMap.get(eu.getUserID()))
            newMap.put(eu.getUserID(), new LinkedList<EventUser>());
         newMap.get(eu.getUserID()).add(eu);
      }
      return newMap;
   }

   /**
    * Same as <code>cqhe.setPortfolioName(name);</code> excepting that the model is updated too 
    * after renaming the portfolio column
    * 
    * @param cqhe
    * @param name
    * @throws PortfolioFolderNotFoundException
    */
   public static void setPortfolioName(ClassQueueHistoryElement cqhe, String name)
         throws PortfolioFolderNotFoundException
   {
      try
      {
         cqhe.setPortfolioName(name);
      }
      finally
      { 
         // Update icon to provide a visual feedback to the user that 
         // the settings were applied.
         if(null != NavCompLocator.getInstance())
         {
            ClassQueueHistoryModel cqhModel = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
            if(null != cqhModel)
            {
               cqhModel.updateIcon(cqhe);
            }
         }                                     
      }      
   }
   
   /**
    * Sets a new object to listen to events
    * @param listener the new listener
    */
   public static void addClassEventSaveToPortfolioListeners(ClassEventSaveToPortfolioListener listener)
   {
      classEventSaveToPortfolioListener.add(listener);
   }
   
   /**
    * Removes the given listener
    * @param listener
    */
   public static void removeClassEventSaveToPortfolioListeners(ClassEventSaveToPortfolioListener listener)
   {
      classEventSaveToPortfolioListener.remove(listener);
   }
   
   /**
    * Notifies all registered listeners that the class event was saved to the portfolio.
    * @param cqhe
    */
   public static void fireClassEventSaveToPortfolioListener(ClassQueueHistoryElement cqhe)
   {
      Object[] listeners = classEventSaveToPortfolioListener.toArray();

      if(listeners != null)
      {
         for (int i = 0; i < listeners.length; i++)
         {
            if(listeners[i] instanceof ClassEventSaveToPortfolioListener)
            {
               ((ClassEventSaveToPortfolioListener)listeners[i]).classEventSavedToPortfolio(cqhe);   
            }            
         }
      }
   }
   
   /**
    * Class Event listener for the Session Logger
    *
    */
   public static final class SaveToPortfolioLogger implements ClassEventSaveToPortfolioListener
   {
      public void classEventSavedToPortfolio(ClassQueueHistoryElement object)
      {
         SessionLogger.getInstance().logActivity(SessionLogger.ACTIVITY_TYPE.SP, object.getPortfolioName(), System
               .currentTimeMillis(), -1);
      }
   }
   private static class RenamePortfolioColumnDialog extends SaveToNewPortfolioColumnDialog
   {

      /**
       * Creates a new dialog.
       * 
       * @param source source of the save to portfolio operation.
       * @param parent Frame parent for the dialog.
       */
      private RenamePortfolioColumnDialog(ClassQueueHistoryElement source, JFrame parent)
      {
         super(source, parent);
         String name = mApp.getResourceManager().lookupMessage("action.portfolio.renamePortfolioItem.dialog.name");
         setName(name);
         columnNameField.setName(PortfolioGuiUtils.getUIObjectName("fld", mApp.getResourceManager().lookupMessage("action.portfolio.renamePortfolioItem.textfield.name")));
      }

      /**
       * Returns Rename Item title.
       * @return Rename Item title.
       */
      protected String getTitle()
      {
         return mApp.getResourceManager().lookupMessage("action.portfolio.renamePortfolioItem.title");
      }
      
      /**
       * Gets current column name.
       * @return current column name.
       */
      protected String getDefaultName()
      {
         return source.getPortfolioName();
      }
      
      /**
       * Creates and configures buttons to rename a save to new portfolio column.
       */
      protected void configureOKButton()
      {
         okButton = new JTIButton(mApp.getResourceManager().lookupMessage("action.portfolio.renamePortfolioItem.rename"));
         okButton.setName(PortfolioGuiUtils.getUIObjectName("butn", mApp.getResourceManager().lookupMessage("action.portfolio.renamePortfolioItem.name")));
         okButton.setMnemonic(Integer.valueOf(mApp.getResourceManager().lookupMnemonic("action.portfolio.renamePortfolioItem.mnemonic")).intValue());
                  
         okButton.addActionListener(new Save2ActionListener());
      }
      
      /**
       * Indicates selection of this dialog and gets the result. If the user selects to rename
       * the column, then this will return the new column name, and otherwise (e.g. canceling the work) the 
       * return will be <code>null</code> 
       * @return The type selected by the user.
       */
      public String getSelectedName()
      {
         return (String) super.getUserSelection();
      }
   }   
   
   private static class SaveToNewPortfolioColumnDialog extends SaveToPortfolioDialog
   {
      /**
       * Creates a new dialog.
       * 
       * @param source source of the save to portfolio operation.
       * @param parent Frame parent for the dialog.
       */
      private SaveToNewPortfolioColumnDialog(ClassQueueHistoryElement source, JFrame parent)
      {
         super(source, parent, false);
      }
      
      /**
       * Generates the window.
       * 
       * @return the generated window.
       */
      protected JPanel createDialogBody()
      {
         CellConstraints cc = new CellConstraints();
         FormLayout layout = new FormLayout("18dlu, right:default, 4dlu, fill:50dlu:grow, 4dlu, default, 4dlu, default, 18dlu", "10dlu, pref, 15dlu, pref, 10dlu");
         layout.setRowGroups(new int[][]{{ 2, 4}});
         JPanel panel = new JPanel(layout);
         
         panel.add(new JLabel(mApp.getResourceManager().lookupMessage("action.portfolio.renamePortfolioItem.namelabel")), cc.xy(2, 2));
         
         panel.add(columnNameField, cc.xyw(4, 2, 5));
       
         if(NavPlatformManagement.isMac())
         {
            panel.add(cancelButton, cc.xy(6, 4));
            panel.add(okButton, cc.xy(8, 4));
         }
         else
         {         
            panel.add(okButton, cc.xy(6, 4));
            panel.add(cancelButton, cc.xy(8, 4));
         }
         return panel;            
      }    
   }
   
   private static class SaveToPortfolioDialog
   {
      /**
       * Options that represent the possible selection.
       *
       */
      private enum ActiveSource {
         SAVE_2_NEW,
         SAVE_2_EXISTING;
      }
      
      /**
       * ClassEvent source
       */
      protected ClassQueueHistoryElement source;
      
      /**
       * Internal dialog
       */
      private JDialog dialog;
      
      /**
       * The user selection
       */
      private Object userSelection;
      
      /**
       * The Add to new portfolio column label 
       */
      protected JLabel add2NewLabel;
      
      /**
       * The Add to existing portfolio column label 
       */
      protected JLabel add2ExistingLabel;
      
      /**
       * The Add to new portfolio column Radio button 
       */
      protected JRadioButton add2NewButton;
      
      /**
       * The Add to existing portfolio column Radio button 
       */
      protected JRadioButton add2ExistingButton;
      
      /**
       * The Combo box with all possible Portfolio columns
       */
      protected JComboBox<Object> existingPortfolioColumns;
      
      /**
       * The new column name input box
       */
      protected JTextField columnNameField;
    
      /**
       * The Cancel button
       */
      protected JButton cancelButton;
      
      /**
       * The OK button
       */
      protected JButton okButton;
      
      /**
       * Whether saving to an existing portfolio column is allowed
       */
      protected boolean allowSave2Existing;
      
      /**
       * Represents the active selection in the Add to Portfolio dialog 
       */
      protected ActiveSource activeSource;
      
      /**
       * Creates a new dialog.
       * 
       * @param source source of the save to portfolio operation.
       * @param parent Window parent for the dialog. If parent is <code>null</code>,
       * then the Perspective main frame is used.
       * @param allowSave2Existing Flag indicating if the user should be allowed saving
       * to an existing portfolio column.
       */
      private SaveToPortfolioDialog(ClassQueueHistoryElement source, 
            Window parent, boolean allowSave2Existing)
      {
         this.source = source;
         this.allowSave2Existing = allowSave2Existing;
         createDialog(parent);
      }

      /**
       * Gets the window title.
       * @return the window title 
       */
      protected String getTitle()
      {
         return mApp.getResourceManager().lookupMessage("action.portfolio.addClassRecordItemToPortfolio.title");
      }
      
      /*
       * Gets the default name suggested to be the new portfolio column name.
       * @return default name for new portfolio column, empty for other actions
       */
      protected String getDefaultName()
      {
         String defaultName = "";         
         switch(source.getAction())
         {
            case 1:
               //FALL THROUGH
            case 5:
               defaultName = source.getDisplayName().toString();
               break;
            default :
         }
         return defaultName;
      }      
      
      /**
       * Generates the window.
       * 
       * @return the generated window.
       */
      protected JPanel createDialogBody()
      {
         JPanel panel = new JPanel();
         panel.setLayout(new FormLayout("20dlu, right:default, 5dlu, fill:40dlu, 5dlu, default, 5dlu, default, 20dlu",
                                        "15dlu, pref, 4dlu, pref, 15dlu, pref, 4dlu, pref, 15dlu, pref, 15dlu"));
         CellConstraints cc = new CellConstraints();
         
         panel.add(add2NewButton, cc.xy(2, 2, "left, bottom"));
         panel.add(add2NewLabel, cc.xy(2, 4));
         panel.add(columnNameField, cc.xyw(4, 4, 5));

         panel.add(add2ExistingButton, cc.xy(2, 6, "left, bottom"));
         panel.add(add2ExistingLabel, cc.xy(2, 8));
         panel.add(existingPortfolioColumns, cc.xyw(4, 8, 5));
       
         if(NavPlatformManagement.isMac())
         {
            panel.add(cancelButton, cc.xy(6, 10));
            panel.add(okButton, cc.xy(8, 10));
         }
         else
         {         
            panel.add(okButton, cc.xy(6, 10));
            panel.add(cancelButton, cc.xy(8, 10));
         }
         return panel;            
      }
      
      /**
       * Creates and configures buttons to save to new portfolio column.
       */
      protected void configureOKButton()
      {
         okButton = new JTIButton(mApp.getResourceManager().lookupMessage("action.portfolio.addClassRecordItemToPortfolio.rename"));
         okButton.setMnemonic(Integer.valueOf(mApp.getResourceManager().lookupMnemonic("action.portfolio.addClassRecordItemToPortfolio.mnemonic")).intValue());
   
         // add the action listener to the okButton.
         okButton.addActionListener(new Save2ActionListener());
         okButton.setName(PortfolioGuiUtils.getUIObjectName("butn", mApp.getResourceManager().lookupMessage("action.portfolio.addClassRecordItemToPortfolio.name")));
      }
      
      /**
       * Creates the modal dialog.
       * 
       * @param parent Window parent for the dialog. If parent is <code>null</code>,
       * then the Perspective main frame is used.
       */
      private void createDialog(Window parent)
      {
         Window winParent = (null == parent)?mApp.getParentApp().getMainFrame():parent;
         
         if (winParent instanceof JDialog)
         {
            dialog = new JDialog((JDialog)winParent, getTitle());
         } 
         else if(winParent instanceof JFrame)
         {  
            dialog = new JDialog((JFrame)winParent, getTitle());
         }
         else //winParent is an instance of java.awt.Window class
         {
            dialog = new JDialog();
         }
         dialog.setName("dlgSaveToPortfolio");
         
         cancelButton = PortfolioGuiUtils.getButton(new CancelAction());
         
         configureOKButton();
         
         add2NewLabel = new JLabel(mApp.getResourceManager().lookupMessage("action.portfolio.addClassRecordItemToPortfolio.saveToNewLabelText"));
         add2ExistingLabel = new JLabel(mApp.getResourceManager().lookupMessage("action.portfolio.addClassRecordItemToPortfolio.saveToExistingLabelText"));
         
         add2NewButton = new JRadioButton(new SelectSave2New());
         add2NewButton.setName("add2NewRadioButton");
         add2ExistingButton = new JRadioButton(new SelectSave2Existing());
         add2ExistingButton.setName("add2ExistingRadioButton");
         
         
         columnNameField = new JTextField();
         columnNameField.setName("fldPortfolioName");
         columnNameField.setDocument(new JTextFieldLimiter(64));
         
         columnNameField.setText(getDefaultName());         
         
         columnNameField.selectAll();         
         columnNameField.addFocusListener(new NameFieldFocusListener());
         
         
         dialog.addWindowListener(new WindowListener(){
            public void windowOpened( WindowEvent e ){
                // Re-shows the dialog when a text field did not get the focus
               SwingUtilities.invokeLater(new Runnable() {				
                  public void run () 
                  {
             	      if (!(KeyboardFocusManager.getCurrentKeyboardFocusManager()
             	            .getFocusOwner() instanceof JTextField)) 
             	      {
             		      dialog.setVisible(false);
             		      dialog.setVisible(true);
             	      }
                  }
               });
            }
            public void windowClosing(WindowEvent e) {}
            public void windowClosed(WindowEvent e) {}
            public void windowIconified(WindowEvent e) {}
            public void windowDeiconified(WindowEvent e) {}
            public void windowActivated(WindowEvent e) {}
            public void windowDeactivated(WindowEvent e) {}
        });

         NameFieldCaretListener nfListener = new NameFieldCaretListener(okButton);
         columnNameField.addCaretListener(nfListener);
         nfListener.caretUpdate(null);
         
         ExistingPortfolioColumnsModel model = new ExistingPortfolioColumnsModel(source.getAction());
         existingPortfolioColumns = new JComboBox<Object>(model);
         existingPortfolioColumns.setName("existingPortfolioItemsComboBox");
         
         ButtonGroup group = new ButtonGroup();
         group.add(add2NewButton);
         group.add(add2ExistingButton);
         add2NewButton.doClick();
         if(!allowSave2Existing || model.getSize() == 0)
         {         
            add2ExistingButton.setEnabled(false);
            add2ExistingLabel.setEnabled(false);
         }
         
         JPanel panel = createDialogBody();
         
         dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
         dialog.setResizable(false);
         dialog.setModal(true);
         
         dialog.add(panel);
         dialog.pack();
         dialog.setLocationRelativeTo(winParent);

        // bind the escape key to close the dialog.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "ESCAPE");
        dialog.getRootPane().getActionMap().put("ESCAPE", cancelButton.getAction());   
         dialog.getRootPane().setDefaultButton(okButton);
         
         //give the name field the initial focus
         columnNameField.requestFocus();
      }
      
      /**
       * Shows an error dialog with the message passed as argument
       * 
       * @param errorMsg the error message that will be shown.
       * 
       */
      private void showSaveToPortfolioError(final String errorMsg)
      {
         if (errorMsg != null)
         {
            String title = mApp.getResourceManager().lookupMessage("action.portfolio.addClassRecordItemToPortfolio.error.title");
            JOptionPane.showMessageDialog(dialog, errorMsg, title, JOptionPane.ERROR_MESSAGE);
         }
      }
   
      /**
       * Shows a confirmation dialog when merging i.e. when adding to an existing portfolio column
       * instead of creating a new one.
       * 
       * @param target 
       */
      private boolean showAddToExistingConfirmationDialog(ClassQueueHistoryElement target)
      {
         boolean retval = true;
         
         Object[] args = new Object[2];
         //displayName
         args[0] = source.getDisplayName();
         //portfolioName
         args[1] = existingPortfolioColumns.getSelectedItem();
         String title = mApp.getResourceManager().lookupMessage
               ("action.portfolio.addClassRecordItemToPortfolio.saveToExistingConfirmation.title");
         String message = mApp.getResourceManager().getFormattedString
               ("action.portfolio.addClassRecordItemToPortfolio.saveToExistingConfirmation.text", args);
         
         String replaceButton = mApp.getResourceManager().lookupMessage
               ("action.portfolio.addClassRecordItemToPortfolio.saveToExistingConfirmation.replaceAll");
         String cancelButton = mApp.getResourceManager().lookupMessage
               ("action.portfolio.addClassRecordItemToPortfolio.cancel.text");
         Object[] options = { replaceButton, cancelButton };
         int answer = JOptionPane.showOptionDialog(dialog , message, title,
         JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
         
         if(answer != JOptionPane.OK_OPTION)
         {
            retval = false;
         }
         
         return retval;
      }

      /**
       * Verifies if a new portfolio name is already used by another ClassEvent
       * of the same class period.
       * 
       * @param name
       *           The new Name to check
       * @return true is the name is repeated, need to use a different name;
       *         otherwise false.
       */
      private boolean repeated(String name)
      {
         boolean repeated = false;
         int currentSelectedEventID = source.getClassEventID();
         INavDataStoreService datastoreService = NavCompLocator.getInstance().getNavDataStoreService();
         
         try
         {
           ClassPeriod cp = datastoreService.getClassPeriodForClassSessionID(source.getClassEvent().getClassSessionID());
           Iterator<?> classEvents = mApp.getClassEventHolder().getClassEvents(cp).iterator();
           
           while (classEvents.hasNext())
           {
              ClassEvent ce = (ClassEvent) classEvents.next();
              String portfolioName = ce.getPortfolioName();
              if (portfolioName != null && name.equalsIgnoreCase(portfolioName) && ce.getClassEventID() != currentSelectedEventID)
              {
                 repeated = true;
                 break;
              }
           }
         }
         catch(NavDatastoreException e)
         {
            LOG.log(Level.SEVERE, "Can't retrieve Class Period referenced in Class Event: " + source.getClassEvent());
         }
         
         return repeated;
      }
   
      /**
       * Indicates selection of this dialog and gets the result. If the user selects to save to a
       * new portfolio column then the return will be a new <code>String</code>, if the user selects
       * to save to an existing portfolio column then the return will be a <code>ClassQueueHistoryElement</code>,
       * and otherwise (e.g. canceling the work) the return will be <code>null</code> 
       * @return The type selected by the user.
       */
      public Object getUserSelection()
      {
         userSelection = null;
         dialog.setVisible(true);
         
         return userSelection;
      }
      
      /**
       * Sets the name to the dialog.
       *  @param name to be set
       */
      public void setName(String name)
      {
         if(dialog != null)
         {
            dialog.setName(PortfolioGuiUtils.getUIObjectName("dlg", name));
         }
      }
   
      /**
       * Class that handles click events for current button
       */
      protected class Save2ActionListener implements ActionListener
      {
         /**
          * @param e the event that triggered this action.
          * 
          */      
         public void actionPerformed(ActionEvent e)
         {
            String errorMsg = null;
            
            switch(activeSource)
            {
            case SAVE_2_EXISTING:
               {
                  boolean ans = true;
                  boolean abortSave = false;
                  ClassQueueHistoryElement target = ClassQueueHistoryElement.fromClassEvent(
                        ((ComboBoxItem)existingPortfolioColumns.getSelectedItem()).getClassEvent(),
                        NavCompLocator.getInstance().getNavDataStoreService());
                  
                  if(null == target)
                  {
                     LOG.severe("Unable to get a target element to merge");
                     return;
                  }

                  //Check target cqhe is active
                  if(target.getState() == 1)
                  {
                     abortSave = true;
                     Object[] args = {target.getPortfolioName()};
                     errorMsg = mApp.getResourceManager().getFormattedString
                     ("action.portfolio.addClassRecordItemToPortfolio.error.targetIsActive", args);
                  }
                  //Check source.. CF is the only one allowed to be active
                  else if(source.getState() == 1 &&
                     !"UN".equals(source.getClassEvent().getEventType()))
                  {
                     abortSave = true;
                     Object[] args = {(String) source.getDisplayName()};
                     errorMsg = mApp.getResourceManager().getFormattedString
                     ("action.portfolio.addClassRecordItemToPortfolio.error.sourceIsActive", args);
                  }
                  else
                  {
                     //check for currently loaded portfolio files
                     try
                     {
                        //Get Portfolio File for each event user to be replaced
                        List<EventUser> targetEventUsers = target.getEventUsers();
                        List<EventUser> usersToOverride = source.getEventUsers();
                        Map<Integer, File> targetPortfolioFiles = new HashMap<Integer, File>();
                        for(EventUser targetEventUser : targetEventUsers)
                        {
                           targetPortfolioFiles.put(targetEventUser.getUserID(), target.getPortfolioFile(targetEventUser));
                        }
                        
                        //Performs a lock file test to verify it's not opened or being edited with another application
                        for(EventUser eu : usersToOverride)
                        {
                           File portfolioFile = targetPortfolioFiles.get(eu.getUserID());
                           if(null != portfolioFile)                  
                           {
                              if(eu.hasValidResourceInfo())
                              {
                                 String path = portfolioFile.getAbsolutePath();
                                 File renamedPortfolioFile = new File(path);
                                 //The System cannot rename a file if it's being opened/edited by another application
                                 if(portfolioFile.renameTo(renamedPortfolioFile))
                                 {
                                    //rename works fine!
                                 }
                                 else
                                 {
                                    //Error couldn't rename the file
                                    abortSave = true;

                                    //display error message
                                    Object[] args = {target.getPortfolioName()};
                                    errorMsg = mApp.getResourceManager().getFormattedString
                                        ("action.portfolio.addClassRecordItemToPortfolio.error.portfolioFileOpened", args);
                                    break;
                                 }//end if(renameTo)
                              }//end if(eu.hasValidResourceInfo())
                           }//end if(null != portfolioFile)
                        }//end for(EventUser eu : usersToOverride)
                     }
                     catch(PortfolioFolderNotFoundException pfnfe)
                     {
                        //Unable to lock files, thus the merge operation can't continue
                        LOG.log(Level.SEVERE, "Exception caught when trying to retrieve portfolio file in order to know if one needs to be overridden");
                        ErrorUtils.showError("error.cantAccessDir", pfnfe.getPath(), pfnfe);
                        userSelection = null;
                        dialog.dispose();
                        return;
                     }                   
                  }//end if(target.getState() == ACTIVE) else
                                       
                  if(abortSave)
                  {
                     ans = false;
                     
                     showSaveToPortfolioError(errorMsg);
                  }
                  else
                  {
                    //display replace dialog
                     ans = showAddToExistingConfirmationDialog(target);                  
                  }
                  //handle dialog option
                  if(ans)
                  {
                     //Allowed to overwrite
                     userSelection = target;
                     dialog.dispose();   
                  }
               }
               break;
               
            case SAVE_2_NEW:
               {
                  //ALLOWED TO SAVE
      
                  String fileName = ClassEventSaveToPortfolioHandler.cleanName(columnNameField.getText().trim());
                  if(fileName.length() != 0)
                  {
                     if(repeated(fileName))
                     {
                        // new portfolio name repeated, ask the user whether to keep it
                        Object[] args = {fileName};
                        Object[] options = {mApp.getResourceManager().lookupMessage("action.portfolio.renamePortfolioItem.allowduplicate"),
                              mApp.getResourceManager().lookupMessage("action.portfolio.renamePortfolioItem.rename")};
                        int ans = JOptionPane.showOptionDialog(dialog, mApp.getResourceManager().getFormattedString
                              ("action.portfolio.renamePortfolioItem.duplicateinfo", args),
                              mApp.getResourceManager().lookupMessage("action.portfolio.renamePortfolioItem.duplicate"),
                              JOptionPane.YES_NO_OPTION,
                              JOptionPane.QUESTION_MESSAGE,
                              (Icon)UIManager.get("OptionPane.warningIcon"),
                              options, options[0]);
                        if (ans == 0)
                        {
                           // the duplicate name was accepted
                           userSelection = fileName;
                           dialog.dispose();                     
                        }
                        else
                        {
                           userSelection = null;
                           //Retry input
                        }
                     }
                     else
                     {
                        // New portfolio name accepted
                        userSelection = fileName;
                        dialog.dispose();
                     }
                  }//end if(fileName.length() != 0)
                  
               }
               break;
            }//end switch(activeSource)
         }//end actionPerformed()
      }
      

      private class SelectSave2New extends PortfolioBaseAbstractAction
      {
         /**
          * @see java.io.Serializable
          */
         private static final long serialVersionUID = -7628313830666156409L;

         /*
          * Creates the action.
          */
         public SelectSave2New()
         {
            super(mApp, "action.portfolio.addClassRecordItemToPortfolio.saveToNew");
         }
         /**
          * Event handler.
          */
         public void actionPerformed(ActionEvent event)
         {
            columnNameField.setEnabled(true);
            columnNameField.requestFocus();
            columnNameField.getCaretListeners()[0].caretUpdate(null);            
            existingPortfolioColumns.setEnabled(false);
            activeSource = ActiveSource.SAVE_2_NEW;
         }   
      }
      
      private class SelectSave2Existing extends PortfolioBaseAbstractAction
      {
         /**
          * @see java.io.Serializable
          */
         private static final long serialVersionUID = 449328348317011359L;

         /*
          * Creates the action.
          */
         public SelectSave2Existing()
         {
            super(mApp, "action.portfolio.addClassRecordItemToPortfolio.saveToExisting");
         }
         /**
          * Event handler.
          */
         public void actionPerformed(ActionEvent event)
         {
            columnNameField.setEnabled(false);
            existingPortfolioColumns.setEnabled(true);
            okButton.setEnabled(true);
            existingPortfolioColumns.requestFocus();
            activeSource = ActiveSource.SAVE_2_EXISTING;
         }      
      }
      
      
      private class CancelAction extends PortfolioBaseAbstractAction
      {
         private static final long serialVersionUID = 1L;

         public CancelAction()
         {
            super(mApp, "action.portfolio.addClassRecordItemToPortfolio.cancel");
         }
         /**
          * Event handler.
          */
         public void actionPerformed(ActionEvent event)
         {
            userSelection = null;
            isCanceled = true;
            dialog.dispose();
         }
      }
      
      
      
      /**
       * This listener catches any change on the <code>Caret</code> object of a provided
       * text field in order to catch when any text is set into the field
       *
       */
      private class NameFieldCaretListener implements CaretListener
      {
         /**
          * The okButton object that will be affected (enable/disable) depending
          * on the field's state.
          */
         private final JButton button;
         
         /**
          * Creates a new NameFieldCaretListener object.
          * @param okButton the <code>JButton</code> to be enabled/disabled
          */
         public NameFieldCaretListener(final JButton okButton)
         {
            button = okButton;
         }

         /**
          * Fires every time the <code>caret</code> in the field is updated.
          * @see javax.swing.event.CaretListener#caretUpdate(javax.swing.event.CaretEvent)
          */
         public void caretUpdate(CaretEvent arg0)
         {
            if(columnNameField.getText().trim().length() == 0)
            {
               button.setEnabled(false);
            }
            else
            {
               button.setEnabled(true);
            }
         }
      }

       /**
       * Selects the whole column name when the input field gets the focus.
       *
       */
      private class NameFieldFocusListener implements FocusListener
      {   
         /**
          * Fires every time the column name input field is focused.
          * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
          */
         public void focusGained(FocusEvent arg0)
         {
            columnNameField.selectAll();
         }
         
         /**
          * Does nothing
          * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
          */
         public void focusLost(FocusEvent arg0)
         {
            //nothing to do here
         }
      }      
      
      private class ComboBoxItem
      {
         private final ClassEvent ce;
         
         public ComboBoxItem(final ClassEvent ce)
         {
            this.ce = ce;
         }
         
         public String toString()
         {
            String str = null;
            if(null != ce)
            {
               str = ce.getPortfolioName();
            }
            
            return str;
         }
         
         public ClassEvent getClassEvent()
         {
            return ce;
         }
      }
      
      private class ExistingPortfolioColumnsModel implements ComboBoxModel<Object>
      {
         private final List<ComboBoxItem> items;
         private ComboBoxItem selectedItem;
         
         public ExistingPortfolioColumnsModel(final int action)
         {
            List<ClassEvent> binded = new ArrayList<ClassEvent>();
            
            if(action == 1 || action == 12)
            {
               INavDataStoreService datastoreService = null;
               ClassPeriod cp = SelectionManager.getAppSelectionManager().getSelectedClassPeriod();
               try
               {
                  datastoreService = NavCompLocator.getInstance().getNavDataStoreService();

                  binded = datastoreService.getCollectPortfolioClassEventsByClassPeriod(cp);
               }
               catch(Exception e)
               {
                  LOG.severe(e.getMessage());
               }
            }
            
            items = new LinkedList<ComboBoxItem>();
            for(ClassEvent ce: binded)
            {
               ComboBoxItem cb = new ComboBoxItem(ce);
               items.add(cb);
            }
            
            if(!items.isEmpty())
            {
               setSelectedItem(items.get(0));
            }
         }
         
         @Override
         public Object getSelectedItem()
         {
            return selectedItem;
         }

         /**
          * {@inheritDoc}
          */
         public void setSelectedItem(Object anItem)
         {
            if(anItem instanceof ComboBoxItem)
            {
               selectedItem = (ComboBoxItem)anItem;
            }
         }

         /**
          * {@inheritDoc}
          */
         public void addListDataListener(ListDataListener l)
         {
            
         }

         /**
          * {@inheritDoc}
          */
         public Object getElementAt(int index)
         {
            ComboBoxItem ans = null;
            
            if(index >= 0 && index < items.size())
            {
               ans = items.get(index);
            }
            return ans;
         }

         /**
          * {@inheritDoc}
          */
         public int getSize()
         {
            return items.size();
         }

         /**
          * {@inheritDoc}
          */
         public void removeListDataListener(ListDataListener l)
         {
            
         }
      }
   }
}
