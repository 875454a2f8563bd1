package com.ti.et.reviewws;

import com.ti.education.nspirejdk.activity.model.IActivityListener;
import com.ti.education.nspirejdk.activity.model.IContribution;
import com.ti.education.nspirejdk.activity.model.IContributionId;
import com.ti.education.nspirejdk.activity.model.ITeacherContribution;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.ItemModel;
import com.ti.et.assessment.ItemModel.ItemType;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.StudentItemResponseModel;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.assessment.tns.TNSStudentFileReader;
import com.ti.et.reviewws.model.ActivityGuidModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Listener that handles adding new contributions to activity mode.
 */
class ActivityListener implements IActivityListener {

	/** The AssessmentAnalysisModel */
	private final AssessmentAnalysisModel aam;
	/** The ActivityGuidModel */
	private final ActivityGuidModel agm;
	/** The ClassRecordEvent */
	private final ClassRecordEvent cre;
	/** The ItemId matching the ActivityGuidModel's item */
	private ItemId itemId = null;
	/** The WS4ModelHolder */
	private final WS4ModelHolder ws4ModelHolder;

	/**
	 * Constructor.
	 * 
	 * @param cre The ClassRecordEvent
	 * @param ws4ModelHolder The WS4ModelHolder
	 * @param agm The ActivityGuidModel
	 */
	ActivityListener(ClassRecordEvent cre, final WS4ModelHolder ws4ModelHolder,
			final ActivityGuidModel agm) {
		this.ws4ModelHolder = ws4ModelHolder;
		this.aam = ws4ModelHolder.aam;
		this.agm = agm;
		this.cre = cre;
		for (ItemId iid : aam.getItemIds()) {
			if (iid.equals(agm.getItemId())) {
				itemId = iid;
				break;
			}
		}

	}

	@Override
	public void contributionIdHidden(IContributionId cId) {}

	@Override
	public void contributionIdShown(IContributionId cId) {}

	@Override
	public void contributionReceived(IContribution c) {
		Participant p = (Participant) c.getParticipant();
		StudentItemResponseModel sirm = (StudentItemResponseModel) aam.getStudentResponses(itemId).get(p);
		ItemModel im = aam.getItemModel(itemId);
		ItemType it = im.getItemType();
		if (sirm == null) {
			// Get or create SIRM
			StudentResultsModel srm = aam.getStudentResultsModel(p);
			// Create it!
			if (srm == null) {
				srm = new StudentResultsModel(p.getId());
				// Disable events while we add this StudentResultsModel
				ws4ModelHolder.analysisModelListener.ignoreEvents(true);

				aam.addStudentResultsModel(srm);

				// Enable events now that this modification is complete.
				ws4ModelHolder.analysisModelListener.ignoreEvents(false);
			} // if
			sirm = srm.getStudentItemResponse(itemId);
		}
		// Figure out what index we are using.
		int index = c.getIndex();
		// Check to see if we have anything stored in this index.
		if (sirm.getAnswerIds() == null) {
			if (c instanceof com.ti.education.nspirejdk.activity.model.ITeacherContribution) {
				sirm.setAnswerIds(new AnswerId[index + 1]);
			} else {
				sirm.setAnswerIds(new AnswerId[agm.getContributionFormats().size()]);
			}
		} else if (it == ItemType.MULTIPLE_CHOICE_MULTI || it == ItemType.POINT_ON_IMAGE_MCMR) {
			// MCMR responses rebuild their answer array below.
		} else if (sirm.getAnswerIds().length <= index) {
			// Get original Array
			AnswerId[] previousArray = sirm.getAnswerIds();
			List<AnswerId> list = new ArrayList<AnswerId>();
			for (AnswerId aid : previousArray) {
				list.add(aid);
			}
			// Create a new array with the proper indexes and populate it with the previous array
			// values.
			AnswerId[] newArr = new AnswerId[index + 1];
			int j = 0;
			for (AnswerId aid : list) {
				newArr[j++] = aid;
			}
			sirm.setAnswerIds(newArr);
		}

		String text = c.getValue(); // Contribution text.
		if (it == ItemType.MULTIPLE_CHOICE_SINGLE || it == ItemType.POINT_ON_IMAGE_MCSR) {
			AnswerId correct =
					TNSStudentFileReader.getMltcResp(aam, itemId,
							TNSStudentFileReader.getResponseTextFromString(text));
			sirm.getAnswerIds()[index] = correct;
			setAdditionalSIRMState(sirm, c);
		} else if (it == ItemType.MULTIPLE_CHOICE_MULTI || it == ItemType.POINT_ON_IMAGE_MCMR) {
			String[] textList = TNSStudentFileReader.getIndexArray(TNSStudentFileReader.getResponseTextFromString(text));
			int oldRespsEnd = 0;
			if(1 == index) {
				oldRespsEnd = sirm.getAnswerIds().length;
			}
			AnswerId[] answerArray = new AnswerId[textList.length + oldRespsEnd];
			for (int k = 0; k < oldRespsEnd; k++) {
				answerArray[k] = sirm.getAnswerIds()[k];
			}
			for (int k = oldRespsEnd; k < (textList.length + oldRespsEnd); k++) {
				answerArray[k] = TNSStudentFileReader.getMltcResp(aam, itemId, textList[k
						- oldRespsEnd]);
			}
			sirm.setAnswerIds(answerArray);
			setAdditionalSIRMState(sirm, c);
		} else {
			boolean ignoreCase = (it == ItemType.OPEN_RESPONSE || it == ItemType.LABEL_ON_IMAGE)
					&& im.isIgnoreCase();
			boolean ansFound = false;
			AnswerId prevAnsId = sirm.getAnswerIds()[index];
			AnswerModel am = aam.findAnswerModel(itemId, text);
			if (am != null) {
				sirm.getAnswerIds()[index] = am.getAnswerId();
				setAdditionalSIRMState(sirm, c);
				ansFound = true;
			} else if (ignoreCase) {
				// Search for the answer in the case insensitive set of answers
				AnswerModel[] ansModels = aam.getAnswerModels(itemId);
				if (ansModels != null) {
					for (AnswerModel possMatch : ansModels) {
						if (possMatch.getText().equalsIgnoreCase(text)) {
							AnswerId aiid = new AnswerId(itemId, UUID.randomUUID());
							am = new AnswerModel(aiid);
							am.setText(text);
							am.setCorrect(possMatch.isCorrect());
							aam.addAnswerModel(am);
							sirm.getAnswerIds()[index] = aiid;
							setAdditionalSIRMState(sirm, c);
							ansFound = true;
							break;
						}
					}
				}
			}
			if (!ansFound) {
				AnswerId aiid = new AnswerId(itemId, UUID.randomUUID());
				am = new AnswerModel(aiid);
				am.setText(text);
				if (im.isNumberExpression()) {
					am.setCorrect(ReviewWSAPI.isInCorrectRange(im, text, ActivityDocumentModel
						.getCurrentActivityDocumentModel().getSettingsModel()
						.getDocSettings(im.getItemId())));
				} else if (im.isGradeByEquivalence()) {
					am.setCorrect(ReviewWSAPI.isEquivalentToPreviousCorrectContribution(im, aam,
						am));
				}
				aam.addAnswerModel(am);
				sirm.getAnswerIds()[index] = aiid;
				setAdditionalSIRMState(sirm, c);
			}
			removeUnnecessaryAnswerModel(prevAnsId);
		}
		if (!(c instanceof ITeacherContribution)) {
			AssessmentAnalysisTool.savePersonParticipantPoints(cre, aam,
					aam.getStudentResultsModel(p), false);
		} else {
			sirm.setTeacherAddedData(true);
		}
	}

	/**
	 * This method removes an AnswerModel that is no longer being referenced by a student, for
	 * example an earlier response that a participant has since replaced. The AnswerModel is kept
	 * when:
	 * <ol>
	 * <li>any student still references it, or
	 * <li>it is marked correct.
	 * </ol>
	 * 
	 * @param prevAnsId AnswerId to remove
	 */
	private void removeUnnecessaryAnswerModel(final AnswerId prevAnsId) {
		if (prevAnsId != null) {
			for (StudentResultsModel srm : (Collection<StudentResultsModel>) (Collection) aam.getStudentResultsModels()) {
				StudentItemResponseModel sirm = srm.getStudentItemResponse(prevAnsId.getItemId());

				if (sirm != null && sirm.getAnswerIds() != null) {
					for (AnswerId a : sirm.getAnswerIds()) {
						if (a != null && a.equals(prevAnsId)) {
							return;
						}
					}
				}

			}
			AnswerModel am = aam.getAnswerModel(prevAnsId);
			if (am != null && !am.isCorrect()) {
				aam.removeAnswerModel(am);
			}
		}
	}

	@Override
	public void contributionRemoved(IContribution c) {
	}

	@Override
	public void resetContributions() {
	}

	@Override
	public void selectedContributionsChanged(Set<IContributionId> contributionIds) {
	}

	@Override
	public void correctnessChanged() {
		AssessmentAnalysisTool.saveCREPoints(cre, aam, false);
	}

	/**
	 * Sets more information for the Student Item Response Model that is not set by default in the
	 * WS4 file reader.
	 * 
	 * @param sirm StudentItemResponseModel that we are setting the values for
	 * @param c Contribution that we are getting the values from
	 */
	private void setAdditionalSIRMState(final StudentItemResponseModel sirm, final IContribution c) {
		sirm.setTimestamp(c.getTimestamp());
		sirm.setWorkingState(c.getWorkingStatus());
	}

}
