package com.ti.et.classws.gui.utilities.wizard;

public class AddClassesWizardModel {
}
