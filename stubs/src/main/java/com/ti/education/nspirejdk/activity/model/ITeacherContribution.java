/* Stand-in for the Nspire JDK's teacher contribution (host plug-in API, not available): a contribution the teacher added. */
package com.ti.education.nspirejdk.activity.model;

public interface ITeacherContribution extends IContribution {

    boolean getSupportsCorrectness();

    void setSupportsCorrectness(boolean supportsCorrectness);
}
