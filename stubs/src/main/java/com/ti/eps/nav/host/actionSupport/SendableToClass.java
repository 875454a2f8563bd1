/* Stand-in for the host's file to send to a class (Navigator host, not available): a local file and the path it
 * gets on the handhelds. */
package com.ti.eps.nav.host.actionSupport;

import java.io.File;

public abstract class SendableToClass {

    /** Separator of the folders on a handheld. */
    public static final String DEVICE_PATH_SEPARATOR = "/";

    private final File wrappedFile;

    protected SendableToClass(File file) {
        if (file == null || file.isDirectory()) {
            throw new IllegalArgumentException("Invalid file argument");
        }
        this.wrappedFile = file;
    }

    public File getWrappedFile() {
        return wrappedFile;
    }

    /** The folders (each followed by the separator) between the destination folder and the file. */
    public abstract String getRelativePath();

    public abstract int getRelativeNestedLevel();

    public String getRelativePathOnDevice() {
        return getRelativePath() + wrappedFile.getName();
    }

    @Override
    public String toString() {
        return getRelativePathOnDevice();
    }
}
