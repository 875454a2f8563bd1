/* Stand-in for the host's toggle action interface (app framework, not available): an action with an on/off state. */
package com.ti.et.app.actions.view;

public interface ToggleAbstractAction {

    boolean getToggleState();

    void setToggleState(boolean state);
}
