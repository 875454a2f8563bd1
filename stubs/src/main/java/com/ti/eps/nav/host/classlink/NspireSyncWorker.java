/* Stand-in for the host's handheld file transfer worker (Navigator host, not available): the stand-in network copies
 * files at once, so a worker only reports the transfer of one file to one student's handheld as it was. */
package com.ti.eps.nav.host.classlink;

import com.ti.eps.nav.host.session.ISyncWorker;

public class NspireSyncWorker implements ISyncWorker {

    /** The progress event of a finished transfer. */
    public static final int TRANSFER_DONE = 4;

    private final String workerFileName;
    private final VisualListener visualListener;

    public NspireSyncWorker(String userName, String workerFileName, int elementId) {
        this.workerFileName = workerFileName;
        this.visualListener = new VisualListener(userName, elementId);
    }

    public String getWorkerFileName() {
        return workerFileName;
    }

    public VisualListener getVisualListener() {
        return visualListener;
    }

    /** The progress of the worker as the roster shows it. */
    public static class VisualListener {
        private final String userName;
        private final int elementId;
        private volatile int percentage = 100;
        private volatile int progressEvent = TRANSFER_DONE;

        VisualListener(String userName, int elementId) {
            this.userName = userName;
            this.elementId = elementId;
        }

        public String getUserName() {
            return userName;
        }

        /** The class record item of the transfer. */
        public int getElementId() {
            return elementId;
        }

        public int getProgressEvent() {
            return progressEvent;
        }

        public int progressPercentage() {
            return percentage;
        }
    }
}
