/* Stand-in for the host's reader of questions and student responses in .tns documents (document engine not available): reads the questions file format below. */
/*
 * It reads the questions that the document stand-in writes into its document files (java.util.Properties
 * text), from "<document>.questions" beside the document if there is one, else from the document itself:
 *   problems=P, problem.<p>.pages=C, page.<p>.<c>.questions=Q, and per question, with K = page.<p>.<c>.q.<q>. :
 *   K.guid=<UUID>                    the question widget's GUID (ItemId = GUID, kind 1, part -1)
 *   K.type=MULTIPLE_CHOICE_SINGLE    an ItemModel.ItemType name (also TRUE_FALSE, YES_NO, AGREE..., or a response
 *                                    format name: choice, choices, text, equation, expression, point, list...)
 *   K.text=...                       the question
 *   K.choices=N, K.choice.<i>=...    the choices (yes/no and true/false have theirs by default)
 *   K.correct=2                      the key: choice numbers (1-based, comma separated) or choice texts; for the
 *                                    other types the answer (several accepted answers separated by '|')
 *   K.format=choice()                optional response format
 *   K.points=1                       optional maximum score (default 1)
 *   K.tolerance=0.01                 optional: number answers are right within this tolerance
 *   K.answer=choice(2)               in a student's copy: that student's response (the contribution the handheld
 *                                    sends, e.g. choice(2), choices({1,3}), text("Paris"), or the plain answer)
 * The same keys with K = <n>. under count=<n> (no problems/pages) are read too.
 */
package com.ti.et.assessment.tns;

import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.ItemModel;
import com.ti.et.assessment.ItemModel.ItemType;
import com.ti.et.assessment.StudentItemResponseModel;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.assessment.utilities.AssessmentUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class TNSStudentFileReader {

    public static final String QUESTIONS_SUFFIX = ".questions";

    private TNSStudentFileReader() {
    }

    /** The text inside a contribution's brackets, unquoted: "2" for choice(2), "{1,3}" for choices({1,3}). */
    public static String getResponseTextFromString(String contribution) {
        return AssessmentUtilities.getPlainText(contribution);
    }

    /** The choice numbers of "{1,3}" (or "2"). */
    public static String[] getIndexArray(String text) {
        List<String> list = new ArrayList<String>();
        if (text != null) {
            for (String part : text.replaceAll("[{}]", "").split(",")) {
                if (!part.trim().isEmpty()) {
                    list.add(part.trim());
                }
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /** The answer id of the choice of this number (1-based) or text, or null. */
    public static AnswerId getMltcResp(AssessmentAnalysisModel aam, ItemId itemId, String choice) {
        AnswerModel[] choices = aam.getAnswerModels(itemId);
        if (choice == null) {
            return null;
        }
        try {
            int n = Integer.parseInt(choice.trim());
            return n >= 1 && n <= choices.length ? choices[n - 1].getAnswerId() : null;
        } catch (NumberFormatException e) {
            for (AnswerModel am : choices) {
                if (am.getText().equalsIgnoreCase(choice.trim())) {
                    return am.getAnswerId();
                }
            }
            return null;
        }
    }

    /** The questions file of a document, or null when the document has no questions. */
    public static Properties readQuestionProperties(File document) throws IOException {
        if (document == null) {
            return null;
        }
        File side = new File(document.getPath() + QUESTIONS_SUFFIX);
        Properties props = load(side);
        if (props == null) {
            props = load(document);
        }
        return props;
    }

    private static Properties load(File file) throws IOException {
        if (!file.isFile() || file.length() > 4 * 1024 * 1024) {
            return null;
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
        return props.getProperty("problems") == null && props.getProperty("count") == null ? null : props;
    }

    private static int toInt(String s) {
        Double d = AssessmentUtilities.toNumber(s);
        return d == null ? 0 : d.intValue();
    }

    /** The key prefix of each question of the file, in document order. */
    private static List<String> questionKeys(Properties props) {
        List<String> keys = new ArrayList<String>();
        if (props.getProperty("problems") != null) {
            for (int p = 1; p <= toInt(props.getProperty("problems")); p++) {
                for (int c = 1; c <= toInt(props.getProperty("problem." + p + ".pages")); c++) {
                    String page = "page." + p + "." + c + ".";
                    for (int q = 1; q <= toInt(props.getProperty(page + "questions")); q++) {
                        keys.add(page + "q." + q + ".");
                    }
                }
            }
        } else {
            for (int n = 1; n <= toInt(props.getProperty("count")); n++) {
                keys.add(n + ".");
            }
        }
        return keys;
    }

    private static ItemId itemId(Properties props, String n) {
        String guid = props.getProperty(n + "guid");
        if (guid == null || guid.trim().isEmpty()) {
            return null;
        }
        try {
            return new ItemId(UUID.fromString(guid.trim().toLowerCase(Locale.ROOT)), (byte) 1, -1);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Adds to the model the questions of the file that it does not have yet, with their choices and key. */
    public static void addQuestions(AssessmentAnalysisModel aam, Properties props) {
        for (String n : questionKeys(props)) {
            ItemId id = itemId(props, n);
            if (id == null || aam.getItemModel(id) != null) {
                continue;
            }
            String typeName = props.getProperty(n + "type", "text").trim();
            ItemType type = toType(typeName);
            ItemModel item = new ItemModel(id, type);
            item.setItemText(props.getProperty(n + "text", ""));
            item.setMaximumItemScore(toDouble(props.getProperty(n + "points"), 1.0));
            String tolerance = props.getProperty(n + "tolerance");
            String correct = props.getProperty(n + "correct");
            List<String> choices = choices(props, n, typeName);
            if (type.isMultipleChoice()) {
                StringBuilder format = new StringBuilder();
                for (String choice : choices) {
                    format.append(format.length() == 0 ? "" : ",").append('"').append(choice.replace("\"", "\\\""))
                            .append('"');
                }
                item.setResponseFormat(type.getContributionName() + "(" + format + ")");
            } else if (tolerance != null && !tolerance.trim().isEmpty()) {
                item.setTolerance(tolerance.trim());
                if (correct != null && type == ItemType.EXPRESSION_RESPONSE) {
                    item.setValue(AssessmentUtilities.getPlainText(correct));
                    item.setResponseFormat("value()");
                }
            }
            String format = props.getProperty(n + "format");
            if (format != null && !format.trim().isEmpty()) {
                item.setResponseFormat(format.trim());
            }
            aam.addItemModel(item);

            if (type.isMultipleChoice()) {
                List<String> keys = new ArrayList<String>();
                if (correct != null) {
                    for (String k : AssessmentUtilities.getContributionArguments(correct).replaceAll("[{}]", "")
                            .split(",")) {
                        keys.add(k.trim());
                    }
                }
                for (int c = 0; c < choices.size(); c++) {
                    AnswerModel am = new AnswerModel(new AnswerId(id, UUID.randomUUID()));
                    am.setText(choices.get(c));
                    am.setCorrect(keys.contains(Integer.toString(c + 1)) || containsIgnoreCase(keys, choices.get(c)));
                    aam.addAnswerModel(am);
                }
            } else if (correct != null && !correct.trim().isEmpty()) {
                for (String key : correct.split("\\|")) {
                    AnswerModel am = new AnswerModel(new AnswerId(id, UUID.randomUUID()));
                    am.setText(AssessmentUtilities.toContribution(type, key.trim()));
                    am.setCorrect(true);
                    am.setIsTeacherResponse(true);
                    aam.addAnswerModel(am);
                }
            }
        }
    }

    /** The responses of a student's copy: response per question, for the questions that have one. */
    public static Map<ItemId, String> readAnswers(Properties props) {
        Map<ItemId, String> map = new LinkedHashMap<ItemId, String>();
        for (String n : questionKeys(props)) {
            ItemId id = itemId(props, n);
            String answer = props.getProperty(n + "answer");
            if (id != null && answer != null && !answer.trim().isEmpty()) {
                map.put(id, answer.trim());
            }
        }
        return map;
    }

    /** Puts a student's responses in the results model; each response is graded against the key. */
    public static void applyAnswers(AssessmentAnalysisModel aam, StudentResultsModel srm, Map<ItemId, String> answers,
            Date timestamp) {
        for (Map.Entry<ItemId, String> entry : answers.entrySet()) {
            ItemModel item = aam.getItemModel(entry.getKey());
            if (item == null) {
                continue;
            }
            String response = entry.getValue();
            StudentItemResponseModel sirm = srm.getStudentItemResponse(item.getItemId());
            List<AnswerId> ids = new ArrayList<AnswerId>();
            if (item.getItemType().isMultipleChoice()) {
                String args = AssessmentUtilities.getContributionName(response) != null
                        ? getResponseTextFromString(response) : response;
                for (String choice : getIndexArray(args)) {
                    AnswerId id = getMltcResp(aam, item.getItemId(), choice);
                    if (id != null) {
                        ids.add(id);
                    }
                }
            } else {
                String contribution = AssessmentUtilities.toContribution(item.getItemType(), response);
                AnswerModel am = aam.findAnswerModel(item.getItemId(), contribution);
                if (am == null) {
                    am = new AnswerModel(new AnswerId(item.getItemId(), UUID.randomUUID()));
                    am.setText(contribution);
                    aam.addAnswerModel(am);
                }
                ids.add(am.getAnswerId());
            }
            sirm.setAnswerIds(ids.toArray(new AnswerId[ids.size()]));
            sirm.setTimestamp(timestamp);
            sirm.setWorkingState(false);
        }
    }

    private static List<String> choices(Properties props, String n, String typeName) {
        List<String> list = new ArrayList<String>();
        int count = toInt(props.getProperty(n + "choices"));
        for (int c = 1; c <= count; c++) {
            list.add(props.getProperty(n + "choice." + c, ""));
        }
        if (list.isEmpty()) {
            String t = typeName.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
            if (t.contains("yesno")) {
                list.add("Yes");
                list.add("No");
            } else if (t.contains("truefalse")) {
                list.add("True");
                list.add("False");
            }
        }
        return list;
    }

    private static ItemType toType(String name) {
        for (ItemType t : ItemType.values()) {
            if (t.name().equalsIgnoreCase(name)) {
                return t;
            }
        }
        String t = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
        if (t.equals("choices") || t.equals("multiplechoicemulti")) {
            return ItemType.MULTIPLE_CHOICE_MULTI;
        }
        if (t.startsWith("choice") || t.startsWith("multiplechoice") || t.contains("yesno") || t.contains("truefalse")
                || t.contains("agree")) {
            return ItemType.MULTIPLE_CHOICE_SINGLE;
        }
        if (t.startsWith("equation") || t.equals("promptequation")) {
            return ItemType.EQUATION_RESPONSE;
        }
        if (t.startsWith("expression") || t.equals("promptexpression") || t.equals("value")) {
            return ItemType.EXPRESSION_RESPONSE;
        }
        if (t.equals("point") || t.startsWith("coordinate")) {
            return ItemType.COORDINATE_RESPONSE;
        }
        if (t.equals("list") || t.equals("column")) {
            return ItemType.LIST_RESPONSE;
        }
        if (t.startsWith("chemistry")) {
            return ItemType.CHEMISTRY_RESPONSE;
        }
        return ItemType.OPEN_RESPONSE;
    }

    private static boolean containsIgnoreCase(List<String> list, String s) {
        for (String e : list) {
            if (e.equalsIgnoreCase(s.trim())) {
                return true;
            }
        }
        return false;
    }

    private static double toDouble(String s, double dflt) {
        Double d = AssessmentUtilities.toNumber(s);
        return d == null ? dflt : d;
    }
}
