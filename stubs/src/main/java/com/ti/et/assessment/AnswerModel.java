/* Stand-in for the host's assessment engine: one answer of a question (a choice, a key answer or a student's response) and whether it is correct. */
package com.ti.et.assessment;

import java.io.Serializable;

public class AnswerModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final AnswerId answerId;
    private String text = "";
    private boolean correct;
    private boolean manuallyMarkedAsIncorrect;
    private boolean teacherResponse;
    private boolean suggested;

    public AnswerModel(AnswerId answerId) {
        this.answerId = answerId;
    }

    public AnswerId getAnswerId() {
        return answerId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public boolean isManuallyMarkedAsIncorrect() {
        return manuallyMarkedAsIncorrect;
    }

    public void setManuallyMarkedAsIncorrect(boolean manuallyMarkedAsIncorrect) {
        this.manuallyMarkedAsIncorrect = manuallyMarkedAsIncorrect;
    }

    public boolean isTeacherResponse() {
        return teacherResponse;
    }

    public void setIsTeacherResponse(boolean teacherResponse) {
        this.teacherResponse = teacherResponse;
    }

    public boolean isSuggested() {
        return suggested;
    }

    @Override
    public String toString() {
        return text;
    }
}
