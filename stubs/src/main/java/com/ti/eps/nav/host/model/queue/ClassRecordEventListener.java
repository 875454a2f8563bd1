/* Stand-in for the host's class record item listener (Navigator host, not available). */
package com.ti.eps.nav.host.model.queue;

public interface ClassRecordEventListener {

    void classRecordEventChanged(ClassRecordEvent event);
}
