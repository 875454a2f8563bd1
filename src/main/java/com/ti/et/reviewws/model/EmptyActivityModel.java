/*
 * A do-nothing implementation of IActivityModel. Its queries return a new empty collection, an
 * empty string, false, zero or null, and its mutators and listener methods ignore their arguments.
 * The only state is the participant set. setParticipants stores it by reference, getParticipants
 * returns it unchanged, and clear empties it in place when it is set. Because each collection
 * query builds a fresh instance per call, callers may modify the result without affecting later
 * calls.
 */
package com.ti.et.reviewws.model;

import com.ti.education.nspirejdk.IMathRenderer;
import com.ti.education.nspirejdk.INspireEditor;
import com.ti.education.nspirejdk.IPointEditor;
import com.ti.education.nspirejdk.IWindowSettings;
import com.ti.education.nspirejdk.activity.model.IActivityListener;
import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.education.nspirejdk.activity.model.ITeacherContribution;
import com.ti.education.nspirejdk.activity.model.filter.IContributionFilter;

import java.awt.Image;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

public class EmptyActivityModel implements IActivityModel {

    /**
     * Stays null until setParticipants is called, so getParticipants returns null before then and
     * clear must guard against it.
     */
    private Set<IParticipant> participants;

    /**
     * Constructor
     */
    public EmptyActivityModel() {
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.IActivityModel#getContributionFormats()
     */
    public List<String> getContributionFormats() {
        // A new list is built on each call, so anything a caller adds to it is lost and the next
        // call again reports no formats.
        return new ArrayList<String>();
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.IActivityModel#getSelectedContributionIds()
     */
    public Set<IContributionId> getSelectedContributionIds() {
        // Selection is not remembered: setSelectedContributionIds discards its argument, so this
        // stays empty even right after a set.
        return new HashSet<IContributionId>();
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.IActivityModel#setSelectedContributionIds(java.util.Set)
     */
    public void setSelectedContributionIds(Set<IContributionId> contributionIds) {
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.IActivityModel#getHiddenContributionIds()
     */
    public Set<IContributionId> getHiddenContributionIds() {
        return new HashSet<IContributionId>();
    }

    /**
     * Discards its argument. Together with the empty show and hide methods, this means
     * getHiddenContributionIds always reports nothing hidden.
     */
    public void setHiddenContributionIds(Set<IContributionId> contributionIds) {
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.IActivityModel#showContributionId(IContributionId)
     */
    public void showContributionId(IContributionId contributionId) {
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.IActivityModel#isQP()
     */
    public boolean isQP() {
        return false;
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.IActivityModel#hideContributionId(IContributionId)
     */
    public void hideContributionId(IContributionId contributionId) {
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.IActivityModel#getContributions()
     */
    public Set<IContribution> getContributions() {
        return new HashSet<IContribution>();
    }

    /**
     * The filter is never consulted, so the result is empty for any filter, including null.
     */
    public Set<IContribution> getContributions(IContributionFilter filter) {
        return new HashSet<IContribution>();
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.IActivityModel#addActivityListener(IActivityListener)
     */
    public void addActivityListener(IActivityListener listener) {
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.IActivityModel#removeActivityListener(IActivityListener)
     */
    public void removeActivityListener(IActivityListener listener) {
    }

    /**
     * @see IActivityModel#getItemText
     */
    public String getItemText() {
        // An empty string rather than null, so callers can call String methods on the item text
        // without a null check.
        return new String();
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.IActivityModel#addCorrect(Set)
     */
    public void addCorrect(Set<IContributionId> contributionIds) {
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.IActivityModel#canAddCorrect(Set)
     */
    public boolean canAddCorrect(Set<IContributionId> contributionIds) {
        // Both canAddCorrect and canRemoveCorrect answer false for any set, which is consistent
        // with addCorrect and removeCorrect doing nothing.
        return false;

    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.IActivityModel#removeCorrect(Set)
     */
    public void removeCorrect(Set<IContributionId> contributionIds) {
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.IActivityModel#canRemoveCorrect(Set)
     */
    public boolean canRemoveCorrect(Set<IContributionId> contributionIds) {
        return false;
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.IActivityModel#isCorrect(IContributionId)
     */
    public Boolean isCorrect(IContributionId contributionId) {
        // The literal false is autoboxed to Boolean.FALSE, so this never returns null even though
        // the declared Boolean type would allow it.
        return false;
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.IActivityModel#getGraphWindowSettings()
     */
    public IWindowSettings getGraphWindowSettings() {
        // No graph window exists, so callers must handle a null here and from
        // getGraphBackgroundImage.
        return null;
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.IActivityModel#getGraphBackgroundImage(IWindowSettings)
     */
    public Image getGraphBackgroundImage(IWindowSettings settings) {
        return null;
    }

    /**
     * @see com.ti.education.nspirejdk.activity.model.IActivityModel#addTeacherContribution(String)
     */
    public ITeacherContribution addTeacherContribution(String source) {
        // Nothing is recorded, so the returned contribution is null and getTeacherContributions
        // stays empty afterwards.
        return null;
    }

    public void removeContribution(IContributionId id) {
    }

    public List<String> getChoices() {
        return new ArrayList<String>();
    }

    public List<String> getChoiceContributions() {
        return new ArrayList<String>();
    }

    public List<String> getCorrectContributionStrings() {
        return new ArrayList<String>();
    }

    public Set<IParticipant> getParticipants() {
        return participants;
    }

    /**
     * The set is kept by reference, not copied, so a later clear on this model also empties the
     * caller's set.
     */
    public void setParticipants(Set<IParticipant> participants) {
        this.participants = participants;
    }

    public IMathRenderer getMathRenderer() {
        return null;
    }

    public void setMonitoring(boolean monitoring) {
    }

    public boolean isMonitoring() {
        return false;
    }

    public void removeTeacherContribution(ITeacherContribution contribution) {

    }

    public void removeTeacherContributions(Set<ITeacherContribution> contributions) {

    }

    public Set<IContribution> getTeacherContributions() {
        return new HashSet<IContribution>();
    }

    /**
     * Response counts are zero, but the response sets further down return null rather than empty
     * sets, so callers of those must null-check.
     */
    public int getStudentsThatRespond() {
        return 0;
    }

    public int getStudentWithFinalResponse() {
        return 0;
    }

    /**
     * Every editor factory here returns null, whatever host component or secure flag is passed.
     */
    public INspireEditor getMathEditor(boolean secure) {

        return null;
    }

    public IPointEditor getCoordinatePointEditor(JComponent hostcomponent) {

        return null;
    }

    public INspireEditor getRichTextEditor(boolean secure) {

        return null;
    }

    public INspireEditor getMathEditor(JComponent hostcomponent,
                                       boolean secure) {

        return null;
    }

    public INspireEditor getRichTextEditor(JComponent hostcomponent,
                                           boolean secure) {
        return null;
    }

    /**
     * null, not an empty set, unlike the collection queries above.
     */
    public Set<IParticipant> getStudentsThatRespondedSet() {
        return null;
    }

    public Set<IParticipant> getStudentsAndTeacherThatRespondedSet() {
        return null;
    }

    public Set<IParticipant> getStudentsWithFinalResponseSet() {
        return null;
    }

    public IContribution getParticipantFirstContribution(
            IParticipant participant) {

        return null;
    }

    /**
     * Clears only the participant set, in place; the null check covers a model whose participants
     * were never set or were set to null.
     */
    public void clear() {
        if (participants != null) {
            participants.clear();
        }

    }
}
