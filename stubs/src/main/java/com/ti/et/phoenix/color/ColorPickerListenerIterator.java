/* Stand-in for the host program's ColorPickerListenerIterator (host app framework, not available): listeners of the colour picker (the Review workspace has none). */
package com.ti.et.phoenix.color;

public class ColorPickerListenerIterator {
}
