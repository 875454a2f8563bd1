/* Stand-in for the host program's IParticipant (the maker's code, not available): only the members that this tree calls. */
package com.ti.education.nspirejdk.activity.model;

public interface IParticipant {
}
