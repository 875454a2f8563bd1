/* Stand-in for the host's scored class record participant (Navigator host, not available): an event user with its score as a fraction of 1. */
package com.ti.eps.nav.host.model.database;

public class ScoredEventUser extends EventUser {
    private static final long serialVersionUID = 1L;

    private Double score;

    public ScoredEventUser() {
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }
}
