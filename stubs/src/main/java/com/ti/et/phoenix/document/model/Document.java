/* Stand-in for the host program's Document (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.document.model;

public class Document {
}
