/* Stand-in for the host program's BadDocumentException (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.exceptions;

public class BadDocumentException {
}
