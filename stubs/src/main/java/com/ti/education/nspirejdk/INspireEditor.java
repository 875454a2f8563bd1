/* Stand-in for the Nspire JDK's math/text editor (host plug-in API, not available): an editable value shown in a component. */
package com.ti.education.nspirejdk;

import javax.swing.JComponent;

public interface INspireEditor {

    JComponent getComponent();

    void setName(String name);

    String getValue();

    void setValue(String value);
}
