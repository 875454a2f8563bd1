/* Stand-in for the host's stored file (Navigator host, not available): a file kept in the data store folder under its own name. */
package com.ti.eps.nav.host.model.database;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Resource implements Serializable {
    private static final long serialVersionUID = 1L;

    private int resourceID;
    private String name;
    private String mimeType;
    private long size;
    /** Where the data store keeps the bytes (set when the resource is stored). */
    private String storedPath;
    /** The file the resource was made from, until it is stored. */
    private transient File source;

    public Resource() {
    }

    /** A resource for a file on disk; the data store copies the file when the resource is stored. */
    public Resource(File file) {
        this.source = file;
        this.name = file.getName();
        this.size = file.length();
        int dot = name.lastIndexOf('.');
        this.mimeType = dot < 0 ? "" : name.substring(dot);
    }

    public int getResourceID() {
        return resourceID;
    }

    public void setResourceID(int resourceID) {
        this.resourceID = resourceID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The type of the file: its extension with the dot (e.g. ".tns"). */
    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    /** The file holding the bytes: the stored copy, or the source file while not stored yet. */
    public File getFile() {
        return storedPath != null ? new File(storedPath) : source;
    }

    /** Where the data store keeps the bytes (set by the data store when it stores the file). */
    public void setStoredPath(String storedPath) {
        this.storedPath = storedPath;
        this.size = new File(storedPath).length();
    }

    /** Writes the bytes of the resource to the given file. */
    public void extractFile(File target) throws IOException {
        File f = getFile();
        if (f == null || !f.isFile()) {
            throw new IOException("The stored file of " + name + " is missing");
        }
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        Files.copy(f.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Override
    public String toString() {
        return name;
    }
}
