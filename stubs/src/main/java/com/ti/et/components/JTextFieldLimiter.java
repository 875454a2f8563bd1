/* Stand-in for the host program's JTextFieldLimiter (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.components;

public class JTextFieldLimiter {
}
