/* Stand-in for the host program's WindowSettings (host document settings, not available): the size and axes of a question's graph window. */
package com.ti.et.phoenix.settings;

import com.ti.education.nspirejdk.IWindowSettings;

public class WindowSettings implements IWindowSettings {

    private int width;
    private int height;
    private double xMin = -10;
    private double xMax = 10;
    private double xScale = 1;
    private String xLabel = "";
    private double yMin = -10;
    private double yMax = 10;
    private double yScale = 1;
    private String yLabel = "";

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }

    public double getXMin() { return xMin; }

    public double getXMax() { return xMax; }

    public double getXScale() { return xScale; }

    public String getXLabel() { return xLabel; }

    public double getYMin() { return yMin; }

    public double getYMax() { return yMax; }

    public double getYScale() { return yScale; }

    public String getYLabel() { return yLabel; }
}
