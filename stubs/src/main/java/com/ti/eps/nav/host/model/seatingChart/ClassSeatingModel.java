/* Stand-in for the host program's ClassSeatingModel (the maker's code, not available): only the members that this tree calls. */
package com.ti.eps.nav.host.model.seatingChart;

public class ClassSeatingModel {
}
