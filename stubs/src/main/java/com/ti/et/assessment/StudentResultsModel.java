/* Stand-in for the host's assessment engine: one student's results in an assessment (responses per question, extra points, totals, final score). */
package com.ti.et.assessment;

import com.ti.util.Percentage;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class StudentResultsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int participantId;
    private final Map<ItemId, StudentItemResponseModel> responses = new LinkedHashMap<ItemId, StudentItemResponseModel>();
    private Double studentExtraPoints;
    private boolean excluded;
    private boolean removed;
    private boolean freshSRM;
    private Double overridenFinalScore;
    /** What was read from the student's file, to notice a replaced file (see AssessmentAnalysisTool). */
    String fileSignature;

    public StudentResultsModel(int participantId) {
        this.participantId = participantId;
    }

    public int getParticipantId() {
        return participantId;
    }

    /** The response to this question, created empty when the student has none yet. */
    public StudentItemResponseModel getStudentItemResponse(ItemId itemId) {
        StudentItemResponseModel sirm = responses.get(itemId);
        if (sirm == null) {
            sirm = new StudentItemResponseModel(itemId);
            responses.put(itemId, sirm);
        }
        return sirm;
    }

    StudentItemResponseModel peekStudentItemResponse(ItemId itemId) {
        return responses.get(itemId);
    }

    public Double getStudentExtraPoints() {
        return studentExtraPoints == null ? 0.0 : studentExtraPoints;
    }

    public void setStudentExtraPoints(Double studentExtraPoints) {
        this.studentExtraPoints = studentExtraPoints;
    }

    public boolean isExcluded() {
        return excluded;
    }

    public void setExcluded(Boolean excluded) {
        this.excluded = excluded != null && excluded;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public boolean isFreshSRM() {
        return freshSRM;
    }

    public void setFreshSRM(boolean freshSRM) {
        this.freshSRM = freshSRM;
    }

    /** The final score the teacher typed, as a fraction (0.85 for 85%), or null. */
    public Double getOverridenFinalScore() {
        return overridenFinalScore;
    }

    /** Sets the typed final score: a fraction as a Number, a text such as "85%" or "0.85", or null to clear it. */
    public void setOverridenFinalScore(Object score) {
        if (score == null) {
            overridenFinalScore = null;
        } else if (score instanceof Number) {
            overridenFinalScore = ((Number) score).doubleValue();
        } else {
            String text = score.toString().trim();
            if (text.isEmpty()) {
                overridenFinalScore = null;
            } else if (text.endsWith("%")) {
                overridenFinalScore = Double.parseDouble(text.substring(0, text.length() - 1).trim()) / 100.0;
            } else {
                overridenFinalScore = Double.parseDouble(text);
            }
        }
    }

    /** Points of the questions that count, plus the extra points. */
    public Double getStudentAssessmentScore(AssessmentAnalysisModel aam) {
        double sum = 0.0;
        for (ItemModel item : aam.getItemModels()) {
            if (!item.isExcluded()) {
                StudentItemResponseModel sirm = responses.get(item.getItemId());
                if (sirm != null) {
                    sum += sirm.getScore(aam);
                }
            }
        }
        return sum + getStudentExtraPoints();
    }

    double percentageScore(AssessmentAnalysisModel aam) {
        double max = aam.getMaximumAssessmentScore();
        return max == 0.0 ? 0.0 : getStudentAssessmentScore(aam) / max;
    }

    double finalScore(AssessmentAnalysisModel aam) {
        return overridenFinalScore != null ? overridenFinalScore : percentageScore(aam);
    }

    public Percentage getStudentAssessmentPercentageScore(AssessmentAnalysisModel aam) {
        return new Percentage(percentageScore(aam));
    }

    public Percentage getStudentAssessmentFinalScore(AssessmentAnalysisModel aam) {
        return new Percentage(finalScore(aam));
    }
}
