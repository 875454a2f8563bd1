/* Stand-in for the host's NotifiableComponent (app framework GUI, not available): marks a component that tells a NotifiableInterface when it changes. */
package com.ti.et.phoenix.gui;

public interface NotifiableComponent {
}
