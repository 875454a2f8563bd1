/* Stand-in for the host's student name format listener (Navigator host, not available). */
package com.ti.eps.nav.host.actionSupport;

public interface INameFormatListener {

    void nameFormatChanged(NameFormat nameFormat);
}
