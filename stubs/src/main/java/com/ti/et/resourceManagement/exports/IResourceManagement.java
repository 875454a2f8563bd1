/* Stand-in for the host's resource service interface (the maker's code, not available): string and icon lookup of one workspace. */
package com.ti.et.resourceManagement.exports;

import javax.swing.ImageIcon;

public interface IResourceManagement {

    /** The text of the key, or the key itself when the bundle has no such key. */
    String lookupMessage(String key);

    /** The key code of the mnemonic letter stored under the key, 0 when there is none. */
    int lookupMnemonic(String key);

    /** The text of the key formatted with java.text.MessageFormat. */
    String getFormattedString(String key, Object[] args);

    /** The icon named by the key (or the file name itself) in the icon folder; a blank icon when missing. */
    ImageIcon getImageIcon(String keyOrFileName);

    /** The icon with this file name in the icon folder; a blank icon when missing. */
    ImageIcon createImageIcon(String fileName);

    /** A blank icon. */
    ImageIcon createNullIcon();
}
