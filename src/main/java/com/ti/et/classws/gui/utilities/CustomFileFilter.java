package com.ti.et.classws.gui.utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that accepts folders and the files with one of its extensions.
 */
public class CustomFileFilter extends FileFilter
{
    private final List<String> extensions = new ArrayList<String>();
    private final String description;

    /**
     * @param extension the extension accepted, with or without the leading dot
     * @param description the description shown by the file chooser
     */
    public CustomFileFilter(String extension, String description)
    {
        this.description = description;
        addExtension(extension);
    }

    /**
     * Accept files with this extension too.
     *
     * @param extension the extension, with or without the leading dot
     */
    public void addExtension(String extension)
    {
        if (extension != null)
        {
            String ext = extension.trim().toLowerCase(Locale.ENGLISH);
            if (ext.startsWith("*"))
            {
                ext = ext.substring(1);
            }
            if (ext.startsWith("."))
            {
                ext = ext.substring(1);
            }
            if (ext.length() > 0 && !extensions.contains(ext))
            {
                extensions.add(ext);
            }
        }
    }

    @Override
    public boolean accept(File file)
    {
        if (file == null)
        {
            return false;
        }
        if (file.isDirectory())
        {
            return true;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase(Locale.ENGLISH));
    }

    @Override
    public String getDescription()
    {
        return description;
    }
}
