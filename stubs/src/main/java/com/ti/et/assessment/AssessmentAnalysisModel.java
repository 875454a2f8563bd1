/* Stand-in for the host's assessment engine: the questions of a document, their answers (choices, key answers, responses given) and each participant's results; grades and totals are computed from the answers marked correct. Listeners are told of every change. */
package com.ti.et.assessment;

import com.ti.et.assessment.utilities.AssessmentUtilities;
import com.ti.util.Percentage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AssessmentAnalysisModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<ItemModel> items = new ArrayList<ItemModel>();
    private final Map<ItemId, List<AnswerModel>> answers = new LinkedHashMap<ItemId, List<AnswerModel>>();
    private final Map<Integer, Participant> participants = new LinkedHashMap<Integer, Participant>();
    private final Map<Integer, StudentResultsModel> results = new LinkedHashMap<Integer, StudentResultsModel>();
    private Double assessmentExtraPoints;
    private String assessmentFileName = "";
    private transient List<AnalysisModelListener> listeners = new CopyOnWriteArrayList<AnalysisModelListener>();

    public AssessmentAnalysisModel() {
    }

    // ---- questions

    /** Adds a question (used when the questions are read from a document); listeners are told. */
    public void addItemModel(ItemModel item) {
        if (getItemModel(item.getItemId()) == null) {
            items.add(item);
            answers.put(item.getItemId(), new ArrayList<AnswerModel>());
            fire(Kind.ITEM_ADDED, item, null);
        }
    }

    public List<ItemModel> getItemModels() {
        return new ArrayList<ItemModel>(items);
    }

    public ItemId[] getItemIds() {
        ItemId[] ids = new ItemId[items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = items.get(i).getItemId();
        }
        return ids;
    }

    public ItemModel getItemModel(ItemId itemId) {
        for (ItemModel item : items) {
            if (item.getItemId().equals(itemId)) {
                return item;
            }
        }
        return null;
    }

    /** The question's number in the document ("1" for the first), or null for an unknown question. */
    public String getQuestionNum(ItemId itemId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemId().equals(itemId)) {
                return Integer.toString(i + 1);
            }
        }
        return null;
    }

    public String getQuestionNum(ItemModel itemModel) {
        return itemModel == null ? null : getQuestionNum(itemModel.getItemId());
    }

    public int getNumberOfScoredItems() {
        int n = 0;
        for (ItemModel item : items) {
            if (!item.isExcluded()) {
                n++;
            }
        }
        return n;
    }

    /** A model without questions: only scores kept for the portfolio. */
    public boolean isPortfolioAAM() {
        return items.isEmpty();
    }

    /** A model without questions and without any results. */
    public boolean isEmptyUnprompted() {
        return items.isEmpty() && results.isEmpty();
    }

    public boolean isPreKhronosFile() {
        return false;
    }

    /** The name of the document the questions come from. */
    public String getAssessmentFileName() {
        return assessmentFileName;
    }

    public void setAssessmentFileName(String assessmentFileName) {
        this.assessmentFileName = assessmentFileName == null ? "" : assessmentFileName;
    }

    /**
     * Sets a question's maximum score; with reassess the scores typed for that question are dropped, without it
     * each score already given for that question is kept as it is.
     */
    public void adjustMaximumScore(ItemId itemId, double maximumScore, boolean reassess) {
        ItemModel item = getItemModel(itemId);
        if (item == null) {
            return;
        }
        for (StudentResultsModel srm : results.values()) {
            StudentItemResponseModel sirm = srm.peekStudentItemResponse(itemId);
            if (sirm != null) {
                sirm.setOverrideScore(reassess ? null : sirm.getScore(this));
            }
        }
        item.setMaximumItemScore(maximumScore);
    }

    // ---- answers

    public AnswerModel[] getAnswerModels(ItemId itemId) {
        List<AnswerModel> list = answers.get(itemId);
        return list == null ? new AnswerModel[0] : list.toArray(new AnswerModel[list.size()]);
    }

    /** The answers of these ids (unknown and null ids are skipped). */
    public AnswerModel[] getAnswerModels(AnswerId[] answerIds) {
        List<AnswerModel> list = new ArrayList<AnswerModel>();
        if (answerIds != null) {
            for (AnswerId id : answerIds) {
                AnswerModel am = id == null ? null : getAnswerModel(id);
                if (am != null) {
                    list.add(am);
                }
            }
        }
        return list.toArray(new AnswerModel[list.size()]);
    }

    public AnswerModel getAnswerModel(AnswerId answerId) {
        if (answerId == null) {
            return null;
        }
        List<AnswerModel> list = answers.get(answerId.getItemId());
        if (list != null) {
            for (AnswerModel am : list) {
                if (am.getAnswerId().equals(answerId)) {
                    return am;
                }
            }
        }
        return null;
    }

    /** The answer of the question with exactly this text, or null. */
    public AnswerModel findAnswerModel(ItemId itemId, String text) {
        List<AnswerModel> list = answers.get(itemId);
        if (list != null && text != null) {
            for (AnswerModel am : list) {
                if (text.equals(am.getText())) {
                    return am;
                }
            }
        }
        return null;
    }

    /**
     * Adds an answer to its question. An answer not yet marked (correct or incorrect by hand) is graded: it is
     * correct when it is equivalent to an answer of the question marked correct.
     */
    public void addAnswerModel(AnswerModel answerModel) {
        ItemId itemId = answerModel.getAnswerId().getItemId();
        List<AnswerModel> list = answers.get(itemId);
        if (list == null) {
            list = new ArrayList<AnswerModel>();
            answers.put(itemId, list);
        }
        if (!list.contains(answerModel)) {
            ItemModel item = getItemModel(itemId);
            if (item != null && !answerModel.isCorrect() && !answerModel.isManuallyMarkedAsIncorrect()
                    && !item.getItemType().isMultipleChoice() && matchesCorrectAnswer(item, answerModel.getText())) {
                answerModel.setCorrect(true);
            }
            list.add(answerModel);
        }
    }

    public void removeAnswerModel(AnswerModel answerModel) {
        List<AnswerModel> list = answers.get(answerModel.getAnswerId().getItemId());
        if (list != null) {
            list.remove(answerModel);
        }
    }

    /** Whether a response is equivalent to one of the answers of the question marked correct. */
    public boolean matchesCorrectAnswer(ItemModel item, String text) {
        for (AnswerModel am : getAnswerModels(item.getItemId())) {
            if (am.isCorrect() && AssessmentUtilities.isEquivalent(item.getItemType(), text, am.getText(),
                    item.getTolerance())) {
                return true;
            }
        }
        return false;
    }

    public AnswerId[] getCorrectAnswers(ItemId itemId) {
        List<AnswerId> ids = new ArrayList<AnswerId>();
        for (AnswerModel am : getAnswerModels(itemId)) {
            if (am.isCorrect()) {
                ids.add(am.getAnswerId());
            }
        }
        return ids.toArray(new AnswerId[ids.size()]);
    }

    /**
     * Marks the answer typed by the teacher correct: for choice questions the choices it names (numbers or texts),
     * the others become incorrect; for other questions every equivalent answer, adding it as a key answer if new.
     */
    public void markAnswerCorrect(ItemId itemId, String text) {
        ItemModel item = getItemModel(itemId);
        if (item == null || text == null) {
            return;
        }
        AnswerModel[] all = getAnswerModels(itemId);
        if (item.getItemType().isMultipleChoice()) {
            String args = AssessmentUtilities.getContributionArguments(text).replaceAll("[{}]", "");
            List<AnswerModel> chosen = new ArrayList<AnswerModel>();
            for (String part : args.split(",")) {
                AnswerModel am = findChoice(all, part.trim());
                if (am != null) {
                    chosen.add(am);
                }
            }
            if (!chosen.isEmpty()) {
                for (AnswerModel am : all) {
                    am.setCorrect(chosen.contains(am));
                }
            }
            return;
        }
        String key = AssessmentUtilities.toContribution(item.getItemType(), text);
        boolean found = false;
        for (AnswerModel am : all) {
            if (AssessmentUtilities.isEquivalent(item.getItemType(), am.getText(), key, item.getTolerance())) {
                am.setCorrect(true);
                am.setManuallyMarkedAsIncorrect(false);
                found = true;
            }
        }
        if (!found) {
            AnswerModel am = new AnswerModel(new AnswerId(itemId, UUID.randomUUID()));
            am.setText(key);
            am.setCorrect(true);
            am.setIsTeacherResponse(true);
            addAnswerModel(am);
        }
    }

    private static AnswerModel findChoice(AnswerModel[] choices, String text) {
        try {
            int n = Integer.parseInt(text);
            return n >= 1 && n <= choices.length ? choices[n - 1] : null;
        } catch (NumberFormatException e) {
            for (AnswerModel am : choices) {
                if (AssessmentUtilities.getPlainText(am.getText()).equalsIgnoreCase(text)) {
                    return am;
                }
            }
            return null;
        }
    }

    /** Marks exactly these answers of the question correct. */
    public void markAnswersCorrect(ItemId itemId, AnswerId[] answerIds) {
        List<AnswerId> ids = new ArrayList<AnswerId>();
        if (answerIds != null) {
            for (AnswerId id : answerIds) {
                ids.add(id);
            }
        }
        for (AnswerModel am : getAnswerModels(itemId)) {
            am.setCorrect(ids.contains(am.getAnswerId()));
        }
    }

    /** The 1-based position of the answer among the question's answers (its choice number), 0 if absent. */
    public int getResponseIndexByAnswerModel(ItemId itemId, AnswerModel answerModel) {
        AnswerModel[] all = getAnswerModels(itemId);
        for (int i = 0; i < all.length; i++) {
            if (all[i].equals(answerModel)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** The choice contribution of these choice numbers: choice(2), or choices({1,3}) for several-answer questions. */
    public String getMltcFormattedResponse(ItemModel itemModel, int[] indexes) {
        StringBuilder sb = new StringBuilder();
        for (int index : indexes) {
            if (index > 0) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(index);
            }
        }
        if (itemModel.getItemType().isMultipleAnswers()) {
            return "choices({" + sb + "})";
        }
        return "choice(" + (sb.length() == 0 ? "_" : sb.toString()) + ")";
    }

    /** The answers as text, for a table cell (choice texts, or the responses' plain text). */
    public String getResponseStringFromAnswers(ItemId itemId, AnswerId[] answerIds) {
        return getAnswerStringFromAnswers(getAnswerModels(answerIds));
    }

    public static String getAnswerStringFromAnswers(AnswerModel[] answerModels) {
        StringBuilder sb = new StringBuilder();
        if (answerModels != null) {
            for (AnswerModel am : answerModels) {
                if (am != null) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(AssessmentUtilities.getPlainText(am.getText()));
                }
            }
        }
        return sb.toString();
    }

    // ---- participants

    public Participant[] getParticipants() {
        return participants.values().toArray(new Participant[participants.size()]);
    }

    public void setParticipants(Participant[] newParticipants) {
        participants.clear();
        for (Participant p : newParticipants) {
            participants.put(p.getId(), p);
        }
    }

    public void addParticipant(Participant participant) {
        participants.put(participant.getId(), participant);
    }

    /** The participants by roster user ID (the map itself). */
    public Map<Integer, Participant> getParticipantsMap() {
        return participants;
    }

    public Participant getParticipantById(int id) {
        Participant p = participants.get(id);
        if (p == null && id == PersonParticipant.getTeacher().getId()) {
            p = PersonParticipant.getTeacher();
        }
        return p;
    }

    // ---- results

    /** The participant's results; none while they are removed (they do not count, see scoredResults). */
    public StudentResultsModel getStudentResultsModel(Participant participant) {
        StudentResultsModel srm = participant == null ? null : results.get(participant.getId());
        return srm == null || srm.isRemoved() ? null : srm;
    }

    public StudentResultsModel getStudentResultsModel(int participantId) {
        return results.get(participantId);
    }

    /** The students' results (not the teacher's). */
    public Collection<StudentResultsModel> getStudentResultsModels() {
        List<StudentResultsModel> list = new ArrayList<StudentResultsModel>();
        for (StudentResultsModel srm : results.values()) {
            if (srm.getParticipantId() != PersonParticipant.getTeacher().getId()) {
                list.add(srm);
            }
        }
        return list;
    }

    public void addStudentResultsModel(StudentResultsModel srm) {
        StudentResultsModel previous = results.put(srm.getParticipantId(), srm);
        if (!participants.containsKey(srm.getParticipantId())
                && srm.getParticipantId() != PersonParticipant.getTeacher().getId()) {
            Participant p = PersonParticipant.findById(srm.getParticipantId());
            if (p != null) {
                participants.put(p.getId(), p);
            }
        }
        if (previous != srm) {
            fire(Kind.RESULTS_ADDED, null, srm);
        }
    }

    public void removeStudentResultsModel(int participantId) {
        StudentResultsModel srm = results.remove(participantId);
        if (srm != null) {
            fire(Kind.RESULTS_REMOVED, null, srm);
        }
    }

    /** Each participant's response to the question. */
    public Map<Participant, StudentItemResponseModel> getStudentResponses(ItemId itemId) {
        Map<Participant, StudentItemResponseModel> map = new LinkedHashMap<Participant, StudentItemResponseModel>();
        for (StudentResultsModel srm : results.values()) {
            StudentItemResponseModel sirm = srm.peekStudentItemResponse(itemId);
            Participant p = getParticipantById(srm.getParticipantId());
            if (sirm != null && p != null) {
                map.put(p, sirm);
            }
        }
        return map;
    }

    // ---- totals

    private List<StudentResultsModel> scoredResults() {
        List<StudentResultsModel> list = new ArrayList<StudentResultsModel>();
        for (StudentResultsModel srm : getStudentResultsModels()) {
            if (!srm.isExcluded() && !srm.isRemoved()) {
                list.add(srm);
            }
        }
        return list;
    }

    public Integer getNumberOfStudents() {
        return scoredResults().size();
    }

    /** Sum of the maximum scores of the questions that count. */
    public Double getMaximumAssessmentScore() {
        double sum = 0.0;
        for (ItemModel item : items) {
            if (!item.isExcluded()) {
                sum += item.getMaximumItemScore();
            }
        }
        return sum;
    }

    public double getAverageItemScore(ItemId itemId) {
        List<StudentResultsModel> list = scoredResults();
        double sum = 0.0;
        for (StudentResultsModel srm : list) {
            StudentItemResponseModel sirm = srm.peekStudentItemResponse(itemId);
            if (sirm != null) {
                sum += sirm.getScore(this);
            }
        }
        return list.isEmpty() ? 0.0 : sum / list.size();
    }

    public Double getAverageStudentAssessmentScore() {
        List<StudentResultsModel> list = scoredResults();
        double sum = 0.0;
        for (StudentResultsModel srm : list) {
            sum += srm.getStudentAssessmentScore(this);
        }
        return list.isEmpty() ? 0.0 : sum / list.size();
    }

    public Double getAverageStudentAssessmentExtraPoints() {
        List<StudentResultsModel> list = scoredResults();
        double sum = 0.0;
        for (StudentResultsModel srm : list) {
            sum += srm.getStudentExtraPoints();
        }
        return list.isEmpty() ? 0.0 : sum / list.size();
    }

    public Percentage getAverageStudentAssessmentPercentageScore() {
        List<StudentResultsModel> list = scoredResults();
        double sum = 0.0;
        for (StudentResultsModel srm : list) {
            sum += srm.percentageScore(this);
        }
        return new Percentage(list.isEmpty() ? 0.0 : sum / list.size());
    }

    public double getAverageStudentAssessmentFinalScore() {
        List<StudentResultsModel> list = scoredResults();
        double sum = 0.0;
        for (StudentResultsModel srm : list) {
            sum += srm.finalScore(this);
        }
        return list.isEmpty() ? 0.0 : sum / list.size();
    }

    /** The most extra points a student may get, or null when not set. */
    public Double getAssessmentExtraPoints() {
        return assessmentExtraPoints;
    }

    public void setAssessmentExtraPoints(double assessmentExtraPoints) {
        this.assessmentExtraPoints = assessmentExtraPoints;
    }

    // ---- listeners

    public void addAnalysisModelListener(AnalysisModelListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAnalysisModelListener(AnalysisModelListener listener) {
        listeners.remove(listener);
    }

    public void fireAnalysisDataChanged() {
        fire(Kind.DATA_CHANGED, null, null);
    }

    /** Forgets everything (the model is no longer used). */
    public void cleanModel() {
        items.clear();
        answers.clear();
        participants.clear();
        results.clear();
        listeners.clear();
    }

    private enum Kind {
        ITEM_ADDED, RESULTS_ADDED, RESULTS_REMOVED, DATA_CHANGED
    }

    private void fire(Kind kind, ItemModel item, StudentResultsModel srm) {
        AnalysisModelEvent event = new AnalysisModelEvent(this, item, srm);
        for (AnalysisModelListener l : listeners) {
            try {
                tell(l, kind, event);
            } catch (RuntimeException e) {
                // one failing listener does not stop the change or the other listeners
                java.util.logging.Logger.getLogger(AssessmentAnalysisModel.class.getName())
                        .log(java.util.logging.Level.SEVERE, "analysis model listener failed: " + l, e);
            }
        }
    }

    private static void tell(AnalysisModelListener l, Kind kind, AnalysisModelEvent event) {
        switch (kind) {
        case ITEM_ADDED:
            l.itemModelAdded(event);
            break;
        case RESULTS_ADDED:
            l.studentResultsModelAdded(event);
            break;
        case RESULTS_REMOVED:
            l.studentResultsModelRemoved(event);
            break;
        default:
            l.analysisDataChanged(event);
            break;
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        listeners = new CopyOnWriteArrayList<AnalysisModelListener>();
    }
}
