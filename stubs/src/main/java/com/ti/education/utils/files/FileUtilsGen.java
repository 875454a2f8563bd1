/* Stand-in for the host program's FileUtilsGen (the maker's code, not available): only the members that this tree calls. */
package com.ti.education.utils.files;

public class FileUtilsGen {
}
