package com.ti.et.reviewws;

public class ReviewOpenedDocumentsAdapter {
}
