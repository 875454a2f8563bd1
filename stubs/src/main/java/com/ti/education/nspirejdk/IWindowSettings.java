/* Stand-in for the Nspire JDK's graph window settings (host plug-in API, not available): size, axis ranges and labels of a graph. */
package com.ti.education.nspirejdk;

public interface IWindowSettings {

    int getWidth();

    int getHeight();

    double getXMin();

    double getXMax();

    double getXScale();

    String getXLabel();

    double getYMin();

    double getYMax();

    double getYScale();

    String getYLabel();
}
