/* Stand-in for the host program's TINSpireCASMathEngine (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.nav.math;

public class TINSpireCASMathEngine {
}
