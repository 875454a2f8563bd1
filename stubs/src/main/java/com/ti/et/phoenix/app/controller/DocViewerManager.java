/* Stand-in for the host program's DocViewerManager (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.app.controller;

public class DocViewerManager {
}
