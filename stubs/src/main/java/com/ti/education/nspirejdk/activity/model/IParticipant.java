/* Stand-in for the Nspire JDK's activity participant (host plug-in API, not available): a student or the teacher who contributes. */
package com.ti.education.nspirejdk.activity.model;

@SuppressWarnings("rawtypes")
public interface IParticipant extends Comparable {

    String getDisplayID();

    String getDisplayableName();

    boolean isTeacher();
}
