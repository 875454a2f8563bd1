package com.ti.et.reviewws;

import com.ti.et.reviewws.model.ActivityGuidModel;

/**
 * The question of the current quick poll and the size of its document, sent to the
 * quick poll monitoring listeners.
 */
public class FireCurrentQPInfoParam {

    private final ActivityGuidModel model;
    private final long size;

    public FireCurrentQPInfoParam(ActivityGuidModel model, long size) {
        this.model = model;
        this.size = size;
    }

    public ActivityGuidModel getModel() {
        return model;
    }

    public long getSize() {
        return size;
    }
}
