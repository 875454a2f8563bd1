/* Stand-in for the host program's ColorPickerListenerIterator (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.color;

public class ColorPickerListenerIterator {
}
