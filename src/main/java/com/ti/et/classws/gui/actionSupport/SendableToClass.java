package com.ti.et.classws.gui.actionSupport;

import java.io.File;

/**
 * This class represents the simplest of Sendable entities. A Sendable entity is
 * a file, not a directory, that can be sent by the host, together with the
 * relative path it gets on the device.
 * 
 * 
 */
public abstract class SendableToClass {

    /** Wrapped file that represents the entity */
    private File wrappedFile;

    /** File to send */
    private File file2Send;

    /** Basic constructor */
    public SendableToClass(File file) {
        if (null == file || file.isDirectory()) {
            throw new IllegalArgumentException(
                    "Invalid file argument");
        }

        this.wrappedFile = file;
    }

    /**
     * @return the wrappedFile
     */
    public File getWrappedFile() {
        return wrappedFile;
    }
    
    /**
     * @return the file to send
     */
    public File getFile2Send() {
        return file2Send;
    }

    /**
     * @param file
     *            the file to set
     */
    public void setFile2Send(File file) {
        file2Send = file;
    }

    /**
     * @return the relative path on the returned device
     */
    public abstract String getRelativePath();

    /**
     * @return nested level (relative to the host structure)
     */
    public abstract int getRelativeNestedLevel();

    /**
     * @return String containing both relative path ond device and the file name
     *         from the wrapped file inside
     */
    public String getRelativePathOnDevice() {
        return getRelativePath() + getWrappedFile().getName();
    }

    @Override
    public String toString() {
        return (getRelativePathOnDevice() + " @ " + getRelativeNestedLevel() + " Deep");
    }
}
