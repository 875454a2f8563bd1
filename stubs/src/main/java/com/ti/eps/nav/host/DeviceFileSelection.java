/* Stand-in for the host's choice of a file on the handhelds (Navigator host, not available): a document name (without
 * its .tns extension) in a folder of the handheld. */
package com.ti.eps.nav.host;

public class DeviceFileSelection {

    private final String name;
    private String destinationFolder = "";

    public DeviceFileSelection(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDestinationFolder() {
        return destinationFolder;
    }

    public void setDestinationFolder(String destinationFolder) {
        this.destinationFolder = (destinationFolder == null) ? "" : destinationFolder;
    }

    /** The file's name on the handheld. */
    public String getFileName() {
        return name + ".tns";
    }

    /** The file's path on the handheld ("/folder/name.tns"). */
    public String getPathOnDevice() {
        String folder = destinationFolder.replace('\\', '/');
        if (!folder.endsWith("/")) {
            folder = folder + "/";
        }
        if (!folder.startsWith("/")) {
            folder = "/" + folder;
        }
        return folder + getFileName();
    }

    @Override
    public String toString() {
        return getFileName();
    }
}
