/* Stand-in for a handheld's captured screen (Navigator host, not available). */
package com.ti.et.education.commproxy;

import java.awt.Image;

public interface ICommproxyNodeScreen {

    Image getScreen();
}
