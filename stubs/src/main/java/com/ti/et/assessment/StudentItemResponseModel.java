/* Stand-in for the host's assessment engine: one student's response to one question (the answers chosen or given), graded against the answers marked correct. */
package com.ti.et.assessment;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class StudentItemResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ItemId itemId;
    private AnswerId[] answerIds;
    private Date timestamp;
    private boolean workingState;
    private boolean teacherAddedData;
    private Double overrideScore;

    public StudentItemResponseModel(ItemId itemId) {
        this.itemId = itemId;
    }

    public ItemId getItemId() {
        return itemId;
    }

    public AnswerId[] getAnswerIds() {
        return answerIds;
    }

    public void setAnswerIds(AnswerId[] answerIds) {
        this.answerIds = answerIds;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public boolean getWorkingState() {
        return workingState;
    }

    public void setWorkingState(boolean workingState) {
        this.workingState = workingState;
    }

    public boolean isTeacherAddedData() {
        return teacherAddedData;
    }

    public void setTeacherAddedData(boolean teacherAddedData) {
        this.teacherAddedData = teacherAddedData;
    }

    /** The score the teacher typed for this response, or null when the computed score applies. */
    public Double getOverrideScore() {
        return overrideScore;
    }

    public void setOverrideScore(Double overrideScore) {
        this.overrideScore = overrideScore;
    }

    public boolean hasResponse() {
        if (answerIds != null) {
            for (AnswerId id : answerIds) {
                if (id != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the response is correct: for several-answer choices the set of choices must be the set of correct
     * choices; otherwise every answer given must be marked correct.
     */
    public boolean isCorrect(AssessmentAnalysisModel aam) {
        ItemModel item = aam.getItemModel(itemId);
        if (item == null || !hasResponse()) {
            return false;
        }
        if (item.getItemType().isMultipleAnswers()) {
            Set<AnswerId> given = new HashSet<AnswerId>();
            for (AnswerId id : answerIds) {
                if (id != null) {
                    given.add(id);
                }
            }
            Set<AnswerId> correct = new HashSet<AnswerId>();
            for (AnswerId id : aam.getCorrectAnswers(itemId)) {
                correct.add(id);
            }
            return !correct.isEmpty() && given.equals(correct);
        }
        for (AnswerId id : answerIds) {
            if (id != null) {
                AnswerModel answer = aam.getAnswerModel(id);
                if (answer == null || !answer.isCorrect()) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The computed score: the item's maximum score when correct, 0 otherwise. */
    public Double getItemScore(AssessmentAnalysisModel aam) {
        ItemModel item = aam.getItemModel(itemId);
        if (item == null) {
            return null;
        }
        return isCorrect(aam) ? item.getMaximumItemScore() : 0.0;
    }

    /** The score that counts: the teacher's score if one was typed, the computed score otherwise. */
    public Double getScore(AssessmentAnalysisModel aam) {
        if (overrideScore != null) {
            return overrideScore;
        }
        Double score = getItemScore(aam);
        return score == null ? 0.0 : score;
    }
}
