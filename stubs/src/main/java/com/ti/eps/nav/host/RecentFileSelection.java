/* Stand-in for the host's choice of a recently sent file (Navigator host, not available): the file of a send item of
 * the class record, in the folder it was sent to. */
package com.ti.eps.nav.host;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;

public class RecentFileSelection extends DeviceFileSelection {

    private final String displayName;
    private final ClassQueueHistoryElement element;

    private RecentFileSelection(String displayName, ClassQueueHistoryElement element) {
        super(FileUtils.filePathWithoutExtension(displayName));
        this.displayName = displayName;
        this.element = element;
    }

    public static RecentFileSelection createInstanceForEventInClassPeriod(ClassQueueHistoryElement element,
            ClassPeriod classPeriod) {
        RecentFileSelection selection = new RecentFileSelection(element.getPrimaryFileName(), element);
        selection.setDestinationFolder(element.getDestinationFolder());
        return selection;
    }

    /** The file name as it was sent (with its extension). */
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getFileName() {
        return displayName;
    }

    /** The send item of the class record the file comes from. */
    public ClassQueueHistoryElement getClassQueueHistoryElement() {
        return element;
    }
}
