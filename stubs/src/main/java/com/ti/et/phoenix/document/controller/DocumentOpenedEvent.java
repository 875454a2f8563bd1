/* Stand-in for the host program's DocumentOpenedEvent (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.phoenix.document.controller;

public class DocumentOpenedEvent {
}
