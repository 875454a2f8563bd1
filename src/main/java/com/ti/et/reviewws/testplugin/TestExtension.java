/*
 * Shows a panel of diagnostic labels that record the latest activity-model events, and offers menu
 * actions that act on that model. init stores the model, registers this object as its activity
 * listener and builds the panel; getView returns that panel, so it is null until init has run.
 * Most listener callbacks write a message into their own label through setText, which turns that
 * label red and every other event label black, so the most recent event stands out. getActions
 * fills the action list on its first call and returns the same list afterwards. shutdown
 * unregisters the listener and clears the model.
 */
package com.ti.et.reviewws.testplugin;

import com.ti.education.nspirejdk.IWindowSettings;
import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.IActivityExtension;
import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.education.nspirejdk.activity.model.ITeacherContribution;
import com.ti.education.nspirejdk.activity.settingsModel.IDataViewSettings;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.assessment.Participant;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * {@link IActivityExtension} for testing
 */
public class TestExtension implements IActivityExtension 
{
	
	// reference to extension's model
	private IActivityModel model;
	
	// content panel for test plugin
	private JPanel panel;
	
	// default texts of the labels showing which events recently occurred
	private static String label1Default = "Response Received = []";
	/**
	 * Each default is the text its label starts with and the text ClearAction writes back; the
	 * number in each name matches the label with the same number.
	 */
	private static String label2Default = "Selected Participants NOT YET changed";
	private static String label3Default = "contributionIdHidden NOT YET called";
	private static String label4Default = "contributionIdShown NOT YET called";
	private static String label5Default = "groupParticipantsChanged NOT YET called";
	private static String label6Default = "resetContributions NOT YET called";
	private static String label7Default = "selectedContributionsChanged NOT YET called";
	private static String label8Default = "CorrectChanged NOT YET called";

	
	// actions (menu items) for the plugin
	private final ArrayList<Action> actionList = new ArrayList<Action>();
	
	// labels
	private final JLabel label1 = new JLabel( label1Default );
	private final JLabel label2 = new JLabel( label2Default );
	private final JLabel label3 = new JLabel( label3Default );
	private final JLabel label4 = new JLabel( label4Default );
	private final JLabel label5 = new JLabel( label5Default );
	private final JLabel label6 = new JLabel( label6Default );
	private final JLabel label7 = new JLabel( label7Default );
	private final JLabel label8 = new JLabel( label8Default );
	private final JLabel grapherLabel = new JLabel(  );
	/**
	 * Holds the eight event labels but not grapherLabel, so setText recolors only these eight;
	 * grapherLabel is used only to show the graph image icon.
	 */
	private final JLabel[] labels = new JLabel[] { label1, label2, label3, label4, label5, label6, label7, label8 };
	
	// top level menu items
	private final MasterBaseAbstractAction clearAction = new ClearAction();
	/**
	 * These two share the group name "GroupA" and switch the enabled state of copyBuddyAction on
	 * and off.
	 */
	private final MasterBaseAbstractAction enableClearAction = new EnableClearAction();
	private final MasterBaseAbstractAction disableClearAction = new DisableClearAction();
	/**
	 * Each BuddyAction stores the key passed here under "BuddyAction"; all five share the display
	 * name "Buddy Action", and the key is what appears in the log when one is performed.
	 */
	private final MasterBaseAbstractAction copyBuddyAction = new BuddyAction( "action.review.copy" );
	private final MasterBaseAbstractAction sendBuddyAction = new BuddyAction( "action.review.send" );
	private final MasterBaseAbstractAction insertBuudyAction = new BuddyAction( "actions.review.insert" );
	private final MasterBaseAbstractAction hideSelectedBuddyAction = new BuddyAction( "action.review.hideSelected" );
	private final MasterBaseAbstractAction showSelectedBuddyAction = new BuddyAction( "action.review.showSelected" );
	private final MasterBaseAbstractAction toggleAction = new ToggleAction();
	private final MasterBaseAbstractAction addTeacherDataAction = new AddTeacherDataAction();
	private final MasterBaseAbstractAction removeTeacherDataAction = new RemoveOneTeacherDataAction();
	private final MasterBaseAbstractAction updateGrapherImageAction = new UpdateGrapherImageAction();

	/**
	 * Carries the same category as the clear, enable and disable actions; getActions places it
	 * between the clear action and the enable action.
	 */
	private final MasterBaseAbstractAction separatorAction1 = new SeparatorAction( "app.panel.review.contextMenu.category.organize" );
	private final MasterBaseAbstractAction popupDialog = new PopupDialogAction();
	

	@Override
	public void init( IActivityModel model ) 
	{
		// The model is stored before listener registration and before the panel is built, because
		// the actions read this field when performed.
		this.model = model;
		this.model.addActivityListener( this );
		initPanel();		
	}

	private void initPanel()
	{
		// center panel with labels

		panel = new JPanel();
		panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );
		panel.add( label1 );
		panel.add( label2 );
		panel.add( label3 );
		panel.add( label4 );
		panel.add( label5 );
		panel.add( label6 );
		panel.add( label7 );
		panel.add( label8 );
		panel.add( grapherLabel );

		// Runs last so the panel and all its labels exist before anything is scheduled.
		updateChart();
	}

	@Override
	public JPanel getView() 
	{
		return panel;
	}

	@Override
	public void shutdown() 
	{
		// Removing the listener before clearing means this extension's labels are no longer
		// updated by callbacks from this model afterwards.
		model.removeActivityListener( this );
		model.clear();
	}
	
	private void updateChart()
	{
		// invokeLater queues the work on the Swing event thread, so this method returns at once
		// whichever thread calls it.
		SwingUtilities.invokeLater(
			new Runnable()
			{
				@Override
				public void run()
				{
				}
			});

	}
	
	@Override
	public void contributionReceived( IContribution contribution ) 
	{
		// Reads the value and the participant's display ID, so a contribution without a
		// participant would throw a NullPointerException here before any label changes.
		setText( label1, "Response Received[ " + contribution.getValue() + "] from [" + contribution.getParticipant().getDisplayID() + "]" );
		updateChart();
	}

	@Override
	public void contributionRemoved( IContribution contributionId ) 
	{
		// nothing to do		
	}

	public void selectedParticipantsChanged( Set<Participant> selectedParticipants ) 
	{
		// Writes a fixed message; the set of participants passed in is not shown.
		setText( label2, "Selected participants changed" );
		updateChart();

	}

	@Override
	public List<Action> getActions() 
	{
		// The list is filled only once; later calls return the same mutable list, so any change a
		// caller makes to it stays for every later call.
		if( actionList.isEmpty() )
		{
			actionList.add( popupDialog );
			actionList.add( clearAction );
			actionList.add( separatorAction1 );
			actionList.add( enableClearAction );
			actionList.add( disableClearAction );
			actionList.add( copyBuddyAction  );
			actionList.add( insertBuudyAction  );
			actionList.add( sendBuddyAction  );
			actionList.add( hideSelectedBuddyAction  );
			actionList.add( showSelectedBuddyAction  );
			actionList.add( toggleAction );
			actionList.add( addTeacherDataAction );
			actionList.add( removeTeacherDataAction );
			actionList.add( updateGrapherImageAction );
		}

		return actionList;
	}

	public List<Object> getToolbarComponents()
	{
		// Returns null rather than an empty list, so callers must check for null before iterating.
		return null;
	}
	
	/**
	 * @return the model
	 */
	public IActivityModel getModel() 
	{
		return model;
	}

	/**
	 * called when a contribution is hidden
	 */
	@Override
	public void contributionIdHidden( IContributionId contributionId ) 
	{
		setText( label3, "contributionIdHidden called with contribution = " + contributionId );
	}

	/**
	 * called when a contribution is shown
	 */
	@Override
	public void contributionIdShown( IContributionId contributionId ) 
	{
		setText( label4, "contributionIdShown called with contribution = " + contributionId );
	}

	/**
	 * called when the group participants change.
	 */
	public void groupParticipantsChanged( Set<Participant> groupParticipants ) 
	{
		// The set is shown through its toString, so the label text grows with the number of
		// participants.
		setText( label5, "groupParticipantsChanged called with groupParticipants = " + groupParticipants );
	}

	/**
	 * called when the contributions are reset
	 */
	@Override
	public void resetContributions() 
	{
		setText( label6, "resetContributions called" );
	}

	/**
	 * called when the selected contributions (a subset of what's available) changes 
	 */
	@Override
	public void selectedContributionsChanged( Set<IContributionId> selectedContributions )
	{
		// The label lists every selected contribution id, using the set's toString and its
		// iteration order.
		setText( label7, "selectedContributionsChanged called with selectedContributions = " + selectedContributions );
	}
	
	/**
	 * called when the correctness of the contributions changes
	 */
	@Override
	public void correctnessChanged()
	{
		setText( label8, "correctnessChanged called" );
	}

    /**
     * This overload leaves label8 untouched; only the no-argument correctnessChanged updates it.
     */
    public void correctnessChanged(Set<IContributionId> correctness)
    {
    }

	/**
	 * Settings passed in are ignored, and getDataViewSettings below always returns null.
	 */
	@Override
	public void setDataViewSettings( IDataViewSettings settings )
	{
	}

	@Override
	public IDataViewSettings getDataViewSettings()
	{
		return null;
	}
	
	/**
	 * chooses the correct color for the appropriate label
	 * @param label can be null for all labels to have default color
	 * @param text gets put in the appropriate label
	 */
	private void setText( JLabel label, String text )
	{
		// A null label skips the text update but still runs the loop: JLabel equality is identity,
		// so no label equals null and all eight turn black.
		if( label != null )
		{
			label.setText( text );
		}
		
		for( JLabel tLabel : labels )
		{
			// Example: setText(label3, "x") sets label3's text to "x", colors label3 red and
			// colors the other seven labels black.
			if( tLabel.equals( label ) )
			{
				tLabel.setForeground( Color.red );
			}
			else
			{
				tLabel.setForeground( Color.black );
			}
		}
	}
	
	private class ClearAction extends MasterBaseAbstractAction
	{
		private static final long serialVersionUID = 1L;

		public ClearAction() {
			super();
			putValue( Action.NAME, "Clear Diagnostic Messages" );
			// VK_UNDEFINED gives the action no mnemonic key.
			putValue( Action.MNEMONIC_KEY, KeyEvent.VK_UNDEFINED );
			putValue( Action.SMALL_ICON, null );
			putValue( "GroupName", "" );
			putValue( "Category", "app.panel.review.contextMenu.category.organize" );
			setEnabled( true );
		}

		@Override
		public void actionPerformed( ActionEvent event ) 
		{
			// Restores every label's starting text; grapherLabel and its icon are not touched.
			label1.setText( label1Default );
			label2.setText( label2Default );
			label3.setText( label3Default );
			label4.setText( label4Default );
			label5.setText( label5Default );
			label6.setText( label6Default );
			label7.setText( label7Default );
			label8.setText( label8Default );
			// Passing null recolors all eight labels black without changing any text, so no label
			// stays red after clearing.
			setText( null, "" );
		}
	} // end ClearAction

	private class EnableClearAction extends MasterBaseAbstractAction
	{
		private static final long serialVersionUID = 1L;

		public EnableClearAction() {
			super();
			putValue( Action.NAME, "Enable Copy Action" );
			putValue( Action.MNEMONIC_KEY, KeyEvent.VK_UNDEFINED );
			putValue( Action.SMALL_ICON, null );
			putValue( "GroupName", "GroupA" );
			putValue( "Category", "app.panel.review.contextMenu.category.organize" );
			// The enable action starts selected and the disable action starts unselected, matching
			// copyBuddyAction's initial enabled state.
			setSelected( true );
		}

		@Override
		public void actionPerformed( ActionEvent event ) 
		{
			// copyBuddyAction is the BuddyAction created with the key "action.review.copy".
			copyBuddyAction.setEnabled( true );
			// Only this action's SELECTED_KEY is set; the selected state of the disable action is
			// left as it is.
			setSelected( true );
		}

		public void setSelected( boolean selected )
		{
			putValue( Action.SELECTED_KEY, selected );				
		}

	} // end EnableClearAction

	private class DisableClearAction extends MasterBaseAbstractAction
	{
		private static final long serialVersionUID = 1L;

		public DisableClearAction() {
			super();
			putValue( Action.NAME, "Disable Copy Action" );
			putValue( Action.MNEMONIC_KEY, KeyEvent.VK_UNDEFINED );
			putValue( Action.SMALL_ICON, null );
			putValue( "GroupName", "GroupA" );
			putValue( "Category", "app.panel.review.contextMenu.category.organize" );
			setSelected( false );
		}

		@Override
		public void actionPerformed( ActionEvent event ) 
		{
			copyBuddyAction.setEnabled( false );
			// As in the enable action, only this action's own SELECTED_KEY changes here.
			setSelected( true );
		}

		public void setSelected( boolean selected )
		{
			putValue( Action.SELECTED_KEY, selected );				
		}

	} // end DisableClearAction

	private class PopupDialogAction extends MasterBaseAbstractAction
	{
		private static final long serialVersionUID = 1L;

		public PopupDialogAction() {
			super();
			putValue( Action.NAME, "Show Popup Dialog" );
			putValue( Action.MNEMONIC_KEY, KeyEvent.VK_UNDEFINED );
			putValue( Action.SMALL_ICON, null );
		}


		@Override
		public void actionPerformed( ActionEvent event )
		{
			showDialog();
		}

		private void showDialog() 
		{
			// showMessageDialog is modal, so this call blocks until the user dismisses the dialog,
			// which is owned by the frame NspireJDK returns.
			JOptionPane.showMessageDialog(
								NspireJDK.getMainFrame() , 
								"You now see a dialog owned by the main frame!!" );
		}

	} // end PopupDialogAction


	private class SeparatorAction extends MasterBaseAbstractAction
	{
		private static final long serialVersionUID = 1L;

		public SeparatorAction( final String category ) {
			super();
			// The name marks this entry as a separator rather than a command, and actionPerformed
			// does nothing.
			putValue( Action.NAME, "IsASeparatorNotAnAction" );
			putValue( "Category", category );
		}

		@Override
		public void actionPerformed( ActionEvent event ) {
			// noop
		}

	} // end SeparatorAction


	private class BuddyAction extends MasterBaseAbstractAction
	{
		private static final long serialVersionUID = 1L;
		private boolean selected = false;

		public BuddyAction( final String buddyAction ) {
			super();
			putValue( Action.NAME, "Buddy Action" );
			putValue( Action.MNEMONIC_KEY, KeyEvent.VK_UNDEFINED );
			putValue( Action.SMALL_ICON, null );
			putValue( "Category", "Shared Actions" );
			putValue( "GroupName", "" );
			putValue( "Toggle", true );
			putValue( "BuddyAction", buddyAction );
			setEnabled( true );
			setSelected( false );
		}

		@Override
		public void actionPerformed( ActionEvent event ) 
		{
			// Logged at FINER, so this message appears only when the logger is set to that level
			// or finer.
			LOG.log( Level.FINER, "Buddy action for " + getValue( "BuddyAction" ) + " performed" );
			// Flips the state on each call: false becomes true, then false again; the field is
			// read instead of the SELECTED_KEY value.
			setSelected( !selected );
		}

		public void setSelected( boolean selected )
		{
			// Field and SELECTED_KEY are updated together so the next toggle starts from the state
			// the menu shows.
			this.selected = selected;
			putValue( Action.SELECTED_KEY, selected );				
		}

	} // end BuddyAction

	private class ToggleAction extends MasterBaseAbstractAction
	{
		private static final long serialVersionUID = 1L;
		private boolean selected = false;

		public ToggleAction() {
			super();
			putValue( Action.NAME, "Toggle Action" );
			putValue( Action.MNEMONIC_KEY, KeyEvent.VK_UNDEFINED );
			putValue( Action.SMALL_ICON, null );
			putValue( "Category", "Shared Actions" );
			putValue( "GroupName", "" );
			putValue( "Toggle", true );
			setEnabled( true );
			setSelected( false );
		}

		@Override
		public void actionPerformed( ActionEvent event ) 
		{
			LOG.log( Level.FINER, "Toggle action performed" );
			setSelected( !selected );
		}

		public void setSelected( boolean selected )
		{
			this.selected = selected;
			putValue( Action.SELECTED_KEY, selected );				
		}

	} // end ToggleAction

	private class AddTeacherDataAction extends MasterBaseAbstractAction
	{
		private static final long serialVersionUID = 1L;

		public AddTeacherDataAction() 
		{
			super();
			putValue( Action.NAME, "Add Teacher Data" );
			putValue( Action.MNEMONIC_KEY, KeyEvent.VK_UNDEFINED );
			putValue( Action.SMALL_ICON, null );
			putValue( "GroupName", "" );
			putValue( "Toggle", false );
			setEnabled( true );
		}

		@Override
		public void actionPerformed( ActionEvent event ) 
		{
			// add one extra contribution, chosen by the question's contribution format
			ITeacherContribution tc = null;

			// Only the first format is checked, so an empty format list would throw
			// IndexOutOfBoundsException here.
			List<String> contributionFormats = model.getContributionFormats();
			// "choices(" does not contain "choice(", because "s" comes before the parenthesis, so
			// a multiple-choice format falls through to the next branch.
			if( contributionFormats.get( 0 ).contains( "choice(" ) )
			{
				// get a teacher contribution
				tc = model.addTeacherContribution( "choice(1)" );
				
				// see if the teacher contribution was created
				if( tc != null )
				{
					// Correctness support is turned on before the id is added to the correct set,
					// and the log then reads the result back from the model.
					tc.setSupportsCorrectness( true );
					
					Set<IContributionId> set = new HashSet<IContributionId>();
					set.add( tc.getId() );
					// addCorrect takes a set, so the single new id is wrapped in a one-element
					// HashSet.
					model.addCorrect( set  );
					
					LOG.log( Level.FINER, "TeacherContribution correctness is: " + model.isCorrect( tc.getId() ) );
				}
				
			}
			else if( contributionFormats.get( 0 ).contains( "choices(" ) )
			{
				// The multiple-choice case adds one contribution with two choices selected and
				// then marks it correct as the single-choice branch does.
				tc = model.addTeacherContribution( "choices({1,2})" );
				
				// see if the teacher contribution was created
				if( tc != null )
				{
					tc.setSupportsCorrectness( true );
					
					Set<IContributionId> set = new HashSet<IContributionId>();
					set.add( tc.getId() );
					model.addCorrect( set  );
					
					LOG.log( Level.FINER, "TeacherContribution correctness is: " + model.isCorrect( tc.getId() ) );
				}
				
			}
			else if( !contributionFormats.get( 0 ).contains( "text(" ) )
			{
				// Any format without "text(" gets four equation contributions; their returned
				// objects are ignored, so none is marked correct, and text formats get nothing.
				model.addTeacherContribution( "equation(1)" );
				model.addTeacherContribution( "equation(2)" );
				model.addTeacherContribution( "equation(3)" );
				model.addTeacherContribution( "equation(4)" );
				LOG.log( Level.FINER, "Teacher Contributions added" );
			}
		}

	} // end AddTeacherDataAction

	private class RemoveOneTeacherDataAction extends MasterBaseAbstractAction
	{
		private static final long serialVersionUID = 1L;

		public RemoveOneTeacherDataAction() 
		{
			super();
			putValue( Action.NAME, "Remove First Teacher Data" );
			putValue( Action.MNEMONIC_KEY, KeyEvent.VK_UNDEFINED );
			putValue( Action.SMALL_ICON, null );
			putValue( "GroupName", "" );
			putValue( "Toggle", false );
			setEnabled( true );
		}

		@Override
		public void actionPerformed( ActionEvent event ) 
		{
			// grab the contributions from the activity model
			Set<? extends IContribution> contributions = model.getContributions();

			// remove the first teacher contribution found
			for( IContribution contribution : contributions )
			{
				// Which teacher contribution counts as first depends on the set's iteration order;
				// with none present, nothing is removed.
				if( contribution instanceof ITeacherContribution )
				{
					LOG.log( Level.FINER, "About to remove teacher contribution: " + contribution );
					model.removeTeacherContribution(  (ITeacherContribution) contribution );
					LOG.log( Level.FINER, "Finished removing the teacher contribution" );
					// break stops after one removal, so each use of the action removes at most one
					// teacher contribution.
					break;
				}
			}
		}

	} // end RemoveOneTeacherDataAction

	
	private class UpdateGrapherImageAction extends MasterBaseAbstractAction
	{
		private static final long serialVersionUID = 1L;

		public UpdateGrapherImageAction() 
		{
			super();
			putValue( Action.NAME, "Update Grapher Image" );
			putValue( Action.MNEMONIC_KEY, KeyEvent.VK_UNDEFINED );
			putValue( Action.SMALL_ICON, null );
			putValue( "GroupName", "" );
			putValue( "Toggle", false );
			setEnabled( true );
		}

		@Override
		public void actionPerformed( ActionEvent event ) 
		{
			// create an image and put it in a label
			
			// get the window settings for the image
			Image image;
			// The background image is produced for the model's current graph window settings, so
			// later changes to those settings show only after this action runs again.
			IWindowSettings windowSettings = model.getGraphWindowSettings();
			image = model.getGraphBackgroundImage( windowSettings );
			
			// A new icon replaces the previous one each time; the label is the last component in
			// the panel, below the event labels.
			grapherLabel.setIcon( new ImageIcon( image ) );
		}
	}

} // end TestExtension
