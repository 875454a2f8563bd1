/*
 * Renders a review item's question image, with its label highlighted, into an offscreen RGB buffer
 * and scales the result to a requested width. getGraphBackgroundImage gets the canvas size from
 * getGraphWindowSettings, draws through a native GrContext bound to that buffer, and passes the
 * result to getScaledImage. Both native paths switch to the stored execution context when it is
 * positive and restore the caller's context in a finally block. The last full-size rendering stays
 * in a field between calls.
 */
package com.ti.et.reviewws.view.utils;

import com.ti.education.nspirejdk.IWindowSettings;
import com.ti.et.assessment.ItemId;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.settings.WindowSettings;
import com.ti.et.reviewws.view.ReviewFocusManager;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class ReviewImageUtils {
	private ItemId itemId;
	private BufferedImage bufferedImage = null;
	private long executionContext;

	public ReviewImageUtils(ItemId itemId, long executionContext) {
		this.itemId = itemId;	
		this.executionContext = executionContext;
		
	}



	/**
	 * Returns null when either window dimension is zero. The third argument is not read.
	 */
	public Image getGraphBackgroundImage(int pageIndex,int width, int dummy) {
		Image bgImage = null;
		IWindowSettings ws = getGraphWindowSettings();
		if (ws.getWidth() != 0 && ws.getHeight() != 0) {
			// Saved before any switch, so the finally block can restore it even if drawing throws.
			long currentExecutionContext = ApplWrapper.getCurrentExecutionContextN();
			try {
				
				bufferedImage = new BufferedImage(ws.getWidth(),
						ws.getHeight(), BufferedImage.TYPE_INT_RGB);
				// A stored context of zero or below leaves the caller's native context active.
				if (this.executionContext>0) ApplWrapper
						.setCurrentExecutionContextN(executionContext);
				GrContext grcontext = new GrContext(0);
				Graphics2D g2d = (Graphics2D) bufferedImage.createGraphics();
				grcontext.setGraphics((Graphics2D) g2d);
				g2d.scale(1, 1);

				g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
						RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
						RenderingHints.VALUE_STROKE_NORMALIZE);
				g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
						RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
						RenderingHints.VALUE_RENDER_QUALITY);
				g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

				grcontext.begin();
				// prefill the background in white
				grcontext.setColorRGB(255, 255, 255);
				grcontext.fillRect(0, 0, ws.getWidth(), ws.getHeight());

				String guid = itemId.getGUIDforApplWrapper();
				// pageIndex is zero-based here but sent to the native call one-based, so page 0 is
				// requested as 1.
				ApplWrapper
						.getImageQuestionLabelHighlighted(guid, grcontext, 
								pageIndex+1);

				grcontext.end();
				g2d.dispose();
				grcontext.DestroyGC();
			} finally {
				if (this.executionContext>0)ApplWrapper.setCurrentExecutionContextN(currentExecutionContext);
			}

			// Scaling runs after the context is restored, because it only uses Java2D.
			bgImage = ReviewImageUtils.this.getScaledImage(bufferedImage, width);
		}

		return bgImage;
	}

	/**
	 * Scales the image to the given width, keeping its aspect ratio.
	 *
	 * @param srcImg image to scale
	 * @param w target width
	 * @return the scaled image
	 */
	private Image getScaledImage(Image srcImg, int w) {
		// Integer arithmetic truncates the height. For example, a 400x300 image at width 200 gives
		// 300*200/400 = 150.
		int h = (srcImg.getHeight(null) * w) / srcImg.getWidth(null);
		BufferedImage resizedImg = new BufferedImage(w, h,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = resizedImg.createGraphics();

		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2d.drawImage(srcImg, 0, 0, w, h, null);
		g2d.dispose();

		return resizedImg;
	}


	private IWindowSettings getGraphWindowSettings(){
		WindowSettings ws = new WindowSettings();
		// In desktop mode the size is the on-screen card viewer's size. In device mode the native
		// layer fills in the settings for this item.
		if (!ApplWrapper.isDeviceMode()){	
			ReviewFocusManager focusManager = (ReviewFocusManager) Application.getINSTANCE()
					.getAppDelegateManager().getDelegate("review").getFocusManager();
			Dimension dim = focusManager
			.getCurrentDocController().getCardViewer().getSize();
			// Dimension reports doubles, and the casts truncate them to whole pixels.
			ws.setWidth((int)dim.getWidth());
			ws.setHeight((int)dim.getHeight());
			
		}
		else {
			long currentExecutionContext = ApplWrapper.getCurrentExecutionContextN();
			try {
				if(this.executionContext>0)ApplWrapper.setCurrentExecutionContextN(this.executionContext);
				ApplWrapper.getQuestionGraphSettings(itemId.getGUIDforApplWrapper(), ws);
			}
			finally{
				if (this.executionContext>0)ApplWrapper.setCurrentExecutionContextN(currentExecutionContext);
			}
		}
		return ws;
	}

	

}
