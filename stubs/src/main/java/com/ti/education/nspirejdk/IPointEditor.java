/* Stand-in for the Nspire JDK's coordinate point editor (host plug-in API, not available): x and y values shown in a component. */
package com.ti.education.nspirejdk;

import javax.swing.JComponent;

public interface IPointEditor {

    void setXValue(String x);

    void setYValue(String y);

    String getXValue();

    String getYValue();

    JComponent getComponent();
}
