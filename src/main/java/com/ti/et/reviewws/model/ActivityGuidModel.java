package com.ti.et.reviewws.model;

import com.ti.education.nspirejdk.IMathRenderer;
import com.ti.education.nspirejdk.INspireEditor;
import com.ti.education.nspirejdk.IPointEditor;
import com.ti.education.nspirejdk.IWindowSettings;
import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.education.nspirejdk.activity.comparators.GeneralComparator;
import com.ti.education.nspirejdk.activity.comparators.PointEquivalenceComparator;
import com.ti.education.nspirejdk.activity.model.IActivityListener;
import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.education.nspirejdk.activity.model.ITeacherContribution;
import com.ti.education.nspirejdk.activity.model.filter.IContributionFilter;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.ItemModel;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.PersonParticipant;
import com.ti.et.assessment.StudentItemResponseModel;
import com.ti.et.assessment.tns.TNSStudentFileReader;
import com.ti.et.assessment.utilities.AssessmentUtilities;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.settings.WindowSettings;
import com.ti.et.phoenix.twodeditor.D2EditorSettings;
import com.ti.et.reviewws.view.CoordinatePointEditor;
import com.ti.et.reviewws.view.NspireEditor;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Activity model for a single assessment item, built from the item's
 * AssessmentAnalysisModel and the contributions received for it.
**/
public class ActivityGuidModel implements IActivityModel {
    
    // Fields
    private final static Logger LOGGER = Logger.getLogger(ActivityGuidModel.class.getName());
    
    /**
     * Matches a leading double-quoted argument that ends at the first quote not preceded by a
     * backslash, then an optional comma; group 1 keeps the quotes and group 2 is the rest. For
     * "a",3 group 1 is "a" and group 2 is 3. An empty "" has no character before its closing
     * quote, so it fails here and EXPR_PATTERN takes it instead.
     */
    private static final Pattern STRING_PATTERN = Pattern.compile("^(\\\".*?[^\\\\]\\\")\\,?(.*)$");
    /**
     * Takes everything up to the first comma as one unquoted argument. It needs at least one
     * non-comma character, so a remainder such as ",x" fails both patterns and
     * convertResponseFormat throws.
     */
    private static final Pattern EXPR_PATTERN = Pattern.compile("^([^\\,]+)\\,?(.*)$"); 
    
    /**
     * Milliseconds between timer ticks, which javax.swing.Timer uses as its unit; queued responses
     * are flushed at most this often.
     */
    private static final int SEND_CONTRIBUTIONS_DELAY = 250;
    
    /**
     * Ids hidden from view, changed only through hideContributionId and showContributionId, which
     * also fire listener events.
     */
    private Set<IContributionId> hidden = new HashSet<IContributionId>();
    /**
     * Current selection, replaced as a whole by setSelectedContributionIds; callers only get
     * read-only views of it.
     */
    private Set<IContributionId> selected = new HashSet<IContributionId>();
    /**
     * Listeners are notified in the order they were registered; the same listener can be
     * registered twice and is then called twice.
     */
    private List<IActivityListener> listeners = new ArrayList<IActivityListener>();
    
    /**
     * Latest contribution per id; a later contribution with the same id replaces the stored one
     * unless addContribution treats it as a duplicate.
     */
    private Map<IContributionId, IContribution> currentContributions = new HashMap<IContributionId, IContribution>();
    /**
     * Students and teacher who have responded; a working contribution without a valid value
     * removes its participant again.
     */
    private Set<IParticipant> allParticipantsWhoResponded = new HashSet<IParticipant>();
    /**
     * Non-teacher participants whose latest working contribution is valid; a final contribution
     * moves them out of this set.
     */
    private Set<IParticipant> studentsWhoRespondedWorking = new HashSet<IParticipant>();
    /**
     * Non-teacher participants who have sent a non-working contribution; only clear() removes
     * anyone from this set.
     */
    private Set<IParticipant> studentsWithFinalResponse = new HashSet<IParticipant>();
    
    private boolean isActiveQP;
    
    /**
     * Source of the item, answer and student-response models; getItemModel and getParticipants are
     * the only readers that check it for null.
     */
    private AssessmentAnalysisModel aam;
    private final ItemId itemId;
    
    private IMathRenderer mathRenderer = null;
    private boolean monitoringMode = false;

    private boolean isQP = false;
    
    // Execution context shared by the editors created by this model
    long executionContextNormalMode = -1;		
    /**
     * Cached graph background, drawn again when it is null or the window settings differ from the
     * ones it was drawn with.
     */
    private BufferedImage bufferedImage = null;
    /**
     * Settings of the cached image; haveWindowSettingsChanged overwrites this field each time it
     * reports a change.
     */
    private IWindowSettings bufferedImageWindowSettings = null;

    /**
     * Created stopped in the constructor, started and stopped by setMonitoring, and set to null by
     * clear().
     */
    private Timer sendContributionsTimer;
    /**
     * Latest unsent response per participant. A second queueResponse for the same student before a
     * flush replaces the first, so only the newer one is delivered. Its monitor also guards
     * queuedResponseStatus.
     */
    private Map<Participant, String> queuedResponses = new HashMap<Participant, String>();
    /**
     * Correct-click flag per participant, kept in step with queuedResponses under the same lock.
     */
    private Map<Participant, Boolean> queuedResponseStatus = new HashMap<Participant, Boolean>();
    /**
     * Validity of the whole response in the most recent addResponse call; while monitoring,
     * addContribution uses it in place of the contribution's own validity.
     */
    boolean studentSubmitedValidResponses = false;

    private ActionListener sendContributionsAction;
    
    /**
     * One entry per contribution string of the response format. Its size also sets the first index
     * used for teacher contributions.
     */
    private List<String> contributionFormats = new ArrayList<String>();
    /**
     * While this is null, addResponse ignores every response.
     */
    private String responseFormat;

    /**
     * Native context for graph calls; at zero or below, the current context is left unchanged.
     */
    private long executionContext;
    
    public ActivityGuidModel(ItemId itemId) {
        this.itemId = itemId;
        this.queuedResponses = new HashMap<Participant, String>();
        this.queuedResponseStatus = new HashMap<Participant, Boolean>();
        // The timer is built here but only runs once setMonitoring(true) is called.
        initTimer();
    }

    private void initTimer() {
        this.sendContributionsAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Skips posting a flush to the event queue on ticks when nothing is waiting.
                if (!queuedResponses.isEmpty()) {
                    timerCallback();
                }
            }
        };
        
        // A javax.swing.Timer repeats by default, so once started it ticks every
        // SEND_CONTRIBUTIONS_DELAY ms until it is stopped.
        this.sendContributionsTimer = new Timer(SEND_CONTRIBUTIONS_DELAY,
                sendContributionsAction);
    }

    public void setIsActiveQP(boolean isActiveQP){
    	this.isActiveQP = isActiveQP;
    }
    
    public boolean isActiveQP(){
    	return this.isActiveQP;
    }
    
    
    /**
     * Can be called from any thread. Both maps are written under one lock so flushResponses never
     * sees a response without its status. For example, two calls for one student within 250 ms
     * deliver only the second.
     */
    public void queueResponse(Participant student, String response,
            boolean correctClick) {
        synchronized (queuedResponses) {
            queuedResponses.put(student, response);
            queuedResponseStatus.put(student, correctClick);
        }
    }

    private void flushResponses() {
        synchronized (queuedResponses) {
            // addResponse runs with the lock held, so queueResponse callers wait until the whole
            // batch is handed on. Because this runs on the event thread, addResponse adds each
            // contribution directly.
            for (Participant p : queuedResponses.keySet()) {
                addResponse(p, queuedResponses.get(p),
                        queuedResponseStatus.get(p));
            }
            // Only the response map is cleared; a leftover status entry is overwritten the next
            // time that student is queued.
            queuedResponses.clear();
        }
    }

    private void timerCallback() {
        // Defers the flush to a later event on the event dispatch thread, after the events already
        // queued.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                flushResponses();
            }
        });
    }

    /**
	 * We should only ever need to create one of these, since we're always using
	 * mode 0
	 */
    private long getExecutionContextNormalMode() {
        // Creates one mode-0 ExecutionContext on first use and caches its id; -1 means none has
        // been created yet, and every editor made later shares the cached id.
        if (executionContextNormalMode == -1) {
            ExecutionContext ec = new ExecutionContext(0);
            executionContextNormalMode = ec.getId();
        }
        return executionContextNormalMode;
    }

    public void setAssessmentAnalysisModel(AssessmentAnalysisModel aam) {
        this.aam = aam;
    }

    public void setMathRenderer(IMathRenderer mathRenderer) {
        this.mathRenderer = mathRenderer;
    }

    public AssessmentAnalysisModel getActivityAssessmentModel() {
        return aam;
    }

    public String getGuid() {
    	
        // The question UUID in string form serves as this model's guid.
        return itemId.getQuestionUUID().toString();
    }

    /**
     * @return the ItemId backing this model
     */
    public ItemId getItemId() {
        return itemId;
    }

    @Override
    public List<String> getContributionFormats() {
        // Returns the field itself, not a copy; setResponseFormat builds a new list, so a list
        // fetched earlier keeps the old formats.
        return this.contributionFormats;
    }

    // Public methods
    
    // Listener related methods
    
    private void logListenerException(Exception e) {
        LOGGER.log(Level.SEVERE, "Listener threw an exception.  Continuing with next listener.", e);
    }
    
    /**
     * Each listener gets its own try block, so an exception is logged and the remaining listeners
     * are still notified.
     */
    private void fireContributionReceived(IContribution contribution) {
        for (IActivityListener listener : listeners) {
            try {
                listener.contributionReceived(contribution);
            } catch(Exception e) {
                logListenerException(e);
            }
        }
    }
    
    private void fireContributionRemoved(IContribution contribution) {
        for (IActivityListener listener : listeners) {
            try {
                listener.contributionRemoved(contribution);
            } catch (Exception e) {
                logListenerException(e);
            }
        }
    }
    
    /**
     * Splits a student's response into contribution strings and adds one Contribution per part,
     * with the part's position as its index; a three-part response gives indexes 0, 1 and 2. The
     * model must be monitoring and have a response format, or nothing happens. When an activity
     * type converter matches a part, its simplified form is stored instead of the raw text.
     */
    public void addResponse(final Participant student, final String response,
            final boolean correctClick) {
        if (isMonitoring() && responseFormat != null) {
            final String[] responses = AssessmentUtilities
                    .splitResponseIntoContributionStrings(response);
            // Validity is judged once for the whole response and then shared by every part through
            // the field that addContribution reads.
            this.studentSubmitedValidResponses = hasValidResponses(responses);
            int index = 0;
            for (String _contributionString : responses) {
                final String contributionString;
                IActivityTypeConverter converter = NspireJDK.getActivityTypeConverterForContribution(_contributionString);
                if(converter!=null){
                    contributionString = converter.getSimplifiedContribution(_contributionString);
                }else{
                    contributionString = _contributionString;
                }
                final Contribution contribution = new Contribution(student,
                        index, contributionString, correctClick);
                Runnable addContributionRunnable = new Runnable() {
                    
                    @Override
                    public void run() {
                        addContribution(contribution);
                    }
                    
                };
                
                // Contributions are added on the event thread, directly when already there and
                // otherwise through invokeLater, so currentContributions and the listeners are
                // touched from that thread.
                if(SwingUtilities.isEventDispatchThread()){
                    addContributionRunnable.run();
                }
                else{
                    SwingUtilities.invokeLater(addContributionRunnable);
                }
                index++;
            }
        }
    }
    
    
    /**
     * Skips show-your-work parts, which start with promptequation, promptexpression or steps; the
     * first other part decides, true when it is not a null contribution. If every part is
     * show-your-work, or the array is empty, the result is false. For example, a show-your-work
     * step followed by a non-null answer gives true.
     */
    public boolean hasValidResponses(String[] responses){
        boolean hasValidResponse = false;
        for (String response : responses) {
            if(response.startsWith("promptequation") || response.startsWith("promptexpression")
                    || response.startsWith("steps")){
                continue;
            }
            // The first response that isn't a show-your-work step decides
            hasValidResponse = !(NspireJDK.isNullContribution(response));
            break;
        }
        return hasValidResponse;
    }
    
    /**
     * Stores a contribution and notifies listeners unless the same id already holds an equal value
     * with the same working status; such a duplicate is dropped silently, with no set update and
     * no event. A different value or status under the same id replaces the stored contribution.
     */
    public void addContribution(IContribution contribution) {
        IContributionId id = contribution.getId();
        IContribution existingContribution = currentContributions.get(id);

        // Outside monitoring, a contribution is valid when its own value is not a null
        // contribution.
        boolean hasValidContrib = !NspireJDK.isNullContribution(contribution.getValue());
        if (isMonitoring()) {
            // Use the validity computed for the whole response
            hasValidContrib = studentSubmitedValidResponses;
        }

        // Check for duplicates:
        if (existingContribution != null
                && existingContribution.getValue().equals(
                        contribution.getValue())
                && (existingContribution.getWorkingStatus() == contribution
                        .getWorkingStatus())) {
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.fine("Duplicate contribution skipped: " + contribution);
            }
            return;
        }
        if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.fine("Contribution Received: " + contribution);
        }
        // Stored before the responded sets and listeners are updated, so listeners already see the
        // new contribution through getContributions.
        currentContributions.put(id, contribution);
        addParticipantToRespondedSet(contribution, hasValidContrib);

        fireContributionReceived(contribution);
    }

    /**
     * Updates the three responded sets from one contribution. Show-your-work parts are ignored.
     * For example, a student's working contribution with no value removes the student from
     * allParticipantsWhoResponded and studentsWhoRespondedWorking. A later final contribution adds
     * the student to allParticipantsWhoResponded and studentsWithFinalResponse. For the teacher,
     * only allParticipantsWhoResponded changes.
     */
    public void addParticipantToRespondedSet(IContribution contribution,
            boolean hasValidContrib) {
        IParticipant participant = contribution.getParticipant();

        if (isShowYourWorkContribution(contribution)) {
            // ignore SYW type contributions (prompts, steps, etc)
            return;
        }

        // allParticipantsWhoResponded tracks whether anyone responded
        if (!hasValidContrib && contribution.getWorkingStatus()) {
            // Only a working contribution without a valid value withdraws the participant; any
            // final or valid contribution adds them.
            allParticipantsWhoResponded.remove(participant);
        } else {
            allParticipantsWhoResponded.add(participant);
        }

        // studentsWhoRespondedWorking tracks students who are
        // currently working; studentsWithFinalResponse those who are done.
        if (!participant.isTeacher()) {
            // A final contribution, valid or not, always counts as a final response and ends the
            // working state.
            if (contribution.getWorkingStatus()) {
                if (hasValidContrib) {
                    studentsWhoRespondedWorking.add(participant);
                } else {
                    studentsWhoRespondedWorking.remove(participant);
                }
            } else {
                studentsWhoRespondedWorking.remove(participant);
                studentsWithFinalResponse.add(participant);
            }
        }
    }

    /**
     * Uses the same three prefixes that hasValidResponses skips.
     */
    private boolean isShowYourWorkContribution(IContribution contribution) {
        if (contribution.getValue().startsWith(
                "promptequation")
                || contribution.getValue().startsWith(
                        "promptexpression")
                || contribution.getValue()
                        .startsWith("steps")) {
            return true;
        }
        return false;
    }
    
    @Override
    public void addActivityListener(IActivityListener listener) {
        // Null listeners are ignored.
        if (listener != null) {
            listeners.add(listener);
        }
    }
    
    @Override
    public void removeActivityListener(IActivityListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
    
    public List<IActivityListener> getActivityListeners() {
        // Read-only view of the live list, so later registrations show through it.
        return Collections.unmodifiableList(listeners);
    }
    
    @Override
    public Set<IContribution> getContributions() {
        // Snapshot of the stored contributions; later changes to the model do not alter the
        // returned set.
        return new HashSet<IContribution>(currentContributions.values());
    }
    
    public Set<IContribution> getContributions(IContributionFilter filter) {
        Set<IContribution> results = new HashSet<IContribution>();
        // The filter receives a list copy of the values, and its result is deduplicated into a new
        // set.
        results.addAll(filter.filterContributions(new ArrayList<IContribution>(currentContributions.values())));
        return results;
    }
    
    private void fireSelectedContributionsChanged() {
        for (IActivityListener listener : listeners) {
            try {
                // Listeners receive the live selected set itself, so they see later changes to it.
                listener.selectedContributionsChanged(selected);
            } catch (Exception e) {
                logListenerException(e);
            }
        }
    }
    
    /**
     * Replaces the selection and fires one event. A null set is rejected with
     * IllegalArgumentException. A set equal to the current selection changes nothing and fires no
     * event.
     */
    @Override
    public void setSelectedContributionIds(Set<IContributionId> contributions) {
        // If passed in set is null, throw IllegalArgException
        if (contributions == null) {
            throw new IllegalArgumentException("contributions cannot be null");
        }
        
        // If there will be no changes, no-op
        if (contributions.containsAll(selected) && selected.containsAll(contributions)) {
            return;
        }
        
        // Clear out the selected set
        selected.clear();
        
        // Add all the "contributions" to the selected set
        selected.addAll(contributions);
        
        // Notify listeners of change in selections
        fireSelectedContributionsChanged();
    }
    
    @Override
    public Set<IContributionId> getSelectedContributionIds() {
        // Read-only view that reflects later selection changes.
        return Collections.unmodifiableSet(selected);
    }
    
    public void fireContributionIdHidden(IContributionId contributionId) {
        for (IActivityListener listener : listeners) {
            try {
                listener.contributionIdHidden(contributionId);
            } catch (Exception e) {
                logListenerException(e);
            }
        }
    }
    
    public void fireContributionIdShown(IContributionId contributionId) {
        for (IActivityListener listener : listeners) {
            try {
                listener.contributionIdShown(contributionId);
            } catch (Exception e) {
                logListenerException(e);
            }
        }
    }
    
    public void fireCorrectnessChanged() {
        for (IActivityListener listener : listeners) {
            try {
                listener.correctnessChanged();
            } catch (Exception e) {
                logListenerException(e);
            }
        }
    }
    
    @Override
    public Set<IContributionId> getHiddenContributionIds() {
        return Collections.unmodifiableSet(hidden);
    }
    
    @Override
    public void hideContributionId(IContributionId contributionId) {
        // A hidden id is always deselected afterwards. A null id is neither added nor announced
        // but still goes through deselection. Each non-null call fires an event even if the id was
        // already hidden.
        if (contributionId != null) {
            hidden.add(contributionId);
            fireContributionIdHidden(contributionId);
        }
        // Deselection fires selectedContributionsChanged only when the id was actually selected.
        Set<IContributionId> contributionIdsToDeselect = new HashSet<IContributionId>();
        contributionIdsToDeselect.add(contributionId);
        deselectContributionIds(contributionIdsToDeselect);
    }

    @Override
    public void showContributionId(IContributionId contributionId) {
        // Showing an id also removes it from the selection, the same as hiding it does.
        if (contributionId != null) {
            hidden.remove(contributionId);
            fireContributionIdShown(contributionId);
        }
        Set<IContributionId> contributionIdsToDeselect = new HashSet<IContributionId>();
        contributionIdsToDeselect.add(contributionId);
        deselectContributionIds(contributionIdsToDeselect);
    }
    
    /**
     * Gets the answer model that is associated with the 
     * specified Contribution ID.
     * 
     * @param contributionId the contribution ID
     * @return the associated answer model
     */
    private AnswerModel getAnswerModel(IContributionId contributionId) {
        // Follows participant, then that participant's StudentItemResponseModel, then
        // answerIds[index], then the AnswerModel. If any step is missing the result is null: a
        // missing response model, missing answer ids or an index past the end is logged, while a
        // null entry is not. For example, index 2 with two answer ids logs a warning and returns
        // null. The id's participant must be a Participant, or the cast throws.
        Participant participant = (Participant) contributionId.getParticipant();
        AnswerModel answerModel = null;
        StudentItemResponseModel sirm = aam.getStudentResponses(itemId).get(participant);
        if (sirm == null) {
            LOGGER.log(Level.WARNING, "sirm is null");
        } else {
            int answerIndex = contributionId.getIndex();
            AnswerId[] answerIds = sirm.getAnswerIds(); 
            if (answerIds == null) {
                LOGGER.log(Level.WARNING, "answerIds is null");

            } else if (answerIndex >= answerIds.length) {
                LOGGER.log(Level.WARNING, "Attempting to getAnswerModel but answerIndex["
                        + answerIndex
                        + "]>=answerIds.length["
                        + answerIds.length + "]");

            } else if (answerIds[answerIndex] != null) {
                answerModel = aam.getAnswerModel(answerIds[answerIndex]);

            }
        }
        
        return answerModel;
    }
    
    /**
     * Utility function that gets the answer models corresponding to a given contribution ID
     * that is used for multiple-choice multi-answer questions. In these
     * questions, the corresponding StudentItemResponse is split up into a list of answers
     * although it is still basically associated with one contribution ID. This function finds
     * the appropriate answers models and returns them.
     * 
     * @param contributionId the contributionId associated with this answer
     * @return the list of AnswerModels corresponding to the contributionId passed in
     */
    private AnswerModel[] getAnswerModelsForMultipleChoiceMulti(IContributionId contributionId) {
        Participant participant = (Participant) contributionId.getParticipant();
        AnswerModel[] answerModel = {};
        StudentItemResponseModel sirm = aam.getStudentResponses(itemId).get(participant);
        
        int answerIndexMultiple = 0;
        // Only index 1 is shifted: its answers start at answerIds[2], and every other index starts
        // at answerIds[0].
        if (contributionId.getIndex() == 1) {
            answerIndexMultiple = (contributionId.getIndex() + 1);
        }
        
        // A contribution that is not stored yields an empty array, so callers loop zero times.
        IContribution contribution = currentContributions.get(contributionId);
        if (contribution != null) {
            int numAids = numAnswerIdsForContribution(contribution);
            answerModel = new AnswerModel[numAids];
            for (int i = 0; i < answerModel.length; i++) {
                // For example, a contribution at index 1 that picked three choices reads
                // answerIds[2] to answerIds[4]; null ids leave null slots in the result.
                AnswerId aid = sirm.getAnswerIds()[i + answerIndexMultiple];        
                if (aid != null) {
                    answerModel[i] = aam.getAnswerModel(aid);
                }
            }
        }
        return answerModel;
    }
    
    /**
     * Counts how many answer ids a contribution uses: for the two multiple-choice-multi kinds, the
     * number of indices in its response text, for example 2 for a response naming choices 1 and 3;
     * for every other kind, 1; for a null contribution, 0.
     */
    private int numAnswerIdsForContribution(IContribution contribution) {
        if (contribution == null) {
            return 0;
        }
        ItemModel itemModel = aam.getItemModel(itemId);
        if (itemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_MULTI ||
                itemModel.getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCMR)
        {
            return TNSStudentFileReader.getIndexArray(TNSStudentFileReader.getResponseTextFromString(contribution.getValue())).length;
        }
        return 1;
    }

    /**
     * Marks the answers behind the given contributions as correct, spreads the mark to matching
     * answers where the item allows, raises a zero maximum score to 1, fires correctnessChanged
     * and deselects the ids. Nothing happens when canAddCorrect refuses. When an AnswerModel is
     * missing, the method returns at once with no event and no deselection.
     */
    @Override
    public void addCorrect(Set<IContributionId> contributionIds) {
        if (!canAddCorrect(contributionIds)) {
            return;
        }

        // If item type is MC single, then set all correctness for current
        // item to false.
        ItemModel itemModel = aam.getItemModel(itemId);
        // Single-answer kinds first reset every answer to incorrect, so the chosen value ends up
        // as the only correct answer.
        if (itemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE
                || itemModel.getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCSR) {
            AnswerModel[] ams = aam.getAnswerModels(itemId);
            for (AnswerModel am : ams) {
                if (am == null) {
                    LOGGER.severe("addCorrect() failed to find AnswerModel for this contribution");
                    return;
                }
                am.setCorrect(false);
            }
        }

        // Two cases for item type multi and single:
        if (itemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_MULTI
                || itemModel.getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCMR) {
            // Multi-answer kinds mark every answer a contribution selected; their manual-incorrect
            // flag is not touched.
            for (IContributionId contributionId : contributionIds) {
                AnswerModel[] answerModels = getAnswerModelsForMultipleChoiceMulti(contributionId);
                for (AnswerModel answerModel : answerModels) {
                    if (answerModel == null) {
                        LOGGER.severe("addCorrect() failed to find AnswerModel for this contribution");
                        return;
                    }
                    answerModel.setCorrect(true);
                }
            }

        } else {
            // Mark all corresponding AnswerModel as correct.
            for (IContributionId contributionId : contributionIds) {
                // Clearing the manual-incorrect flag lets updateEquivalentAnswers consider this
                // answer again.
                AnswerModel answerModel = getAnswerModel(contributionId);
                if (answerModel != null) {
                    answerModel.setManuallyMarkedAsIncorrect(false);
                    answerModel.setCorrect(true);

                    // updateTextuallySimilarAnswers only acts on open-response and label-on-image
                    // items, whatever isIgnoreCase says.
                    if (itemModel.isIgnoreCase()) {
                        updateTextuallySimilarAnswers(contributionId);
                    }
                    // Equivalence only acts on equation, expression and coordinate items, and it
                    // only ever marks answers correct.
                    if (itemModel.isGradeByEquivalence()) {
                        updateEquivalentAnswers(contributionId);
                    }

                } else {
                    LOGGER.severe("addCorrect() failed to find AnswerModel for this contribution");
                    return;
                }
            }
        }

        // for all item types - if we've now got one or more marked as
        // correct and the max score is 0, set it to 1
        if (itemModel.getMaximumItemScore() == 0.0) {
            itemModel.setMaximumItemScore(1.0);
        }

        // Listeners hear about the correctness change before the selection change that deselection
        // fires.
        fireCorrectnessChanged();
        deselectContributionIds(contributionIds);
    }

    /**
     * setSelectedContributionIds fires only if removing these ids changed the selection.
     */
    private void deselectContributionIds(Set<IContributionId> contributionIds) {
        Set<IContributionId> selections = new HashSet<IContributionId>(
                getSelectedContributionIds());
        selections.removeAll(contributionIds);
        setSelectedContributionIds(selections);
    }

    /**
     * Decides whether the given contributions may be marked correct. Refused when a teacher
     * contribution does not support correctness, when none still has an incorrect answer, or for
     * list-response items. Multi-selection on single-answer items also needs equal values. An
     * empty set gives false, since nothing is left unmarked. For example, two single-choice
     * contributions choice(2) and choice(3) give false.
     */
    @Override
    public boolean canAddCorrect(Set<IContributionId> contributionIds) {
        // Check to see if any option to the current selection is marked
        // as not scorable. If so, return false.
        for (IContributionId id : contributionIds) {
            // Contributions that are not stored, or not teacher contributions, pass this check.
            IContribution contrib = currentContributions.get(id);
            if (contrib != null && contrib instanceof ITeacherContribution) {
                if (!((ITeacherContribution) contrib).getSupportsCorrectness()) {
                    return false;
                }
            }
        }

        // If all selected contributions are already marked as correct, we
        // can't do it.
        // If any selected contribution is not marked as correct, we
        // can do it.
        boolean hasAtleastOneUnmarked = false;
        
        // Multi-answer kinds count as unmarked when any of their answers is incorrect; other kinds
        // when isCorrect is false.
        ItemModel itemModel = aam.getItemModel(itemId);
        for (IContributionId contributionId : contributionIds) {
            if (itemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_MULTI
                    || itemModel.getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCMR) {
                if (containAnyIncorrect(contributionId)) {
                    hasAtleastOneUnmarked = true;
                }
            } else {
                if (!isCorrect(contributionId)) {
                    hasAtleastOneUnmarked = true;
                }
            }
        }
        if (!hasAtleastOneUnmarked) {
            return false;
        }
        
        if (itemModel.getItemType() == ItemModel.ItemType.LIST_RESPONSE) {
            return false;
        }

        if (itemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE
                || itemModel.getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCSR) {

            // Several selections are only allowed when they all have the
            // same value.
            if (contributionIds.size() == 1) {
                // A single selection needs no value comparison.
                return true;
            }

            IContribution firstContribution = null;

            // Every selected value is compared with the first one the set's iterator yields; one
            // mismatch refuses the whole set.
            for (IContributionId contributionId : contributionIds) {
                if (firstContribution == null) {
                    firstContribution = currentContributions.get(contributionId);
                } else {
                    IContribution contribution = currentContributions.get(contributionId);
                    if (!firstContribution.getValue().equals(contribution.getValue())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Mirror of addCorrect, with the same early returns on a refused set or a missing AnswerModel;
     * correctness is cleared instead of set.
     */
    @Override
    public void removeCorrect(Set<IContributionId> contributionIds) {
        if (!canRemoveCorrect(contributionIds)) {
            return;
        }
        
        ItemModel itemModel = aam.getItemModel(itemId);
        if (itemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_MULTI
                || itemModel.getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCMR) {
            for (IContributionId contributionId : contributionIds) {
                AnswerModel[] answerModels = getAnswerModelsForMultipleChoiceMulti(contributionId);
                for (AnswerModel answerModel : answerModels) {
                    if (answerModel == null) {
                        LOGGER.severe("removeCorrect() failed to find AnswerModel for this contribution");
                        return;
                    }
                    answerModel.setCorrect(false);
                }
            }
        } else {
            for (IContributionId contributionId : contributionIds) {
                AnswerModel answerModel = getAnswerModel(contributionId);
                if (answerModel != null) {
                    // The manual-incorrect mark makes updateEquivalentAnswers skip this answer
                    // when a later addCorrect spreads correctness.
                    answerModel.setCorrect(false);
                    answerModel.setManuallyMarkedAsIncorrect(true);
                    // For open-response and label-on-image items, the cleared mark is copied to
                    // answers whose text matches ignoring case.
                    if (itemModel.getItemType() == ItemModel.ItemType.OPEN_RESPONSE
                            || itemModel.getItemType() == ItemModel.ItemType.LABEL_ON_IMAGE) {
                        updateTextuallySimilarAnswers(contributionId);
                    }
                } else {
                    LOGGER.severe("removeCorrect() failed to find AnswerModel for this contribution");
                    return;
                }
            }
        }
        
        fireCorrectnessChanged();
        deselectContributionIds(contributionIds);
    }
    
    /**
     * Allowed when at least one given contribution is fully correct (single kinds) or has any
     * correct answer (multi kinds), and never for list-response items; an empty set gives false.
     */
    @Override
    public boolean canRemoveCorrect(Set<IContributionId> contributionIds) {
        boolean enable = true;

        boolean hasAtleastOneCorrect = false;
        ItemModel itemModel = aam.getItemModel(itemId);
        for (IContributionId contributionId : contributionIds) {
            if (itemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_MULTI
                    || itemModel.getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCMR) {
                if (containAnyCorrect(contributionId)) {
                    hasAtleastOneCorrect = true;
                }
            } else {
                if (isCorrect(contributionId)) {
                    hasAtleastOneCorrect = true;
                }
            }
        }
        if (!hasAtleastOneCorrect) {
            enable = false;
        }

        if (itemModel.getItemType() == ItemModel.ItemType.LIST_RESPONSE) {
            enable = false;
        }

        return enable;
    }
    
    /**
     * Copies this answer's correctness to every stored contribution whose value equals this one
     * ignoring case, including itself. For example, marking "Paris" correct also marks "paris" and
     * "PARIS". Only the correct flag is copied; the manual-incorrect flag stays as it was.
     */
    private void updateTextuallySimilarAnswers(IContributionId contributionId) {
        ItemModel itemModel = aam.getItemModel(itemId);
        if (itemModel.getItemType() == ItemModel.ItemType.OPEN_RESPONSE
                || itemModel.getItemType() == ItemModel.ItemType.LABEL_ON_IMAGE) {
            AnswerModel answerModel = getAnswerModel(contributionId);

            String thisContributionValue = currentContributions.get(contributionId).getValue();
            // Iterates over a copy of the stored contributions.
            for (IContribution contribution : new HashSet<IContribution>(currentContributions.values())) {
                AnswerModel otherAnswerModel = getAnswerModel(contribution.getId());
                String otherContributionValue = contribution.getValue();

                if (answerModel != null && otherAnswerModel != null && thisContributionValue != null
                        && thisContributionValue.equalsIgnoreCase(otherContributionValue)) {
                    // Set textually similar answers to the same correctness
                    otherAnswerModel.setCorrect(answerModel.isCorrect());
                }
            }
        }
    }
    
    /**
     * Marks correct every answer whose contribution is equivalent to the given one, never marking
     * anything incorrect. Equation and expression items compare evaluable text through
     * GeneralComparator. Coordinate items compare the contributions through
     * PointEquivalenceComparator. Answers without a model, or marked incorrect by hand, are left
     * alone.
     */
    private void updateEquivalentAnswers(IContributionId contributionId) {
        ItemModel itemModel = aam.getItemModel(itemId);
        Integer compResult = -1;
        
        if (itemModel.getItemType() == ItemModel.ItemType.EQUATION_RESPONSE
                || itemModel.getItemType() == ItemModel.ItemType.EXPRESSION_RESPONSE)
        {
            String contribution = currentContributions.get(contributionId).getValue();
            
            IActivityTypeConverter converter = NspireJDK.getActivityTypeConverterForContribution(contribution);
            
            String contributionText = contribution;
            try {
                // If the chosen contribution cannot be turned into evaluable text, nothing is
                // propagated.
                contributionText = converter.contributionToEvaluableText(null, contribution);
            } catch(IActivityTypeConverter.InvalidContributionException ice){
                LOGGER.info("Invalid Contribution detected in updateEquivalentAnswers()");
                return;
            }
            Set<IContribution> contributionSet = new HashSet<IContribution>(currentContributions.values());
            GeneralComparator gc = new GeneralComparator(this, converter);
            for (IContribution seperateContribution : contributionSet) {
                AnswerModel sAnswerModel = getAnswerModel(seperateContribution.getId());
                // A manual incorrect mark blocks automatic propagation.
                if (sAnswerModel == null || sAnswerModel.isManuallyMarkedAsIncorrect()) {
                    continue;
                }
                String sContribution = seperateContribution.getValue();
                
                String separateContributionText = sContribution;
                try {
                    separateContributionText = converter.contributionToEvaluableText(null, sContribution);
                 } catch(IActivityTypeConverter.InvalidContributionException ice){
                    LOGGER.info("Invalid Contribution skiped in updateEquivalentAnswers()");
                    continue;
                }
                // The comparison treats x as the independent and y as the dependent variable.
                gc.setIVar("x");
                gc.setDVar("y");
                // A result of 0 means the two texts are equivalent.
                compResult = gc.compareStrings(contributionText, separateContributionText);
                if (compResult == 0) {
                    getAnswerModel(seperateContribution.getId()).setCorrect(true);
                }
            }

        } else if (itemModel.getItemType() == ItemModel.ItemType.COORDINATE_RESPONSE) {
            IContribution contribution = currentContributions.get(contributionId);

            Set<IContribution> contrSet = new HashSet<IContribution>(currentContributions.values());
            PointEquivalenceComparator pc = new PointEquivalenceComparator();
            for (IContribution seperateContribution : contrSet) {
                AnswerModel sAnswerModel = getAnswerModel(seperateContribution.getId());
                if (sAnswerModel == null || sAnswerModel.isManuallyMarkedAsIncorrect()) {
                    continue;
                }
                // The comparator receives both contribution objects whole, not their text.
                compResult = pc.compare(contribution, seperateContribution);
                if (compResult == 0) {
                    sAnswerModel.setCorrect(true);
                }
            }
        }
    }
    
    @Override
    public String getItemText() {
        return aam.getItemModel(itemId).getItemText();
    }
    
    /**
     * Unlike most accessors, returns null instead of failing when no analysis model is set.
     */
    public ItemModel getItemModel(){
        ItemModel itemModel = null;
        if(aam !=null){
            itemModel = aam.getItemModel(itemId);
        }
        return itemModel;
    }
	
    /**
     * For multi-answer kinds, true exactly when the contribution holds every correct answer and no
     * others. With answers A to D and B, D correct: {B, D} gives true; {B} gives false because D
     * is missing; {B, C, D} gives false because three answers differ from two correct ones. An
     * empty contribution gives false whenever the item has answers. For other kinds, the answer's
     * own flag is returned, or false when no AnswerModel is found.
     */
    @Override
    public Boolean isCorrect(IContributionId contributionId) {
        ItemModel itemModel = aam.getItemModel(itemId);

        // Different code for multi-choice and single-choice
        if (itemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_MULTI
                || itemModel.getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCMR) {
            // MC Multi: every correct answer must be among this contribution's answers
            AnswerModel[] answerModels = getAnswerModelsForMultipleChoiceMulti(contributionId);
            AnswerModel[] allAnswerModels = aam.getAnswerModels(itemId);
            int correctAnswerCount = 0;

            // An answer found in the contribution, or an incorrect one, jumps to the next outer
            // iteration; a correct answer missing from the contribution ends with false.
            label: for (int i = 0; i < allAnswerModels.length; i++) {
                if (allAnswerModels[i].isCorrect()) {
                    correctAnswerCount++;
                }
                // Answers are matched by reference, not by equals.
                for (int j = 0; j < answerModels.length; j++) {
                    if (!allAnswerModels[i].isCorrect()
                            || allAnswerModels[i] == answerModels[j]) {
                        continue label;
                    }
                }
                return false;
            }
            // Counts only line up when every answer in the contribution is correct; an extra
            // incorrect choice makes the lengths differ.
            if (answerModels.length != correctAnswerCount) {
                return false;
            }
            return true;
        } else {
            // Else is MC Single, NR, etc.
            AnswerModel answerModel = getAnswerModel(contributionId);
            if (answerModel != null) {
                return answerModel.isCorrect();
            } else {
                LOGGER.severe("isCorrect() failed to find AnswerModel for this contribution");
                return false;
            }
        }
		
	}
    
    /**
     * True when any answer behind the contribution is correct; null slots are logged and skipped.
     */
    private Boolean containAnyCorrect(IContributionId contributionId) {
        Boolean containAnyCorrect = false;
        AnswerModel[] answerModel = getAnswerModelsForMultipleChoiceMulti(contributionId);
        for (AnswerModel answer : answerModel) {
            if (answer != null) {
                if (answer.isCorrect()) {
                    containAnyCorrect = true;
                }
            } else {
                LOGGER.severe("containAnyCorrect() failed to find AnswerModel for this contribution");
            }
        }
        return containAnyCorrect;
    }

    /**
     * True when any non-null answer is incorrect; null slots are skipped without logging.
     */
    private Boolean containAnyIncorrect(IContributionId contributionId) {
        Boolean containAnyIncorrect = false;
        AnswerModel[] answerModel = getAnswerModelsForMultipleChoiceMulti(contributionId);
        for (AnswerModel answer : answerModel) {
            if (answer != null) {
                if (!answer.isCorrect()) {
                    containAnyIncorrect = true;
                }
            }
        }
        return containAnyIncorrect;
    }
    
    /**
	 * Index for a new teacher contribution, placed after the response
	 * formats and the existing teacher contributions
	 */
    private int determineIndexForNewTeacherContribution() {
        // For example, a format of two contribution strings and three existing teacher
        // contributions give index 5.
        return getTeacherContributions().size() + getContributionFormats().size();
    }
	
    @Override
    public ITeacherContribution addTeacherContribution(String contribution) {
        return addTeacherContribution(contribution, false, null);
    }

    /**
     * Adds a teacher contribution after the response formats and existing teacher contributions,
     * updates the responded set and fires contributionReceived. Returns the new contribution, or
     * null when a teacher contribution with an equal value already exists; nothing is stored or
     * fired in that case.
     */
    public ITeacherContribution addTeacherContribution(String contribution,
            boolean isWorking, Date timeStamp) {
        // The index is taken before the duplicate check, so a rejected value does not use up an
        // index.
        int index = determineIndexForNewTeacherContribution();
        ITeacherContribution contrib = new TeacherContribution(PersonParticipant
                .getTeacher(), index, contribution, isWorking, timeStamp);

        // Check for duplicates:
        for (IContribution existingContribution : getTeacherContributions()) {
            if (existingContribution.getValue().equals(contribution)) {
                LOGGER.info("Duplicate Teacher contribution skipped: "
                        + contribution);
                return null;
            }
        }

        IContributionId id = contrib.getId();
        LOGGER.info("Contribution Received from the TEACHER: " + contrib);
        currentContributions.put(id, contrib);
        // Validity comes from the value itself, never from studentSubmitedValidResponses.
        addParticipantToRespondedSet(contrib,
                !NspireJDK.isNullContribution(contribution));

        fireContributionReceived(contrib);

        return contrib;
    }
	
    /**
     * Removes the given teacher contributions, then removes and re-adds all remaining ones so
     * their indexes stay consecutive. Their selection and hidden state move to the new ids, and
     * the teacher's answer ids are trimmed to suit the item type. A null or empty set does
     * nothing. If a given contribution is not stored, the method logs and returns right away,
     * skipping the remaining steps.
     */
    public void removeTeacherContributions(
            Set<ITeacherContribution> contributionsToRemove) {
        if (contributionsToRemove == null || contributionsToRemove.isEmpty()) {
            return;
        }

        // If any of these teacher contributions are selected then unselect them.
        Set<IContributionId> currentSelections = new HashSet<IContributionId>(
                getSelectedContributionIds());
        // Selection is cleared for removed contributions first; the remaining selected ids in
        // currentSelections are later handed to reinstatement.
        for (ITeacherContribution tc : contributionsToRemove) {
            if (currentSelections.contains(tc.getId())) {
                currentSelections.remove(tc.getId());
            }
        }
        // Fires only when a removed contribution was selected.
        setSelectedContributionIds(currentSelections);

        // If any of these teacher contributions are hidden then unhide them.
        Set<IContributionId> currentHiddens = new HashSet<IContributionId>(
                getHiddenContributionIds());
        for (ITeacherContribution tc : contributionsToRemove) {
            if (currentHiddens.contains(tc.getId())) {
                currentHiddens.remove(tc.getId());
                // showContributionId fires contributionIdShown and deselects the id.
                showContributionId(tc.getId());
            }
        }

        // Clean up and notify about removing these teacher contributions :
        // 1) remove each teacher contribution from currentContributions,
        // 2) fire the contributionRemoved event
        for (ITeacherContribution contrib : contributionsToRemove) {
            // contributionRemoved is fired once for each removed contribution.
            IContribution removedContrib = currentContributions.remove(contrib.getId());
            if (removedContrib == null) {
                LOGGER.severe("Teacher contribution we are removing does not exist in the currentContributions set.  Value="
                                + contrib.getValue());
                return;
            } else {
                // 2)
                fireContributionRemoved(removedContrib);
            }
        }

        // Get a ref to the remaining teacher contributions (needed by [6])
        // This must occur BEFORE the next step (clean up ALL existing
        // teacher contributions)

        Set<IContribution> teacherContributions = getTeacherContributions();

        // 3) Remove all teacher contributions (and also notify via
        // contributionRemoved event)
        for (IContribution contribution : teacherContributions) {
            // Every remaining teacher contribution is removed too, with an event, and later
            // re-added by reinstateRemovedTeacherContribs.
            IContribution removedContrib = currentContributions.remove(contribution.getId());
            fireContributionRemoved(removedContrib);
        }
 
        // The teacher is taken from whichever removed contribution the set's iterator yields
        // first.
        Participant teacherParticipant = (Participant) contributionsToRemove.iterator().next()
                .getParticipant();
        StudentItemResponseModel sirm = aam.getStudentResponses(itemId).get(
                teacherParticipant);
        if (sirm == null) {
            LOGGER.severe("Teacher contribution we are removing never had an associated "
                            + "StudentItemResponseModel.");
        } else {
            if (sirm.getAnswerIds() == null) {
                LOGGER.severe("Teacher contribution we are removing has associated "
                                + "StudentItemResponseModel that has no answerIds.");
            } else {
                // The teacher's answer ids are replaced by a new array; the old array is not
                // changed.
                AnswerId[] oldAids = sirm.getAnswerIds();
                AnswerId[] newAids = null;

                ItemModel itemModel = aam.getItemModel(itemId);
                // If item type is MC Multi, MC single, point on image MC multi, or point on image MC single, then 
                // truncate the number of answer Ids. Coordinate, equation and list items
                // drop them, all others keep them.
                if (itemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_MULTI
                        || itemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE
                        || itemModel.getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCMR
                        || itemModel.getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCSR){
                    // Truncate array length if MC Multi or Single. Assumes 
                    // normal (1:1) contribs to answerIds.
                    Set<IContribution> contribs = getContributions(new TeacherNormalContributionFilter());
                    // With exactly one normal teacher contribution, only as many old ids are kept
                    // as that contribution uses. For example, a contribution choosing choices 1
                    // and 3 keeps the first two ids; otherwise the array becomes empty.
                    if (contribs.size() == 1) {
                        newAids = new AnswerId[numAnswerIdsForContribution(
                                contribs.iterator().next())];
                        // Bounded by both lengths, so a shorter old array leaves trailing null
                        // slots.
                        for (int i = 0; i < newAids.length && i < oldAids.length; i++) {
                            newAids[i] = oldAids[i];
                        }
                    } else {
                        // Otherwise make aids an empty array.
                        newAids = new AnswerId[0];
                    }
                } else if (itemModel.getItemType() == ItemModel.ItemType.COORDINATE_RESPONSE
                            || itemModel.getItemType() == ItemModel.ItemType.EQUATION_RESPONSE
                            || itemModel.getItemType() == ItemModel.ItemType.LIST_RESPONSE){
                    // There is no need for any our exisitng aids
                    newAids = new AnswerId[0];
                } else {
                    // Otherwise, preserve all the aids
                    newAids = new AnswerId[oldAids.length];
                    // Other item types keep a full copy of their ids.
                    System.arraycopy(oldAids, 0, newAids, 0, oldAids.length);
                }

                // 5) Now we can modify the StudentItemResponseModel's answerIds
                sirm.setAnswerIds(newAids);
            }
        }

        // 6) Restore/reinstate those teacher contributions
        // that are "remaining" (Selection AND Hidden status)
        reinstateRemovedTeacherContribs(teacherContributions, currentSelections,
                currentHiddens);
    }

    @Override
    public void removeTeacherContribution(ITeacherContribution contrib) {
        Set<ITeacherContribution> contribsToRemove = new HashSet<ITeacherContribution>(1);
        contribsToRemove.add(contrib);
        removeTeacherContributions(contribsToRemove);
    }

    /**
     * Re-adds each former teacher contribution by value, so it gets a new index and id. An id that
     * was selected or hidden is swapped for the new one. Hidden state is applied at once through
     * hideContributionId, which also notifies listeners; selection is applied once after the loop.
     * Because every teacher contribution was removed first, indexing restarts at the format count:
     * one format string gives indexes 1, 2 and so on.
     */
    private void reinstateRemovedTeacherContribs(
            Set<IContribution> teacherContributions,
            Set<IContributionId> selectedTeacherContributions,
            Set<IContributionId> hiddenTeacherContributions) {
        boolean anythingWasSelected = false;

        // Restore the "view/selection" status for those teacher
        // contributions that were hidden/shown (i.e. selected)
        for (IContribution teacherContribution : teacherContributions) {
            // Lookup the selection status of the removed teacher
            // contribution's id (i.e. ID not reference compare)
            IContributionId teacherContributionId = teacherContribution.getId();
            // The old id is dropped from the set so that only ids of re-added contributions remain
            // there.
            boolean containsIdThatIsSelected = selectedTeacherContributions
                    .contains(teacherContributionId);
            if (containsIdThatIsSelected) {
                selectedTeacherContributions.remove(teacherContributionId);
            }
            boolean containsIdThatIsHidden = hiddenTeacherContributions
                    .contains(teacherContributionId);
            if (containsIdThatIsHidden) {
                hiddenTeacherContributions.remove(teacherContributionId);
            }

            // A value equal to one already re-added comes back as null and loses its selection and
            // hidden state.
            ITeacherContribution reinstatedContrib = addTeacherContribution(teacherContribution
                    .getValue());
            if (reinstatedContrib != null) {
                if (containsIdThatIsSelected) {
                    // wait until loop is complete then setSelection
                    // to whatever currently selected TC's there were
                    selectedTeacherContributions.add(reinstatedContrib.getId());
                    anythingWasSelected = true;
                }
                if (containsIdThatIsHidden) {
                    // Not just "set" a flag but send the hideContribution
                    // so other classes are notified
                    hiddenTeacherContributions.add(reinstatedContrib.getId());
                    hideContributionId(reinstatedContrib.getId());
                }
            }
        }

        // Without a selected teacher contribution, the selection is left as
        // removeTeacherContributions set it.
        if (anythingWasSelected) {
            setSelectedContributionIds(selectedTeacherContributions);
        }
    }
	
    public Set<IContribution> getTeacherContributions() {
        return getContributions(new TeacherContributionFilter());
    }
	
	/*
	 * Gets the text of each answer option of the item.
	 */
	public List<String> getChoices() {
		
        // One text per answer option, in answer order; empty when the item has no answer models.
        AnswerModel[] answerModels = aam.getAnswerModels(itemId);
        List<String> choiceList = new ArrayList<String>();
		if (answerModels == null) {
			return choiceList;
		}

        for (AnswerModel answerModel : answerModels) {
        	choiceList.add(answerModel.getText());
        }
		return choiceList;
	}
	
	/**
	 * Builds the contribution string for each option of a multiple choice
	 * item, in the format of the current ItemModel's type.
	 * 
	 * @return the contribution strings, empty for other item types
	 */
	public List<String> getChoiceContributions() {
		ItemModel itemModel = aam.getItemModel(itemId);
		AnswerModel[] answerModels = aam.getAnswerModels(itemId);
        List<String> choiceList = new ArrayList<String>();
		if (answerModels == null) {
			return choiceList;
		}
		// Options are numbered from 1. Four options give choice(1) to choice(4) for single-answer
		// kinds and choices({1}) to choices({4}) for multi-answer kinds; other kinds give an empty
		// list.
		int nOptions = answerModels.length;
		
		if ((itemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE) ||
		        (itemModel.getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCSR))
        {			
			for( int i = 1; i <= nOptions; i ++ ) {
                // build the contribution string
                choiceList.add("choice(" + i + ")");
			}
		} else if (itemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_MULTI ||
		            (itemModel.getItemType() == ItemModel.ItemType.POINT_ON_IMAGE_MCMR))
        {
            for (int i = 1; i <= nOptions; i++) {
            // build the contribution string
            choiceList.add("choices({"+ i + "})");
            }
        }
		return choiceList;
	}
	
    public List<String> getCorrectContributionStrings() {
        ItemModel itemModel = aam.getItemModel(itemId);
        AnswerModel[] answerModels = aam.getAnswerModels(itemId);
        return getCorrectContributionStrings(itemModel.getItemType(),
                answerModels);
    }

    /**
     * Builds the contribution strings that count as correct, numbering answers by their position
     * from 1. For answers [wrong, correct, wrong, correct]: single-answer kinds give choice(2) and
     * choice(4); multi-answer kinds give one string, choices({2,4}); other kinds give the texts of
     * the two correct answers.
     */
    protected static List<String> getCorrectContributionStrings(
            ItemModel.ItemType itemType, AnswerModel[] answerModels) {
        List<String> returnContributionStrings = new ArrayList<String>();
        if (answerModels == null) {
            return returnContributionStrings;
        }

        // for choices({2,4,9}) keep track of our state (whether to
        //    add a comma or not)
        int i = 1;  // int
        // Collects the correct positions of a multi-answer item, separated by commas.
        StringBuffer choices = new StringBuffer(32);  // mc multi/point

        for (AnswerModel answerModel : answerModels) {
            if (answerModel != null && answerModel.isCorrect()) {
                if ((itemType == ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE) ||
                        itemType == ItemModel.ItemType.POINT_ON_IMAGE_MCSR)
                {
                    // Add the contribution choice(#)
                	returnContributionStrings.add("choice("+ i +")");
                } else if ((itemType == ItemModel.ItemType.MULTIPLE_CHOICE_MULTI) ||
                        itemType == ItemModel.ItemType.POINT_ON_IMAGE_MCMR)
                {
                    if (choices.length() <= 0) {
                        // set the array of choices
                        choices.append(Integer.toString(i));
                    } else {
                        // since not the first add a comma first
                        choices.append("," + Integer.toString(i));
                    }
                } else {
                    // Use the answer text as the contribution
                	returnContributionStrings.add(answerModel.getText());
                }
            }
            // Counted for every slot, including null or incorrect answers, so numbers match option
            // positions.
            i++;
        }
        // do the add of the array if it was mc multi/point
        if (((itemType == ItemModel.ItemType.MULTIPLE_CHOICE_MULTI) ||
                itemType == ItemModel.ItemType.POINT_ON_IMAGE_MCMR)
                && (choices.length() > 0))
        {
            // Only added when at least one answer is correct, so an item with no correct answers
            // yields an empty list.
            returnContributionStrings.add("choices({" + choices + "})");
        }
        return returnContributionStrings;
    }
	
	// Participants accessors
    @Override
    public Set<IParticipant> getParticipants() {
    	// Empty when no analysis model is set; otherwise a new set built from the model's
    	// participant array.
    	Set<IParticipant> participants = new HashSet<IParticipant>();
        if(aam != null){
            IParticipant[] aamParticipants = aam.getParticipants();
            List<IParticipant> aamParticipantsList = Arrays.asList(aamParticipants);
            participants = new HashSet<IParticipant>(aamParticipantsList);
		}
		return participants;		
	}

    /**
     * Keeps participants whose display id has a user session in the current ClassSession; with no
     * current session the result is empty.
     */
    public Set<IParticipant> getLoggedInParticipants() {
        Set<IParticipant> allParticipants = getParticipants();
        Set<IParticipant> loggedInParticipants = new HashSet<IParticipant>();
        ClassSession cs = ClassSession.getCurrent();
        if (cs != null) {
            for (IParticipant p : allParticipants) {
                if (cs.findUserSessionByUserName(p.getDisplayID()) != null) {
                    loggedInParticipants.add(p);
                }
            }
        }
        return loggedInParticipants;
    }
	// Graph accessors
	   
    private boolean haveWindowSettingsChanged(IWindowSettings windowSettings){
        // Returns false when neither the new nor the stored settings exist.
        if((windowSettings == null) && (bufferedImageWindowSettings == null)){
            return false;
        }
        
        // When exactly one side is null, the settings count as changed and are stored.
        if(((bufferedImageWindowSettings == null) && (windowSettings != null))
            || ((bufferedImageWindowSettings != null) && (windowSettings == null))){
            bufferedImageWindowSettings = windowSettings;
            return true;
        }
        
        // Compares size, ranges, scales and axis labels field by field; doubles use ==, and labels
        // must be non-null for equals.
        if((windowSettings.getWidth() == bufferedImageWindowSettings.getWidth())
                && (windowSettings.getHeight() == bufferedImageWindowSettings.getHeight())
                && (windowSettings.getXMin() == bufferedImageWindowSettings.getXMin())
                && (windowSettings.getXMax() == bufferedImageWindowSettings.getXMax())
                && (windowSettings.getXScale()== bufferedImageWindowSettings.getXScale())
                && (windowSettings.getXLabel().equals(bufferedImageWindowSettings.getXLabel())) 
                && (windowSettings.getYMin() == bufferedImageWindowSettings.getYMin())
                && (windowSettings.getYMax() == bufferedImageWindowSettings.getYMax())
                && (windowSettings.getYScale() == bufferedImageWindowSettings.getYScale())
                && (windowSettings.getYLabel().equals(bufferedImageWindowSettings.getYLabel()))) {
            return false;
        }
        
        // Storing the new settings means a second call with the same settings returns false.
        bufferedImageWindowSettings = windowSettings;
        return true;
        
    }

    /**
     * Returns the cached background or draws a new one. Because the || short-circuits, the
     * settings comparison, and its update of the stored settings, only happens once an image
     * exists. A zero width or height returns null and leaves the cache as it was.
     */
    @Override
    public Image getGraphBackgroundImage(IWindowSettings windowSettings) {
	    
		//if the bufferedImage is null or the settings changed, regenerate
        if ((bufferedImage == null) || (haveWindowSettingsChanged(windowSettings))) {
            // Saved before anything else so the finally block can switch back to it.
            long oldContext = ApplWrapper.getCurrentExecutionContextN();
            int width = windowSettings.getWidth();
            int height = windowSettings.getHeight();
            if ((width == 0) || (height == 0)) {
                return null;
            }

            try {
                // The new image replaces the cache before it is drawn into.
                bufferedImage = new BufferedImage(width, height,
						BufferedImage.TYPE_INT_RGB);

				// The model's own context is only used when it is positive; otherwise drawing uses
				// the current context.
				if (executionContext > 0) {
					ApplWrapper.setCurrentExecutionContextN(executionContext);
				}
				GrContext grc = new GrContext(0);
                Graphics2D g2d = bufferedImage.createGraphics();
                grc.setGraphics(g2d);

                double scale = 1.0;
                g2d.scale(scale, scale);
				/*
				 * Rendering hints for the graphics (fractional metrics,
				 * stroke control, anti-aliasing, etc.)
				 */
                g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                        RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                        RenderingHints.VALUE_STROKE_NORMALIZE);
                g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                        RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                        RenderingHints.VALUE_RENDER_QUALITY);
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	    
                // Enter graphics context region
                grc.begin();
                // Change the color to white, then fill the rectangular area
				// with it
                grc.setColorRGB(255, 255, 255);
                // White fill, so areas the native drawing does not paint stay white.
                grc.fillRect(0, 0, width, height);
				// Call the appl wrapper method, which draws the question graph
                LOGGER.finer("===========CALLING getQuestionGraphImageN");
				// The native call draws the question graph into grc; the settings must be a
				// WindowSettings, or the cast throws.
				ApplWrapper.getQuestionGraphImage(itemId.getGUIDforApplWrapper(), grc,
						(WindowSettings) windowSettings);
                LOGGER.finer("===========RETURNING FROM getQuestionGraphImageN");
                grc.end();
                
                g2d.dispose();
				
                // Destroyed after the Java Graphics2D is disposed, releasing the native graphics
                // context made for this drawing.
                grc.DestroyGC(); // explicitly destroy the native graphics context

            } finally {
				// Reset back to the old execution context after rendering the
				// appl background image
                if (executionContext > 0) {
                    // Restored only when it was switched above, even if drawing throws.
                    ApplWrapper.setCurrentExecutionContextN(oldContext);
				}
			}
			
		}
		return bufferedImage;
	}
	
	   /**
	    * Fills a new WindowSettings through a native call, inside the model's execution context
	    * when it is positive, and restores the previous context afterwards.
	    */
	   @Override
	   public IWindowSettings getGraphWindowSettings() {

		   // Make sure that this gets reset back to the old ExecutionContext
           long oldContext = ApplWrapper.getCurrentExecutionContextN();
        WindowSettings windowSettings = new WindowSettings();
           try {
				if (executionContext > 0) {
					ApplWrapper.setCurrentExecutionContextN(executionContext);
				}
				// Calls the appl wrapper method that lets us get the window settings
		   ApplWrapper.getQuestionGraphSettings(itemId.getGUIDforApplWrapper(),
				   windowSettings);
           } finally {
				// Reset back to the old execution context after retrieving the
				// window settings
                if (executionContext > 0) {
                    ApplWrapper.setCurrentExecutionContextN(oldContext);
                }
                
            }
		   return windowSettings;
	}

	/**
	 * Returns the IMathRenderer object associated with this 
	 * IActivityModel.
	 * 
	 * @return      The IMathRenderer object set using setMathRenderer()
	 * @see			com.ti.et.reviewws.model.ActivityGuidModel#setMathRenderer(IMathRenderer)
	 */	
	@Override
	public IMathRenderer getMathRenderer() {
		return mathRenderer;
	}

    /**
     * Each call builds a new format list, so the one returned earlier by getContributionFormats is
     * not changed. A null format leaves the list empty and makes addResponse ignore responses.
     */
    public void setResponseFormat(String format) {
        contributionFormats = new ArrayList<String>();
        this.responseFormat = format;
        if (format != null) {
            String[] contributionStrings = AssessmentUtilities
                    .splitResponseIntoContributionStrings(format);
            for (String contributionString : contributionStrings) {
                contributionFormats.add(contributionString);
            }
        }
    }

    /**
     * Converts a braced list of quoted response formats into the
     * name(args);name(args) contribution format.
     * 
     * @return the converted format, or an empty string if it can't be parsed
     */
    @Deprecated
    protected static String convertResponseFormat(String responseFormat){

        // Converts a braced list into name(args) entries joined by semicolons. For
        // {"point","a",3";","eq",y=2} the list splits at the quote-semicolon-quote-comma separator
        // into "point","a",3 and "eq",y=2. These convert to point("a",3) and eq(y=2), giving
        // point("a",3);eq(y=2).
        Pattern _listPattern = Pattern.compile("\\{(.*)\\}");
        // Group 1 is the contribution name without its quotes; group 2 holds its arguments.
        Pattern _contributionPattern = Pattern.compile("^\\\"(.*?[^\\\\])\\\"\\,?(.*)$");

        String newFormat = "";
        try {
            Matcher _listMatcher = _listPattern.matcher(responseFormat);
            // When the input has no braces, group(1) throws below, and the catch turns that into
            // an empty result.
            _listMatcher.matches();

            /*
             * GROUP 1 is list of response formats (without braces)
             */
            String baseList = _listMatcher.group(1);
            Pattern dscolon = Pattern.compile("\\\"\\;\\\",");
            String[] deprecatedList = dscolon.split(baseList);
            List<String> elements = new ArrayList<String>();
            for (String list : deprecatedList) {
                Matcher _contributionMatcher = _contributionPattern.matcher(list);

                if (!_contributionMatcher.matches()) {
                    throw new RuntimeException(
                            "Couldn't find contribution type in '" + list + "'");
                }

                String contrName = _contributionMatcher.group(1);

                String leftOvers = _contributionMatcher.group(2);
                elements.clear();
                /*
                 * Take the string or expression arguments off the front of
                 * what is left, one at a time
                 */
                while (leftOvers.length() > 0) {

                    // Quoted arguments are tried first, so a comma inside quotes, as in "a,b",
                    // stays part of one argument.
                    Matcher sm = STRING_PATTERN.matcher(leftOvers);
                    if (!sm.matches()) {
                        sm = EXPR_PATTERN.matcher(leftOvers);

                        if (!sm.matches()) {

                            throw new RuntimeException("Couldn't find String or Expr var in '" + leftOvers
                                    + "'");
                        }
                    }

                    // Quoted arguments keep their quotes in the output.
                    elements.add(sm.group(1));
                    leftOvers = sm.group(2);
                }

                StringBuilder tmpBuild = new StringBuilder();

                for (String element : elements) {

                    if (tmpBuild.length() > 0) {
                        /*
                         * This is our separation character(s)
                         */
                        tmpBuild.append(",");
                    }
                    tmpBuild.append(element);
                }

                /*
                 * Append name(args) to the new format, separated by ';'
                 */
                StringBuilder sb = new StringBuilder(newFormat);
                // Entries after the first are separated by a semicolon.
                if (sb.length() > 0) {
                    sb.append(";");
                }
                sb.append(contrName);
                sb.append("(");
                sb.append(tmpBuild.toString());
                sb.append(")");

                newFormat = sb.toString();
            }
        } catch (Exception e) {

			LOGGER.log(Level.SEVERE, "Response didn't match list pattern", e);
            // Any parse failure discards the entries already built and returns an empty string.
            newFormat = "";
        }

        return newFormat;
    }

    public boolean isMonitoring() {
        return monitoringMode;
    }

    /**
     * Monitoring also controls the flush timer, so queued responses are only delivered while it is
     * on. Must not be called after clear(), which sets the timer to null.
     */
    public void setMonitoring(boolean monitor) {
        this.monitoringMode = monitor;
        if (monitoringMode) {
            this.sendContributionsTimer.start();
        } else {
            this.sendContributionsTimer.stop();
        }
    }
    
    /**
     * Counts only students currently working, not everyone who has responded.
     */
    public int getStudentsThatRespond() {
        int responses = 0;
        Set<IParticipant> participantResponses = getStudentsThatRespondedSet();
        responses = (participantResponses == null) ? 0 : participantResponses.size();
        return responses;
    }

    /**
     * Counts students who have sent a final contribution.
     */
    public int getStudentWithFinalResponse() {
        int responses = 0;
        Set<IParticipant> participantResponses = getStudentsWithFinalResponseSet();
        responses = (participantResponses == null) ? 0 : participantResponses.size();
        return responses;
    }
    
    /**
     * Used by the graph methods; a value of zero or less leaves the current native context in
     * place.
     */
    public void setExecutionContext(long executionContext) {
        this.executionContext = executionContext;
    }

	/**
	 * @deprecated use "getMathEditor(JComponent anchor, boolean editable)"
	 *             instead
	 * @param editable
	 * @return
	 */
	@Deprecated
    public INspireEditor getMathEditor(boolean editable) {
        // Passes a null anchor.
        return getMathEditor(null, editable);
    }

	/**
	 * @deprecated use "getRichTextEditor(JComponent anchor, boolean editable)"
	 *             instead
	 * @param editable
	 * @return
	 */
	@Deprecated
    public INspireEditor getRichTextEditor(boolean editable) {
        return getRichTextEditor(null, editable);
	   }
	   
    /**
     * Creates an instance of a math editor.
     * 
     * @param anchor
     * @param editable
     * @return
     */
    public INspireEditor getMathEditor(JComponent anchor, boolean editable) {

        // The second argument passed to NspireEditor is false here and true in getRichTextEditor;
        // each editor gets its own new settings and the shared mode-0 context.
        D2EditorSettings m_p2dSettings = new D2EditorSettings();

        return new NspireEditor(anchor, false, getExecutionContextNormalMode(),
                editable, m_p2dSettings);
    }

    /**
     * Creates an instance of a rich text editor.
     * 
     * @param anchor
     * @param editable
     * @return
     */
    public INspireEditor getRichTextEditor(JComponent anchor, boolean editable) {

        D2EditorSettings m_p2dSettings = new D2EditorSettings();

        return new NspireEditor(anchor, true, getExecutionContextNormalMode(),
                editable, m_p2dSettings);
    }

    /**
     * Creates an instance of a math editor than can determine a point.
     * 
     */
    public IPointEditor getCoordinatePointEditor(JComponent anchor) {

        // Uses the same shared mode-0 context as the other editors.
        D2EditorSettings m_p2dSettings = new D2EditorSettings();

        return new CoordinatePointEditor(anchor,
                getExecutionContextNormalMode(), m_p2dSettings);
    }

    // Toggle related methods
    
    /**
	 * Will return a set of participants who are actively working at the moment
     * 
     * If a student is in the studentsThatRespondedSet and not in the
     * studentsWithFinalResponseSet, the student is currently working.
	 * 
	 * @return the set of students who are currently working on this item
	 */
    @Override
    public Set<IParticipant> getStudentsThatRespondedSet() {
        // Returns the live set, so callers see later updates and their changes affect the model.
        return studentsWhoRespondedWorking;
    }

    /**
     * Will return a set of participants who have provided a final response
     * 
     * If a student is in the studentsWithFinalResponseSet, they have provided a
     * final response.
     * 
     * If the student is in the studentsThatRespondedSet, they have provided a
     * contribution that is currently working.
     * 
     * If the student is not in either set, they have not responded at all
     * 
     * @return the set of students that have provided a final response
     */
    @Override
    public Set<IParticipant> getStudentsWithFinalResponseSet() {
        // Live set; it only grows until clear().
        return studentsWithFinalResponse;
    }

    /**
	 * Will return a set of students and the teachers who have responded at any
	 * point
	 * 
	 * @return the set of students and teachers who have responded in the past
	 */
    @Override
    public Set<IParticipant> getStudentsAndTeacherThatRespondedSet() {
        // Live set, including the teacher.
        return allParticipantsWhoResponded;
    }
    
    /**
     * Sets whether or not the current running application is the QP.
     * 
     * @param isQP a boolean that indicates whether this is the QP
     */
    public void setQP(boolean isQP) {
		this.isQP = isQP;	
	}
		
	/**
	 * Determines whether or not the current running application is the QP.
	 */
	@Override
	public boolean isQP() {
		return isQP;
    }
	
	/**
	 * Gets the first contribution found for the participant
	 * 
	 * @param participant
	 * @return
	 */
	@Override
	public IContribution getParticipantFirstContribution(IParticipant participant) {
		
		// Iteration order of the HashMap decides which of the participant's contributions counts
		// as first.
		for(IContribution contribution: currentContributions.values()) {
			if(contribution.getParticipant().equals(participant)) {
				return contribution; 
			}
		}
		
		return null;
	}

    /**
	 * Hides each of the passed in contribution ids
	 * 
	 * @param hiddenIds
	 */
    public void setHiddenContributionIds(Set<IContributionId> hiddenIds) {
        // Adds to the hidden ids without showing any that are already hidden; each id fires an
        // event and is deselected.
        for (IContributionId id : hiddenIds) {
            hideContributionId(id);
        }
    }

    /**
     * Empties every collection and calls clear() on each stored contribution and id before
     * dropping them. The renderer, buffered settings, timer and action are set to null; the
     * analysis model, item id and response formats stay. After this the model cannot go back into
     * monitoring, since setMonitoring would use the null timer.
     */
    @Override
    public void clear() {
        this.mathRenderer = null;
        this.hidden.clear();
        this.selected.clear();
        this.listeners.clear();
        
        // Values and keys are cleared during iteration, and the map itself is emptied only after
        // the loop ends, so the iteration is not disturbed.
        for (Map.Entry<IContributionId, IContribution> entry : currentContributions.entrySet()) {
            entry.getValue().clear();
            entry.getKey().clear();
        }
        
        this.currentContributions.clear();        
        this.allParticipantsWhoResponded.clear();
        this.studentsWhoRespondedWorking.clear();
        this.studentsWithFinalResponse.clear();
        this.queuedResponses.clear();
        this.queuedResponseStatus.clear();
        
        this.bufferedImageWindowSettings = null;
        // The timer is only set to null here; it is never stopped.
        this.sendContributionsTimer = null;
        this.sendContributionsAction = null;
    }
}
