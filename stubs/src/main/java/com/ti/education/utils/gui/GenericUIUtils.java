/* Stand-in for the host's generic UI utilities (education utils, not available): whether menu mnemonics suit the current locale. */
package com.ti.education.utils.gui;

import java.util.Locale;

public class GenericUIUtils {

    private GenericUIUtils() {
    }

    /** Mnemonics are kept for alphabetic scripts and dropped for Chinese, Japanese and Korean. */
    public static boolean isMnemonicEnabledByLocale() {
        String lang = Locale.getDefault().getLanguage();
        return !("zh".equals(lang) || "ja".equals(lang) || "ko".equals(lang));
    }
}
