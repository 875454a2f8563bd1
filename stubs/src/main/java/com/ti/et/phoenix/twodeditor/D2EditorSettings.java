/* Stand-in for the host's 2D math editor settings (TI-Nspire engine, not available): the plain editor has none to set. */
package com.ti.et.phoenix.twodeditor;

public class D2EditorSettings {

    public D2EditorSettings() {
    }
}
