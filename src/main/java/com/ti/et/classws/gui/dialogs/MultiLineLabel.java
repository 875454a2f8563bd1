package com.ti.et.classws.gui.dialogs;

public class MultiLineLabel {
}
