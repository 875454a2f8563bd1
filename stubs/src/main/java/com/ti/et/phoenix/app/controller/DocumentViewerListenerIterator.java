/* Stand-in for the host program's DocumentViewerListenerIterator (host app framework, not available): listeners of the document viewer (none are added in this tree). */
package com.ti.et.phoenix.app.controller;

public class DocumentViewerListenerIterator {
}
