package com.ti.et.classws.gui.actionSupport;

/**
 * This enumeration provides different types of SendableToClassList (same list
 * type accepting only files that do not need to preserve folder structure or
 * accepting both files that need to preserve folder stucture)
 */
public enum SendableListType {
    /** List of unique files; do not need to preserve folder structure */
    SINGLE_FILES,
    /**
     * A colection of files that need to stay nested as in the host filesystem
     */
    NESTED_FILES,
    /** Unexpected initialization of the sendable list */
    NONE;
}
