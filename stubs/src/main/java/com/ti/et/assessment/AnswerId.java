/* Stand-in for the host program's AnswerId (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.assessment;

public class AnswerId {
}
