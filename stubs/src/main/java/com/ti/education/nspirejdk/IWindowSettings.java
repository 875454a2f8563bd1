/* Stand-in for the host program's IWindowSettings (the maker's code, not available): only the members that this tree calls. */
package com.ti.education.nspirejdk;

public class IWindowSettings {
}
