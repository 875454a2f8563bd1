/* Stand-in for the Nspire JDK's standard fonts (host plug-in API, not available): serif and sans-serif fonts by style. */
package com.ti.education.nspirejdk;

import java.awt.Font;

public interface IStandardFont {

    enum FontType { REGULAR, BOLD, ITALIC, BOLD_ITALIC }

    Font getFontSansSerif(FontType type);

    Font getFontSerif(FontType type);
}
