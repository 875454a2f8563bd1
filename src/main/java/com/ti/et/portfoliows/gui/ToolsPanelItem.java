package com.ti.et.portfoliows.gui;

public class ToolsPanelItem {
}
