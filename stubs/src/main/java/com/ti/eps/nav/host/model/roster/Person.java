/* Stand-in for the host program's Person (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.nav.host.model.roster;

public class Person {
}
