/* Stand-in for the host program's NotifiableComponent (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.gui;

public class NotifiableComponent {
}
