/* Stand-in for the host program's ItemType (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.assessment.ItemModel;

public class ItemType {
}
