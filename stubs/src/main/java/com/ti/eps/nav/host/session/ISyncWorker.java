/* Stand-in for the host's handheld sync worker (Navigator host, not available): a job that brings one handheld up to date with the class. */
package com.ti.eps.nav.host.session;

public interface ISyncWorker {
}
