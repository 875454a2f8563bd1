/* Stand-in for the host program's CardViewer (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.document.view;

public class CardViewer {
}
