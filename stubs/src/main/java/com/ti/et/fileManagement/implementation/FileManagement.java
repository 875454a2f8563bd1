/* Stand-in for the host program's FileManagement (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.fileManagement.implementation;

public class FileManagement {
}
