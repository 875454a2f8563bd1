/* Stand-in for the host's assessment engine: one question of a document (type, text, response format, key settings, scoring). */
package com.ti.et.assessment;

import java.io.Serializable;

public class ItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The question types, as the quick poll offers them. */
    public enum ItemType {
        MULTIPLE_CHOICE_SINGLE("choice"),
        MULTIPLE_CHOICE_MULTI("choices"),
        OPEN_RESPONSE("text"),
        EQUATION_RESPONSE("equation"),
        EXPRESSION_RESPONSE("expression"),
        COORDINATE_RESPONSE("point"),
        LIST_RESPONSE("list"),
        CHEMISTRY_RESPONSE("chemistry"),
        LABEL_ON_IMAGE("text"),
        POINT_ON_IMAGE_MCSR("choice"),
        POINT_ON_IMAGE_MCMR("choices");

        private final String contributionName;

        ItemType(String contributionName) {
            this.contributionName = contributionName;
        }

        /** The name of the contribution format of this type, e.g. "choice" for choice(2). */
        public String getContributionName() {
            return contributionName;
        }

        public boolean isMultipleChoice() {
            return this == MULTIPLE_CHOICE_SINGLE || this == MULTIPLE_CHOICE_MULTI
                    || this == POINT_ON_IMAGE_MCSR || this == POINT_ON_IMAGE_MCMR;
        }

        public boolean isMultipleAnswers() {
            return this == MULTIPLE_CHOICE_MULTI || this == POINT_ON_IMAGE_MCMR;
        }
    }

    private final ItemId itemId;
    private final ItemType itemType;
    private String itemText = "";
    private String responseFormat;
    private double maximumItemScore = 1.0;
    private boolean excluded;
    private String tolerance;
    private String value;
    private int qpNumStudentsSentTo;

    public ItemModel(ItemId itemId, ItemType itemType) {
        this.itemId = itemId;
        this.itemType = itemType;
        this.responseFormat = itemType.getContributionName() + "()";
    }

    public ItemId getItemId() {
        return itemId;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText == null ? "" : itemText;
    }

    /** The response format, "name(args)" contributions separated by ';' (e.g. choice("A","B")). */
    public String getResponseFormat() {
        return responseFormat;
    }

    public void setResponseFormat(String responseFormat) {
        this.responseFormat = responseFormat;
    }

    public double getMaximumItemScore() {
        return maximumItemScore;
    }

    public void setMaximumItemScore(double maximumItemScore) {
        this.maximumItemScore = maximumItemScore;
    }

    public boolean isExcluded() {
        return excluded;
    }

    public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }

    /** Tolerance of a number answer (expression questions), null when the answer is not a number with tolerance. */
    public String getTolerance() {
        return tolerance;
    }

    public void setTolerance(String tolerance) {
        this.tolerance = tolerance;
    }

    /** The expected number of a number answer. */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Whether the math engine grades the answer as a number within the tolerance: never here, the stand-in grades
     * number answers itself (AssessmentAnalysisModel.addAnswerModel, within getTolerance()).
     */
    public boolean isNumberExpression() {
        return false;
    }

    /** Text answers are compared ignoring case (and spaces). */
    public boolean isIgnoreCase() {
        return true;
    }

    /** Whether answers equivalent to a correct one are correct too: equations, expressions and points. */
    public boolean isGradeByEquivalence() {
        return itemType == ItemType.EQUATION_RESPONSE || itemType == ItemType.EXPRESSION_RESPONSE
                || itemType == ItemType.COORDINATE_RESPONSE;
    }

    public int getQPNumStudentsSentTo() {
        return qpNumStudentsSentTo;
    }

    public void setQPNumStudentsSentTo(int qpNumStudentsSentTo) {
        this.qpNumStudentsSentTo = qpNumStudentsSentTo;
    }

    @Override
    public String toString() {
        return itemText;
    }
}
