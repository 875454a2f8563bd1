/* Stand-in for the Nspire JDK's activity model (host plug-in API, not available): the contributions to one question, their selection and correctness. */
package com.ti.education.nspirejdk.activity.model;

import com.ti.education.nspirejdk.IMathRenderer;
import com.ti.education.nspirejdk.IWindowSettings;

import java.awt.Image;
import java.util.List;
import java.util.Set;

public interface IActivityModel {

    List<String> getContributionFormats();

    void addActivityListener(IActivityListener listener);

    void removeActivityListener(IActivityListener listener);

    Set<IContribution> getContributions();

    Set<IContributionId> getSelectedContributionIds();

    void setSelectedContributionIds(Set<IContributionId> contributionIds);

    Set<IContributionId> getHiddenContributionIds();

    void hideContributionId(IContributionId contributionId);

    void showContributionId(IContributionId contributionId);

    void addCorrect(Set<IContributionId> contributionIds);

    boolean canAddCorrect(Set<IContributionId> contributionIds);

    void removeCorrect(Set<IContributionId> contributionIds);

    boolean canRemoveCorrect(Set<IContributionId> contributionIds);

    Boolean isCorrect(IContributionId contributionId);

    String getItemText();

    List<String> getChoices();

    ITeacherContribution addTeacherContribution(String contribution);

    void removeTeacherContribution(ITeacherContribution contribution);

    Set<IParticipant> getParticipants();

    Set<IParticipant> getStudentsThatRespondedSet();

    Set<IParticipant> getStudentsWithFinalResponseSet();

    Set<IParticipant> getStudentsAndTeacherThatRespondedSet();

    IContribution getParticipantFirstContribution(IParticipant participant);

    IMathRenderer getMathRenderer();

    IWindowSettings getGraphWindowSettings();

    Image getGraphBackgroundImage(IWindowSettings windowSettings);

    boolean isQP();

    void clear();
}
