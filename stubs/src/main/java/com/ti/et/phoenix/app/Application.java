/* Stand-in for the host program's Application (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.app;

public class Application {
}
