package com.ti.et.reviewws.controller;

public class ReviewDocumentListenerIterator {
}
