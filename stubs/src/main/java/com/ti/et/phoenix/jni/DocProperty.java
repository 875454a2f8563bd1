/* Stand-in for the host's native document properties (TI-Nspire engine, not available): counts of problems and pages of an open execution context. */
package com.ti.et.phoenix.jni;

import com.ti.et.phoenix.document.controller.ExecutionContext;

public final class DocProperty {

    /** Property: number of problems of the document. */
    public static final int PROBLEM_COUNT = 5;
    /** Property: number of pages of a problem. */
    public static final int PAGE_COUNT = 6;

    private DocProperty() {
    }

    public static int getProperty(long executionContext, int property) {
        ExecutionContext context = ExecutionContext.get(executionContext);
        if (context == null) {
            return 0;
        }
        return property == PROBLEM_COUNT ? context.getProblems().size() : 0;
    }

    public static int getProperty(long executionContext, int problem, int property) {
        ExecutionContext context = ExecutionContext.get(executionContext);
        if (context == null || problem < 1 || problem > context.getProblems().size()) {
            return 0;
        }
        return property == PAGE_COUNT ? context.getProblems().get(problem - 1).pages.size() : 0;
    }

    /** @return the 0-based index over all problems of the page (1-based numbers), or -1 */
    public static int getOverallCardIndex(long executionContext, int problem, int page) {
        ExecutionContext context = ExecutionContext.get(executionContext);
        return context == null ? -1 : context.getOverallIndex(problem, page);
    }
}
