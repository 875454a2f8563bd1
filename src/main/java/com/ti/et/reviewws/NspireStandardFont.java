/*
 * Supplies serif and sans-serif fonts in four styles each. The constructor loads all eight at
 * once, using font names looked up as message keys, and the two getters answer from the resulting
 * maps.
 */
package com.ti.et.reviewws;

import com.ti.education.nspirejdk.IStandardFont;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

public class NspireStandardFont implements IStandardFont {

	 /**
	  * Maps keyed by style; each getter returns null for a FontType that has no entry.
	  */
	 private Map<IStandardFont.FontType, Font> serifFonts = new HashMap<IStandardFont.FontType, Font>();
	 private Map<IStandardFont.FontType, Font> sansSerifFonts = new HashMap<IStandardFont.FontType, Font>();
	 
	 /**
	  * Each construction looks up and loads all eight fonts again; no font is cached across
	  * instances.
	  */
	 public NspireStandardFont() { 
		 serifFonts.put(FontType.REGULAR, 
				 GrContext.loadFont(MessageUtils.lookupMessage("app.font.serif.regular")));
		 serifFonts.put(FontType.BOLD, 
				 GrContext.loadFont(MessageUtils.lookupMessage("app.font.serif.bold")));
		 serifFonts.put(FontType.ITALIC, 
				 GrContext.loadFont(MessageUtils.lookupMessage("app.font.serif.italic")));
		 serifFonts.put(FontType.BOLD_ITALIC, 
				 GrContext.loadFont(MessageUtils.lookupMessage("app.font.serif.boldItalic")));
		 
		 sansSerifFonts.put(FontType.REGULAR, 
				 GrContext.loadFont(MessageUtils.lookupMessage("app.font.sansSerif.regular")));
		 sansSerifFonts.put(FontType.BOLD, 
				 GrContext.loadFont(MessageUtils.lookupMessage("app.font.sansSerif.bold")));
		 sansSerifFonts.put(FontType.ITALIC, 
				 GrContext.loadFont(MessageUtils.lookupMessage("app.font.sansSerif.italic")));
		 sansSerifFonts.put(FontType.BOLD_ITALIC, 
				 GrContext.loadFont(MessageUtils.lookupMessage("app.font.sansSerif.boldItalic")));
	 }
	 
	public Font getFontSansSerif(FontType type) {
		return sansSerifFonts.get(type);
	}

	public Font getFontSerif(FontType type) {
		return serifFonts.get(type);
	}



}
