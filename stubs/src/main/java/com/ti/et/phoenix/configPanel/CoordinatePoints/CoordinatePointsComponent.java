/* Stand-in for the host program's CoordinatePointsComponent (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.configPanel.CoordinatePoints;

public class CoordinatePointsComponent {
}
