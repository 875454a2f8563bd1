package com.ti.et.reviewws.pagesorter.controller;

public class ReviewPageSorterKeyEventListener {
}
