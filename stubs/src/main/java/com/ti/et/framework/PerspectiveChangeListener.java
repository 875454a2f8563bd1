/* Stand-in for the host program's PerspectiveChangeListener (host app framework, not available): told when the main window shows another workspace perspective. */
package com.ti.et.framework;

public interface PerspectiveChangeListener {

    void perspectiveChanged(String oldKey, String newKey);
}
