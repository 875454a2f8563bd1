package com.ti.et.reviewws;

import static com.ti.et.reviewws.ReviewJobsSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.et.launcher.TestHost;
import com.ti.et.reviewws.model.ActivityGuidModel;

import javax.swing.Action;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** The grading of each quick poll type against the teacher's correct answer, equivalent answers included. */
class ReviewJobsTestRulesGrading {

    @Test
    void eachPollTypeIsGradedAgainstTheCorrectAnswer() throws Exception {
        startClassInSession();

        // The key "1,2" means choices 1 and 2. Only that exact set is right, so Ben's missing
        // choice and Cara's extra one are both wrong.
        quickPoll("Multiple Choice, several answers", "Which are prime?", "2\n3\n4\n9", "1,2");
        answer("alopez", "choices({1,2})");
        answer("bkim", "choices({1})");
        answer("cdiaz", "choices({1,2,3})");
        assertGrades(current(), true, false, false);

        // True is choice 1.
        quickPoll("True / False", "7 is prime", null, "True");
        answer("alopez", "choice(1)");
        answer("bkim", "choice(2)");
        assertGrades(current(), true, false);

        // open response: the case does not matter
        quickPoll("Open Response", "Capital of France?", null, "Paris");
        // "paris" matches the key "Paris".
        answer("alopez", "text(\"paris\")");
        answer("bkim", "text(\"Lyon\")");
        assertGrades(current(), true, false);

        // equations: any equivalent equation is right
        quickPoll("Equation", "Line through (0,1) with slope 2", null, "y=2x+1");
        answer("alopez", "equation(\"y=1+2*x\")");
        // 2x-y=-1 rearranges to y=2x+1, so it is right. y=3x is a different line.
        answer("bkim", "equation(\"2x-y=-1\")");
        answer("cdiaz", "equation(\"y=3x\")");
        assertGrades(current(), true, true, false);

        // points: the same point written otherwise is right
        quickPoll("Coordinate Points", "Where is A?", null, "1,2");
        answer("alopez", "point(1,2)");
        // 1.0,2.00 is the point (1,2). (2,1) has its coordinates swapped.
        answer("bkim", "point(1.0,2.00)");
        answer("cdiaz", "point(2,1)");
        assertGrades(current(), true, true, false);

        // lists: the elements in order
        quickPoll("List", "The first three counting numbers", null, "{1,2,3}");
        answer("alopez", "list({1,2,3})");
        // The same elements in reverse order are wrong.
        answer("bkim", "list({3,2,1})");
        assertGrades(current(), true, false);

        // an expression poll without a key: the teacher marks Ana's x+x correct, Ben's equivalent 2*x follows
        quickPoll("Expression", "Twice x", null, "");
        answer("alopez", "expression(\"x+x\")");
        answer("bkim", "expression(\"2*x\")");
        answer("cdiaz", "expression(\"x^2\")");
        ActivityGuidModel twice = current();
        assertGrades(twice, false, false, false);
        // The expression poll was added last, so its card is last.
        selectDataCard(dataCards().size() - 1);
        showTab(2);
        JTable table = studentsTable();
        selectRows(table, "Ana");
        focus(table);
        Action markCorrect = reviewAction("action.review.markCorrect");
        TestHost.onEdt(() -> markCorrect.actionPerformed(null));
        // Marking Ana's x+x correct also grades Ben's equivalent 2*x, but not Cara's x^2.
        assertGrades(twice, true, true, false);
    }

    /** The grades of Ana, Ben (and Cara) in this order. */
    private static void assertGrades(ActivityGuidModel question, boolean... expected) throws Exception {
        for (int i = 0; i < expected.length; i++) {
            String student = STUDENTS[i][2];
            assertEquals(expected[i], isCorrect(question, student), question.getItemText() + ": " + student);
        }
    }
}
