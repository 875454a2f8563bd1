/* Stand-in for the host program's PlatformManagement (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.utils;

public class PlatformManagement {
}
