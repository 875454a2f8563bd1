/* Stand-in for the host's document execution context (TI-Nspire document engine, not available): holds one loaded document's content (problems, pages, questions) under an id, reads and writes the stand-in document file. */
package com.ti.et.phoenix.document.controller;

import com.ti.et.phoenix.document.model.Document;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ExecutionContext {

    /** First line of a document file that the stand-in wrote. */
    public static final String FILE_HEADER = "TI-Nspire document (stand-in)";
    private static final String FORMAT = "nspire-standin-1";

    private static final Map<Long, ExecutionContext> CONTEXTS = new ConcurrentHashMap<Long, ExecutionContext>();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    /** A problem of the document: a name and its pages. */
    public static class Problem {
        public String name;
        public final List<Page> pages = new ArrayList<Page>();

        public Problem(String name) {
            this.name = name;
        }
    }

    /** A page of a problem: a title, some text and the questions on it. */
    public static class Page {
        public String title;
        public String text;
        public final List<Document.Question> questions = new ArrayList<Document.Question>();

        public Page(String title, String text) {
            this.title = title;
            this.text = text;
        }

        Page copy() {
            Page page = new Page(title, text);
            page.questions.addAll(questions);
            return page;
        }
    }

    private final long id;
    private final int mode;
    private final List<Problem> problems = new ArrayList<Problem>();
    private String title = "";
    private File sourceFile;
    private boolean foreign;
    private boolean modified;
    private int currentProblem = 1;
    private int currentPage = 1;
    private boolean deviceMode;
    private Object settings;

    public ExecutionContext(int mode) {
        this.mode = mode;
        this.id = NEXT_ID.getAndIncrement();
        CONTEXTS.put(id, this);
    }

    /** A new context holding the content of the document file. */
    public ExecutionContext(File file) {
        this(0);
        load(file);
    }

    public long getId() {
        return id;
    }

    /** @return the context with the id, or null when there is none (closed or never made) */
    public static ExecutionContext get(long id) {
        return CONTEXTS.get(id);
    }

    /** @return all the live contexts */
    public static Collection<ExecutionContext> all() {
        return CONTEXTS.values();
    }

    /** Drops the context: its id no longer gives content. */
    public void dispose() {
        CONTEXTS.remove(id);
    }

    // Content

    public synchronized List<Problem> getProblems() {
        return problems;
    }

    public synchronized String getTitle() {
        return title;
    }

    public synchronized void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public synchronized int getPageCount() {
        int count = 0;
        for (Problem problem : problems) {
            count += problem.pages.size();
        }
        return count;
    }

    /** @return the page at the 0-based index over all problems, or null */
    public synchronized Page getPageAt(int overallIndex) {
        int index = overallIndex;
        for (Problem problem : problems) {
            if (index < problem.pages.size()) {
                return index < 0 ? null : problem.pages.get(index);
            }
            index -= problem.pages.size();
        }
        return null;
    }

    /** @return the page (1-based problem and page numbers), or null */
    public synchronized Page getPage(int problem, int page) {
        if (problem < 1 || problem > problems.size()) {
            return null;
        }
        List<Page> pages = problems.get(problem - 1).pages;
        return page < 1 || page > pages.size() ? null : pages.get(page - 1);
    }

    /** @return the 0-based index over all problems of the page (1-based numbers), or -1 */
    public synchronized int getOverallIndex(int problem, int page) {
        if (getPage(problem, page) == null) {
            return -1;
        }
        int index = page - 1;
        for (int p = 0; p < problem - 1; p++) {
            index += problems.get(p).pages.size();
        }
        return index;
    }

    public synchronized int getCurrentProblem() {
        return currentProblem;
    }

    public synchronized int getCurrentPage() {
        return currentPage;
    }

    public synchronized void setCurrentPage(int problem, int page) {
        currentProblem = problem;
        currentPage = page;
    }

    /** Adds a copy of the page as the only page of a new problem at the end. */
    public synchronized void addProblem(String name, Page page) {
        Problem problem = new Problem(name);
        problem.pages.add(page.copy());
        problems.add(problem);
        modified = true;
    }

    /** Adds the page after the last page of the last problem (a new problem when there is none). */
    public synchronized void addPage(Page page) {
        if (problems.isEmpty()) {
            problems.add(new Problem("Problem 1"));
        }
        Problem last = problems.get(problems.size() - 1);
        last.pages.add(page);
        modified = true;
        setCurrentPage(problems.size(), last.pages.size());
    }

    /** @return the question with the guid, or null */
    public synchronized Document.Question findQuestion(String guid) {
        for (Problem problem : problems) {
            for (Page page : problem.pages) {
                for (Document.Question question : page.questions) {
                    if (question.getGuid().equals(guid)) {
                        return question;
                    }
                }
            }
        }
        return null;
    }

    public synchronized boolean isDeviceMode() {
        return deviceMode;
    }

    public synchronized void setDeviceMode(boolean deviceMode) {
        this.deviceMode = deviceMode;
    }

    public synchronized Object getSettings() {
        return settings;
    }

    public synchronized void setSettings(Object settings) {
        this.settings = settings;
    }

    // Files

    /** Replaces the content by the document file's. A file the stand-in did not write is one page with no questions. */
    public synchronized void load(File file) {
        problems.clear();
        sourceFile = file;
        modified = false;
        currentProblem = 1;
        currentPage = 1;
        String name = file.getName();
        title = name.toLowerCase().endsWith(".tns") ? name.substring(0, name.length() - 4) : name;
        Properties properties = readStandIn(file);
        foreign = properties == null;
        if (foreign) {
            Problem problem = new Problem("Problem 1");
            problem.pages.add(new Page(title, ""));
            problems.add(problem);
            return;
        }
        title = properties.getProperty("title", title);
        int problemCount = toInt(properties.getProperty("problems"));
        for (int p = 1; p <= problemCount; p++) {
            Problem problem = new Problem(properties.getProperty("problem." + p + ".name", "Problem " + p));
            int pageCount = toInt(properties.getProperty("problem." + p + ".pages"));
            for (int c = 1; c <= pageCount; c++) {
                String key = "page." + p + "." + c + ".";
                Page page = new Page(properties.getProperty(key + "title", ""), properties.getProperty(key + "text", ""));
                int questionCount = toInt(properties.getProperty(key + "questions"));
                for (int q = 1; q <= questionCount; q++) {
                    String qKey = key + "q." + q + ".";
                    List<String> choices = new ArrayList<String>();
                    int choiceCount = toInt(properties.getProperty(qKey + "choices"));
                    for (int i = 1; i <= choiceCount; i++) {
                        choices.add(properties.getProperty(qKey + "choice." + i, ""));
                    }
                    page.questions.add(new Document.Question(properties.getProperty(qKey + "guid"),
                            properties.getProperty(qKey + "type", ""), properties.getProperty(qKey + "text", ""),
                            choices, properties.getProperty(qKey + "correct", "")));
                }
                problem.pages.add(page);
            }
            problems.add(problem);
        }
    }

    /** Writes the content to the file: a copy of the original when it is a file the stand-in did not write and nothing was added. */
    public synchronized void save(File file) throws IOException {
        if (foreign && !modified && sourceFile != null && sourceFile.isFile()) {
            if (!sourceFile.getCanonicalFile().equals(file.getCanonicalFile())) {
                Files.copy(sourceFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return;
        }
        Properties properties = new OrderedProperties();
        properties.setProperty("format", FORMAT);
        properties.setProperty("title", title);
        properties.setProperty("problems", Integer.toString(problems.size()));
        for (int p = 1; p <= problems.size(); p++) {
            Problem problem = problems.get(p - 1);
            properties.setProperty("problem." + p + ".name", problem.name);
            properties.setProperty("problem." + p + ".pages", Integer.toString(problem.pages.size()));
            for (int c = 1; c <= problem.pages.size(); c++) {
                Page page = problem.pages.get(c - 1);
                String key = "page." + p + "." + c + ".";
                properties.setProperty(key + "title", page.title == null ? "" : page.title);
                properties.setProperty(key + "text", page.text == null ? "" : page.text);
                properties.setProperty(key + "questions", Integer.toString(page.questions.size()));
                for (int q = 1; q <= page.questions.size(); q++) {
                    Document.Question question = page.questions.get(q - 1);
                    String qKey = key + "q." + q + ".";
                    properties.setProperty(qKey + "guid", question.getGuid());
                    properties.setProperty(qKey + "type", question.getType());
                    properties.setProperty(qKey + "text", question.getText());
                    properties.setProperty(qKey + "correct", question.getCorrect());
                    properties.setProperty(qKey + "format", question.getResponseFormat());
                    properties.setProperty(qKey + "choices", Integer.toString(question.getChoices().size()));
                    for (int i = 1; i <= question.getChoices().size(); i++) {
                        properties.setProperty(qKey + "choice." + i, question.getChoices().get(i - 1));
                    }
                }
            }
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot make the folder " + parent);
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            properties.store(writer, FILE_HEADER);
        }
    }

    /** @return the properties of a file the stand-in wrote, or null for any other file */
    private static Properties readStandIn(File file) {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            BufferedReader lines = new BufferedReader(reader);
            lines.mark(256);
            String first = lines.readLine();
            if (first == null || !first.equals("#" + FILE_HEADER)) {
                return null;
            }
            lines.reset();
            Properties properties = new Properties();
            properties.load(lines);
            return FORMAT.equals(properties.getProperty("format")) ? properties : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Properties written in the order they were set, so that the file reads page by page. */
    private static final class OrderedProperties extends Properties {
        private static final long serialVersionUID = 1L;
        private final Map<Object, Object> ordered = new LinkedHashMap<Object, Object>();

        @Override
        public synchronized Object setProperty(String key, String value) {
            ordered.put(key, value);
            return super.setProperty(key, value);
        }

        @Override
        public Set<Map.Entry<Object, Object>> entrySet() {
            return Collections.unmodifiableMap(ordered).entrySet();
        }
    }

    private static int toInt(String text) {
        try {
            return text == null ? 0 : Math.max(0, Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
