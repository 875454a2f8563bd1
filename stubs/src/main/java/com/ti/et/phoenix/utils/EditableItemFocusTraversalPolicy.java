/* Stand-in for the host program's EditableItemFocusTraversalPolicy (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.utils;

public class EditableItemFocusTraversalPolicy {
}
