package com.ti.et.portfoliows.preview;

import com.ti.education.nspirejdk.IWindowSettings;
import com.ti.et.assessment.ItemId;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.settings.WindowSettings;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class PreviewImageUtils {
	
	private final long executionContext;
	private final ItemId itemId;

	public PreviewImageUtils(ItemId itemId, long executionContext) {
		this.itemId = itemId;
		this.executionContext = executionContext;
	}

	// Get the background Image for the question if it has 
	// any
	public Image getGraphBackgroundImage(int questionIndex) {
		
		Image backgroundImage = null;

		IWindowSettings ws = getGraphWindowSettings();
		if (ws.getWidth() == 0 || ws.getHeight() == 0) {
			// missing background image
		} else {
			BufferedImage bufferedImage;
			long executionContextFromAppl = ApplWrapper.getCurrentExecutionContextN();
	
			// Wrap in try just in case an exception occurs make sure we reset the context to what we 
			// started with.
			try {
				bufferedImage = new BufferedImage(ws.getWidth(), ws.getHeight(), BufferedImage.TYPE_INT_RGB);
				if(executionContext>0) {
					ApplWrapper.setCurrentExecutionContextN(executionContext);
				}
				GrContext gc = new GrContext(0);
				Graphics2D bufferedGraphics = bufferedImage.createGraphics();
				gc.setGraphics(bufferedGraphics);
				
				bufferedGraphics.scale(1.0, 1.0);
		        
				// set high quality render hints
				bufferedGraphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				bufferedGraphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
				bufferedGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				bufferedGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				bufferedGraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
				bufferedGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				
				// set white background to image
				gc.begin();
				gc.setColorRGB(0xff, 0xff, 0xff);
				gc.fillRect(0, 0, ws.getWidth(), ws.getHeight());
				ApplWrapper.getImageQuestionLabelHighlighted(itemId.getGUIDforApplWrapper(),
	                    gc, questionIndex +1);
				gc.end();
				bufferedGraphics.dispose();
				gc.DestroyGC();
	
			}
			finally {
				// reset the execution context back to the one we started with
				if (executionContext > 0){
					ApplWrapper.setCurrentExecutionContextN(executionContextFromAppl);
				}
				
			}
			backgroundImage = getScaledImage(bufferedImage, 250, 200);
		}
		
		return backgroundImage;
		
	}
	
	private Image getScaledImage(Image srcImg, int w, int h){
        BufferedImage resizedImg = new BufferedImage(w, h,BufferedImage.TYPE_INT_RGB);

	    Graphics2D g2 = resizedImg.createGraphics();
	    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,	RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	    g2.drawImage(srcImg, 0, 0, w, h, null);
	    g2.dispose();

        return resizedImg;
	}

	public IWindowSettings getGraphWindowSettings() {

		WindowSettings ws;
		long applContext;
				
		// Save the ApplWrapper execution context.
		applContext = ApplWrapper.getCurrentExecutionContextN();
        			
		// Wrap in try just in case an exception occurs make sure we reset the context to what we 
		// started with.
		try {
		
			ws = new WindowSettings();
			if (executionContext > 0) {
				ApplWrapper.setCurrentExecutionContextN(executionContext);
			}
			ApplWrapper.getQuestionGraphSettings(itemId.getGUIDforApplWrapper(), ws);

		} finally {
			if (executionContext > 0){	
				ApplWrapper.setCurrentExecutionContextN(applContext);
			}
		}
		return ws;
	}
}
