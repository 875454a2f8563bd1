package com.ti.et.classws.actions.controller.file;

public class SaveSelectedToPortfolioAction {
}
