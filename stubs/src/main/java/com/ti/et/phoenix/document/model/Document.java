/* Stand-in for the host's document (TI-Nspire document engine, not available): a file opened into an execution context, shown by its name and pages, saved by writing it again; its questions are those the stand-in wrote into it (see Question). */
package com.ti.et.phoenix.document.model;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.pagesorter.view.ACardStackViewer;
import com.ti.et.phoenix.settings.Settings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Document {

    private static final Logger LOG = Logger.getLogger(Document.class.getName());

    /**
     * A question of a document, as typed in the stand-in Quick Poll dialog. The type is the name of an
     * assessment item type (MULTIPLE_CHOICE_SINGLE, MULTIPLE_CHOICE_MULTI, OPEN_RESPONSE, EQUATION_RESPONSE,
     * EXPRESSION_RESPONSE, COORDINATE_RESPONSE, LIST_RESPONSE...); the correct answer is the 1-based number(s)
     * of the correct choice(s), comma separated, for a choice question, and the answer text otherwise.
     */
    public static final class Question {
        private final String guid;
        private final String type;
        private final String text;
        private final List<String> choices;
        private final String correct;

        public Question(String guid, String type, String text, List<String> choices, String correct) {
            this.guid = guid == null || guid.length() == 0 ? UUID.randomUUID().toString() : guid;
            this.type = type == null ? "" : type;
            this.text = text == null ? "" : text;
            this.choices = Collections.unmodifiableList(new ArrayList<String>(choices == null
                    ? Collections.<String>emptyList() : choices));
            this.correct = correct == null ? "" : correct;
        }

        /** A question with a new guid. */
        public Question(String type, String text, List<String> choices, String correct) {
            this(null, type, text, choices, correct);
        }

        /** @return the question's id, a UUID string */
        public String getGuid() {
            return guid;
        }

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public List<String> getChoices() {
            return choices;
        }

        public String getCorrect() {
            return correct;
        }

        /** @return the response format: the kind of the answers, e.g. choice(), choices(), text(), expression() */
        public String getResponseFormat() {
            String t = type.toUpperCase();
            if (t.equals("MULTIPLE_CHOICE_MULTI") || t.equals("POINT_ON_IMAGE_MCMR")) {
                return "choices()";
            }
            if (t.startsWith("MULTIPLE_CHOICE") || t.equals("POINT_ON_IMAGE_MCSR") || t.contains("TRUE_FALSE")
                    || t.contains("YES_NO") || t.contains("AGREE")) {
                return "choice()";
            }
            if (t.startsWith("EQUATION")) {
                return "equation()";
            }
            if (t.startsWith("EXPRESSION")) {
                return "expression()";
            }
            if (t.startsWith("COORDINATE")) {
                return "point()";
            }
            if (t.startsWith("LIST")) {
                return "list()";
            }
            if (t.startsWith("CHEMISTRY")) {
                return "chemistry()";
            }
            return "text()";
        }
    }

    /** The size the document file is meant to have (kept for the session log). */
    public static class IntendedData {
        private long intendedSize;

        public void updateDocumentIntendedSize(Document document, boolean countAssets) {
            File file = document.getDocumentFile();
            intendedSize = file == null ? 0 : file.length();
        }
    }

    protected ADocumentApplication mApp;
    protected DocController mWnd;
    protected ACardStackViewer cardStackViewer;
    protected boolean mIsModifiable;

    private File documentFile;
    private Settings documentSettings;
    private final IntendedData intendedData = new IntendedData();

    public Document(ADocumentApplication app, DocController docController, boolean isModifiable) {
        mApp = app;
        mWnd = docController;
        mIsModifiable = isModifiable;
    }

    /** Reads the file into the window's execution context. */
    public void initDocWithFile(File file, boolean isAppSaving, boolean hasAsset, boolean warnLostData,
            int progressiveLoadLimit) throws BadDocumentException {
        if (file == null || !file.isFile() || !file.canRead()) {
            throw new BadDocumentException("Cannot read the document " + file);
        }
        documentFile = file;
        context().load(file);
        intendedData.updateDocumentIntendedSize(this, false);
        if (mWnd != null) {
            mWnd.refresh();
        }
    }

    private ExecutionContext context() {
        return mWnd.getExecContext();
    }

    public DocController getWnd() {
        return mWnd;
    }

    public ACardStackViewer getCardStackViewer() {
        return cardStackViewer;
    }

    public File getDocumentFile() {
        return documentFile;
    }

    public void setDocumentFile(File file) {
        documentFile = file;
    }

    /** @return the document's name: its file name */
    public String getDocumentTitle() {
        return documentFile != null ? documentFile.getName() : context().getTitle();
    }

    // Pages

    /** Shows the page with the given 1-based index over all problems. */
    public int goToCard(int cardIndex) {
        ExecutionContext context = context();
        int index = Math.max(1, Math.min(cardIndex, context.getPageCount())) - 1;
        int problem = 1;
        for (ExecutionContext.Problem p : context.getProblems()) {
            if (index < p.pages.size()) {
                setProblemId(problem);
                setPageId(index + 1);
                mWnd.refresh();
                return 1;
            }
            index -= p.pages.size();
            problem++;
        }
        return 0;
    }

    /** @return the 1-based index over all problems of the page shown */
    public int getRelativePageId() {
        return context().getOverallIndex(getProblemId(), getPageId()) + 1;
    }

    public int getNumberOfPages() {
        return context().getPageCount();
    }

    public int getProblemId() {
        return context().getCurrentProblem();
    }

    public void setProblemId(int problem) {
        context().setCurrentPage(problem, context().getCurrentPage());
    }

    public int getPageId() {
        return context().getCurrentPage();
    }

    public void setPageId(int page) {
        context().setCurrentPage(context().getCurrentProblem(), page);
    }

    // Settings and saving

    public void setDocumentSettings(Settings settings) {
        documentSettings = settings;
    }

    public IntendedData getDocumentIntendedData() {
        return intendedData;
    }

    /** Writes the content of the execution context to the file. */
    public boolean saveDocumentN(long executionContextId, String path) {
        ExecutionContext context = ExecutionContext.get(executionContextId);
        if (context == null || path == null) {
            return false;
        }
        try {
            context.save(new File(path));
            return true;
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "Cannot save the document to " + path, e);
            return false;
        }
    }

    // Closing

    /** @return false to keep the document open (a subclass may ask the user) */
    public boolean shouldClose() {
        return true;
    }

    /** Closes the document: its window is removed from the application and its content dropped. */
    public boolean close(boolean closeApplication) {
        if (!shouldClose()) {
            return false;
        }
        if (mWnd != null) {
            mWnd.setClosed();
        }
        if (mApp != null) {
            mApp.removeDocument(this);
        }
        if (cardStackViewer != null) {
            cardStackViewer.shutdown();
        }
        if (mWnd != null) {
            mWnd.getExecContext().dispose();
        }
        return true;
    }

    // Questions files

    /** @return the questions of a document file the stand-in wrote, in page order; none for any other file */
    public static List<Question> readQuestions(File file) {
        List<Question> questions = new ArrayList<Question>();
        if (file == null || !file.isFile()) {
            return questions;
        }
        ExecutionContext context = new ExecutionContext(file);
        try {
            for (ExecutionContext.Problem problem : context.getProblems()) {
                for (ExecutionContext.Page page : problem.pages) {
                    questions.addAll(page.questions);
                }
            }
        } finally {
            context.dispose();
        }
        return questions;
    }

    /** Writes a document file with one problem (the title) and one page per question. */
    public static void writeQuestionDocument(File file, String title, List<Question> questions) throws IOException {
        ExecutionContext context = new ExecutionContext(0);
        try {
            context.setTitle(title);
            ExecutionContext.Problem problem = new ExecutionContext.Problem(title);
            for (Question question : questions) {
                ExecutionContext.Page page = new ExecutionContext.Page(title, "");
                page.questions.add(question);
                problem.pages.add(page);
            }
            if (problem.pages.isEmpty()) {
                problem.pages.add(new ExecutionContext.Page(title, ""));
            }
            context.getProblems().add(problem);
            context.save(file);
        } finally {
            context.dispose();
        }
    }
}
