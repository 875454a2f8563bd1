/* Stand-in for the host's NotifiableInterface (app framework GUI, not available): told when a NotifiableComponent changes. */
package com.ti.et.phoenix.gui;

public interface NotifiableInterface {

    void notifyChange(NotifiableComponent sender);
}
