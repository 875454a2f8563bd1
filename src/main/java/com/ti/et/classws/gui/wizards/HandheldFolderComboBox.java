package com.ti.et.classws.gui.wizards;

public class HandheldFolderComboBox {
}
