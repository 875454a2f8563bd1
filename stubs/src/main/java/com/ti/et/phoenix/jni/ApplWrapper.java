/* Stand-in for the host's native document engine calls (TI-Nspire engine, not available): answers from the content of the open execution contexts; stand-in questions have no graphs or images. */
package com.ti.et.phoenix.jni;

import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.settings.WindowSettings;

import java.awt.Dialog;
import java.awt.Window;

public final class ApplWrapper {

    private static volatile long currentExecutionContext;

    private ApplWrapper() {
    }

    public static long getCurrentExecutionContextN() {
        return currentExecutionContext;
    }

    public static void setCurrentExecutionContextN(long executionContext) {
        currentExecutionContext = executionContext;
    }

    /** @return whether the document of the current execution context is shown in handheld (device) view */
    public static boolean isDeviceMode() {
        ExecutionContext context = ExecutionContext.get(currentExecutionContext);
        return context != null && context.isDeviceMode();
    }

    /** @return the number of modal dialogs showing */
    public static int getModalDialogCount() {
        int count = 0;
        for (Window window : Window.getWindows()) {
            if (window instanceof Dialog && window.isShowing() && ((Dialog) window).isModal()) {
                count++;
            }
        }
        return count;
    }

    /** @return the guid of the question (1-based widget number) on the page (0-based index over all problems), or null */
    public static String getC1WidgetGuid(long executionContext, int cardIndex, int widgetIndex) {
        ExecutionContext context = ExecutionContext.get(executionContext);
        ExecutionContext.Page page = context == null ? null : context.getPageAt(cardIndex);
        if (page == null || widgetIndex < 1 || widgetIndex > page.questions.size()) {
            return null;
        }
        return page.questions.get(widgetIndex - 1).getGuid();
    }

    /** @return the response format of the question with the guid in any open document, or null */
    public static String getResponseFormatByGuid(String guid) {
        if (guid == null) {
            return null;
        }
        for (ExecutionContext context : ExecutionContext.all()) {
            Document.Question question = context.findQuestion(guid);
            if (question != null) {
                return question.getResponseFormat();
            }
        }
        return null;
    }

    public static String GetProblemName(long executionContext, int problem) {
        ExecutionContext context = ExecutionContext.get(executionContext);
        if (context == null || problem < 1 || problem > context.getProblems().size()) {
            return null;
        }
        return context.getProblems().get(problem - 1).name;
    }

    /** Adds the current page of the current execution context as a new problem of the target document. */
    public static int addCurrentPageToNewProblemInDoc(long targetExecutionContext, String problemName) {
        ExecutionContext source = ExecutionContext.get(currentExecutionContext);
        ExecutionContext target = ExecutionContext.get(targetExecutionContext);
        if (source == null || target == null) {
            return 0;
        }
        ExecutionContext.Page page = source.getPage(source.getCurrentProblem(), source.getCurrentPage());
        if (page == null) {
            return 0;
        }
        target.addProblem(problemName, page);
        return 1;
    }

    /**
     * Adds a page with a table to the document: the column names, then the values row by row
     * (numberColumns values a row).
     *
     * @return 1 when the page was added, 0 otherwise
     */
    public static long sendDataToNspireDoc(String[] values, String[] columnNames, long executionContext,
            int numberColumns, boolean isNewDocument) {
        ExecutionContext context = ExecutionContext.get(executionContext);
        if (context == null || numberColumns <= 0) {
            return 0;
        }
        StringBuilder text = new StringBuilder();
        for (int c = 0; c < numberColumns; c++) {
            text.append(c == 0 ? "" : " | ").append(columnNames != null && c < columnNames.length ? columnNames[c] : "");
        }
        for (int i = 0; values != null && i < values.length; i++) {
            text.append(i % numberColumns == 0 ? "\n" : " | ").append(values[i].trim());
        }
        context.addPage(new ExecutionContext.Page("Table", text.toString()));
        return 1;
    }

    public static Settings GetDocumentSettings(long executionContext) {
        ExecutionContext context = ExecutionContext.get(executionContext);
        Object settings = context == null ? null : context.getSettings();
        return settings instanceof Settings ? (Settings) settings : null;
    }

    public static void SetDocumentSettings(long executionContext, Settings settings, boolean notify) {
        ExecutionContext context = ExecutionContext.get(executionContext);
        if (context != null) {
            context.setSettings(settings);
        }
    }

    /** Runs an engine command for the document; the stand-in documents need none to show their pages. */
    public static int DoCommand(long executionContext, int command, int argument) {
        return ExecutionContext.get(executionContext) != null ? 1 : 0;
    }

    /** The window settings of a question's graph; stand-in questions have no graph, so they stay as given. */
    public static void getQuestionGraphSettings(String guid, WindowSettings windowSettings) {
    }

    /** Draws a question's graph; stand-in questions have no graph, so nothing is drawn. */
    public static void getQuestionGraphImage(String guid, GrContext context, WindowSettings windowSettings) {
    }

    /** Draws an image question's image with one label highlighted; stand-in questions have no image. */
    public static void getImageQuestionLabelHighlighted(String guid, GrContext context, int labelIndex) {
    }
}
