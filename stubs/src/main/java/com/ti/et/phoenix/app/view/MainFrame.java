/* Stand-in for the host program's MainFrame (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.app.view;

public class MainFrame {
}
