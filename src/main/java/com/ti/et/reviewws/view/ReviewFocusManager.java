/*
 * Keeps the review application's focus state: the most recently focused component, the current and
 * the previous DocController, and one listener iterator for each kind of document, status-bar,
 * viewer, card and extension-focus event. Every iterator is created once, either at field
 * initialisation or in the constructor, and each getter returns that same instance, so listeners
 * registered through one caller are the ones fired through another. Setters store their value as
 * given, and the focus and controller getters return null until the matching setter has run.
 */
package com.ti.et.reviewws.view;

import com.ti.et.phoenix.app.controller.DocumentViewerListenerIterator;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.color.ColorPickerListenerIterator;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentModeListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentSavedAsListenerIterator;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerIterator;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.reviewws.actions.controller.ActivityExtensionFocusListenerIterator;
import com.ti.et.reviewws.controller.ReviewDocumentListenerIterator;
import com.ti.et.reviewws.pagesorter.controller.CardSelectedListenerIterator;

import java.util.logging.Logger;

import javax.swing.JComponent;

public class ReviewFocusManager implements IDocFocusManager {
	
	private static final Logger LOG = Logger.getLogger(ReviewFocusManager.class.getName());	
	private JComponent mCurrentFocusedComponent;
	/**
	 * Document controller currently in focus, returned by getCurrentDocController and replaced
	 * only through setCurrentDocController.
	 */
	private DocController mCurrentNSpireWindow;
    /**
     * Set on its own: setCurrentDocController does not move the old value here, so callers keep
     * the two in step.
     */
    private DocController mLastNspireWindow;
    
	/**
	 * Created at declaration rather than in the constructor; either way it exists before any
	 * getter can be called.
	 */
	private DocumentListenerIterator mDocumentListenerIterator = new DocumentListenerIterator();
	private DocumentSavedAsListenerIterator mDocumentSavedAsListenerIterator;
	private StatusBarItemListenerIterator mStatusBarItemListenerIterator;

	private DocumentModeListenerIterator mDocumentModeListenerIterator= new DocumentModeListenerIterator(); 
	private DocumentViewerListenerIterator mDocumentViewerListenerIterator;
	private CardSelectedListenerIterator mCardSelectedListenerIterator;
	private ReviewDocumentListenerIterator mReviewDocumentListenerIterator;
	private ActivityExtensionFocusListenerIterator mPanelFocusGainedListenerIterator;
  
	
	public ReviewFocusManager(ReviewApplication app) {
		mDocumentSavedAsListenerIterator = new DocumentSavedAsListenerIterator();
		mStatusBarItemListenerIterator = new StatusBarItemListenerIterator();
		mDocumentViewerListenerIterator = new DocumentViewerListenerIterator();
		mCardSelectedListenerIterator = new CardSelectedListenerIterator();
		mReviewDocumentListenerIterator = new ReviewDocumentListenerIterator();
		mPanelFocusGainedListenerIterator = new ActivityExtensionFocusListenerIterator();

	}

	  /*
	   * Records the current focused component; null and the already
	   * focused component are ignored.
	   */
	  public void setCurrentFocusedComponent(final JComponent comp) {
	    if (comp != null && this.mCurrentFocusedComponent != comp) {
	      this.mCurrentFocusedComponent = comp;
	      LOG.finer("ReviewFocusManager: SetCurrentFocusedComponent: " + mCurrentFocusedComponent.toString());
	    }
	  }

	  public JComponent getCurrentFocusedComponent() {
	    return mCurrentFocusedComponent;
	  }

	@Override
	public DocController getCurrentDocController() {
		return mCurrentNSpireWindow;
	}

	public void setCurrentDocController(final DocController controller) {
		// Unlike setCurrentFocusedComponent, this setter accepts null and stores repeats without
		// filtering.
		mCurrentNSpireWindow = controller;
	}

	public void setLastDocController(final DocController controller) {

		mLastNspireWindow = controller;

		// Logged at FINER; a null value is stored too and clears the previous controller.
		LOG.finer("SetLastNspireWindow: " + controller);
	}
	
	public DocController getLastDocController() {
		return mLastNspireWindow;
	}

	@Override
	public DocumentListenerIterator getDocumentListenerIterator() {
		return mDocumentListenerIterator;
	}
	
	public DocumentSavedAsListenerIterator getDocumentSavedAsListenerIterator() {
		return mDocumentSavedAsListenerIterator;
	}
	
	public StatusBarItemListenerIterator getStatusBarItemListenerIterator() {
		return mStatusBarItemListenerIterator;
	}

	public ColorPickerListenerIterator getColorPickerListenerIterator() {
		// Has no color-picker iterator of its own and returns null, so callers must check for null
		// before using it.
		return null;
	}

	public DocumentViewerListenerIterator getDocumentViewerListenerIterator() {
		return mDocumentViewerListenerIterator;
	}

	@Override
	public DocumentModeListenerIterator getDocumentModeListenerIterator() {
		return mDocumentModeListenerIterator;
	}
	
	public CardSelectedListenerIterator getCardSelectedListenerIterator() {
		return mCardSelectedListenerIterator;
	}	
	
	public ReviewDocumentListenerIterator getReviewDocumentListenerIterator() {
		return mReviewDocumentListenerIterator;
	}

	public ActivityExtensionFocusListenerIterator getActivityExtensionFocusListenerIterator() {
		// Returned under the activity-extension name, though the field is called
		// mPanelFocusGainedListenerIterator; both refer to one
		// ActivityExtensionFocusListenerIterator.
		return mPanelFocusGainedListenerIterator;
	}	
}
