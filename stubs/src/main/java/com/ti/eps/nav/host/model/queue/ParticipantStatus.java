/* Stand-in for the host's status of a student for the selected class record item (Navigator host, not available). */
package com.ti.eps.nav.host.model.queue;

public enum ParticipantStatus {
    UNKNOWN,
    OK,
    WARNING,
    ERROR,
    FOLDER_STRUCTURE_NOT_SUPPORTED_ERROR
}
