/* Stand-in for the host program's MouseOverComponent (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.document.actions.controller.view;

public class MouseOverComponent {
}
