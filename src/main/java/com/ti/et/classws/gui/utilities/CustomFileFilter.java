package com.ti.et.classws.gui.utilities;

public class CustomFileFilter {
}
