/* Stand-in for the host program's D2EditorSettings (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.twodeditor;

public class D2EditorSettings {
}
