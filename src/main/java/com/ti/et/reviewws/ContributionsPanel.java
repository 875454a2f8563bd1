/*
 * Hosts the contribution-table extension and rebuilds its content as documents open and the active
 * item changes. The constructor registers the panel with the card-selection, review-document and
 * document listener iterators from the focus manager and with the static active-guid listeners,
 * then init picks the ActivityTableFactory from the JDK's extension factories and creates the
 * single extension. Selecting the master card or opening a review document reinitializes the
 * extension with an empty model of the document's participants, while an active-item change gives
 * it a tile model. clear undoes every registration and releases the extension.
 */
package com.ti.et.reviewws;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.IActivityExtension;
import com.ti.education.nspirejdk.activity.IActivityExtensionFactory;
import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.et.assessment.ItemId;
import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.panel.GenericPanel;
import com.ti.et.reviewws.contributionListPlugin.ActivityTableExtension;
import com.ti.et.reviewws.contributionListPlugin.ActivityTableFactory;
import com.ti.et.reviewws.controller.ReviewDocumentChangedEvent;
import com.ti.et.reviewws.controller.ReviewDocumentClosedEvent;
import com.ti.et.reviewws.controller.ReviewDocumentListenerInterface;
import com.ti.et.reviewws.controller.ReviewDocumentListenerIterator;
import com.ti.et.reviewws.controller.ReviewDocumentOpenedEvent;
import com.ti.et.reviewws.model.ActivityGuidModel;
import com.ti.et.reviewws.model.ActivityTileModel;
import com.ti.et.reviewws.model.EmptyActivityModel;
import com.ti.et.reviewws.model.ReviewDocument;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedEvent;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedListener;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedListenerIterator;
import com.ti.et.reviewws.view.ReviewFocusManager;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

/**
 * This panel displays the contributions table.
 * 
 */
public class ContributionsPanel extends GenericPanel implements CardSelectedListener,
		ReviewDocumentListenerInterface, DocumentListenerInterface {
	private static final long serialVersionUID = 1L;
	private IActivityExtension extension;
	/**
	 * Set to true at the end of init even when no matching factory is found, so extension can stay
	 * null after initialization.
	 */
	private boolean initialized = false;
	private JPanel view;
	private ReviewApplication mApp;
	private ReviewFocusManager reviewFocusManager;
	private CardSelectedListenerIterator cardSelectedListenerIterator;
	private ReviewDocumentListenerIterator reviewDocumentListenerIterator;
	private DocumentListenerIterator documentListenerIterator;
	/**
	 * One listener instance is kept so that clear can remove the same object it registered.
	 */
	private GuidListener contributionsPanelGuidListener = new GuidListener();

	/**
	 * Constructor
	 * 
	 * @param mApp : reference to the Review Web Service Application class
	 */
	public ContributionsPanel(ReviewApplication mApp) {
		super(mApp.getResourceManager().lookupMessage("app.panel.review.contributions.name"), mApp
				.getResourceManager().lookupMessage("app.panel.review.contributions.title"), mApp
				.getResourceManager().getImageIcon("app.panel.review.contributions.icon"), mApp);
		this.mApp = mApp;
		reviewFocusManager = (ReviewFocusManager) this.mApp.getFocusManager();
		cardSelectedListenerIterator = reviewFocusManager.getCardSelectedListenerIterator();
		cardSelectedListenerIterator.addCardSelectedListener(this);
		reviewDocumentListenerIterator = reviewFocusManager.getReviewDocumentListenerIterator();
		reviewDocumentListenerIterator.addReviewDocumentListener(this);
		documentListenerIterator = reviewFocusManager.getDocumentListenerIterator();
		documentListenerIterator.addDocumentListenerInterface(this);
		// This registration is static, so only clear removes it.
		ActivityDocumentModel.addActiveGuidListener(contributionsPanelGuidListener);
		setLayout(new BorderLayout());
		// Runs after the layout is set, so views added later go into BorderLayout.CENTER.
		init();
	}

	public void clear() {
		ActivityDocumentModel.removeActiveGuidListener(contributionsPanelGuidListener);
		cardSelectedListenerIterator.removeCardSelectedListener(this);
		reviewDocumentListenerIterator.removeReviewDocumentListener(this);
		documentListenerIterator.removeDocumentListenerInterface(this);
		contributionsPanelGuidListener = null;
		cardSelectedListenerIterator = null;
		reviewDocumentListenerIterator = null;
		documentListenerIterator = null;
		// The card-selection iterator is fetched again from the focus manager because the field
		// holding it was nulled just above.
		reviewFocusManager.getCardSelectedListenerIterator().removeCardSelectedListener(
				(ActivityTableExtension) extension);
		((ActivityTableExtension) extension).clearDependenciesActivityTableExtension();
		this.removeAll();
		extension.shutdown();
		// After shutdown, the extension is reinitialized with no model before the reference is
		// dropped.
		extension.init(null);
		extension = null;
		view = null;
	}

	public IActivityExtension getActivityTableExtension() {
		return extension;
	}

	/**
	 * Takes the Set of IActivityExtensionFactory classes from JDK and creates an instance of
	 * ActivityTableExtension
	 */
	private void init() {
		// The double cast turns the returned set into a typed set without checking its elements.
		for (IActivityExtensionFactory factory : (Set<IActivityExtensionFactory>) (Set) NspireJDK.getActivityExtensions()) {
			// Compares exact class names, so only ActivityTableFactory itself matches and not a
			// subclass; the first match wins because of the break.
			if (factory.getClass().getName()
					.equals(ActivityTableFactory.class.getCanonicalName())) {
				extension = factory.getExtensionInstance();
				((ReviewFocusManager) mApp.getFocusManager()).getCardSelectedListenerIterator()
						.addCardSelectedListener((ActivityTableExtension) extension);
				// Starts the extension with no model; a model arrives later with a document or an
				// active item.
				extension.init(null);
				break;
			}
		}
		initialized = true;
	}

	@Override
	public void cardSelectedChange(CardSelectedEvent event) {
		// Only master-card selections reset the table here; other selection types are left to the
		// extension's own listener.
		if (event.getCurrentSelectionType().equals("master_card")) {
			setInitialStateOfTable(event.getCurrentDocController());
		}
	}

	public void setInitialStateOfTable(DocController documentController) {
		IParticipant[] participantArray =
				((ReviewDocument) documentController.getDocument()).getParticipants();
		List<IParticipant> participantList = Arrays.asList(participantArray);
		// Copying into a HashSet drops duplicate participants and does not keep the array order.
		Set<IParticipant> participants = new HashSet<IParticipant>(participantList);
		EmptyActivityModel model = new EmptyActivityModel();
		model.setParticipants(participants);
		extension.init(model);
		view = extension.getView();
		add(view, BorderLayout.CENTER);
	}

	@Override
	public void reviewDocumentChanged(ReviewDocumentChangedEvent event) {
	}

	@Override
	public void reviewDocumentOpened(ReviewDocumentOpenedEvent event) {
		// Opening a review document resets the table the same way a master-card selection does.
		this.setInitialStateOfTable(event.getmCurrentDocController());
	}

	@Override
	public void reviewDocumentClosed(ReviewDocumentClosedEvent event) {
	}

	@Override
	public void documentChanged(DocumentChangedEvent event) {
	}

	@Override
	public void documentOpened(DocumentOpenedEvent event) {
	}

	@Override
	public void documentClosed(DocumentClosedEvent event) {
		// The view is removed but the field keeps its reference, and the extension is only shut
		// down, not released.
		if (view != null) {
			remove(view);
			repaint();
		}
		if (extension != null)
			extension.shutdown();
	}

	@Override
	public void shutdownPanel() {
		if (extension != null) {
			extension.shutdown();
		}
	}

	public JPanel getView() {
		return view;
	}

	/**
	 * Reacts to changes of the active item by swapping the table's model.
	 */
	private	class GuidListener implements ActivityDocumentModel.ActiveGuidListener {

		@Override
		public void activeGuidChanged(ItemId oldGuid, ItemId newGuid) {
			if(!initialized){
				init();
			}
			// Stops here when init found no ActivityTableFactory.
			if(extension == null)
				return;
			if(view != null) {
				remove(view);
			}
			// The extension is shut down only if a previous item was active.
			if(oldGuid != null) {
				extension.shutdown();                        
			}
			// A null new item leaves the panel empty, because the old view was already removed
			// above.
			if(newGuid != null) {
				ActivityGuidModel current = ActivityDocumentModel.getDataModel();
				// The selection is copied from the current model before the extension is
				// initialized and applied to the new model after init, so the table ends up with
				// the selection that existed when the item changed.
				Set<IContributionId> selected = new HashSet<IContributionId>(current.getSelectedContributionIds());
				ActivityTileModel model = new ActivityTileModel(current);
				extension.init(model);
				model.setSelectedContributionIds(selected);
				view = extension.getView();
				add(view, BorderLayout.CENTER);
			}
		}
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (extension instanceof ActivityTableExtension) {
			ActivityTableExtension table = (ActivityTableExtension) extension;
			// Passes visibility on to the table, and refreshes its display only when it is being
			// shown.
			table.setVisibleExtension(visible);
			if (visible == true) {
				table.updateDisplay();	
			}
		}	
	}

}
