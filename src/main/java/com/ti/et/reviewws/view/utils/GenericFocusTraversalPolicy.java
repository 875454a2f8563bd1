package com.ti.et.reviewws.view.utils;

public class GenericFocusTraversalPolicy {
}
