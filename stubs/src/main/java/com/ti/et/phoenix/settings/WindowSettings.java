/* Stand-in for the host program's WindowSettings (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.settings;

public class WindowSettings {
}
