/* Stand-in for JIDE's GadgetComponent (commercial JIDE Dashboard, not served): marks a component that shows one gadget of a dashboard. */
package com.jidesoft.dashboard;

public interface GadgetComponent {
}
