package com.ti.et.reviewws;

/**
 * Gives the host's opened documents manager the Review application whose opened
 * documents it manages.
 */
public class ReviewOpenedDocumentsAdapter {

    private final ReviewApplication mApp;

    public ReviewOpenedDocumentsAdapter(ReviewApplication app) {
        mApp = app;
    }

    public ReviewApplication getApplication() {
        return mApp;
    }
}
