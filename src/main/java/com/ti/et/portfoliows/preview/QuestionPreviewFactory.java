/*
 * Chooses and sets up the preview class for one question. It looks up the item id at the given
 * index, reads that item's type, and creates the matching preview. It then calls init on the
 * preview with the model, index, user and panel, so callers receive a ready preview.
 */
package com.ti.et.portfoliows.preview;

import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.ItemModel;

public class QuestionPreviewFactory {

	public static IQuestionPreview getPreviewForQuestion(AssessmentAnalysisModel aam, 
			int questionIndex,
			int userId,
			PortfolioPreviewPanel portfolioPreviewPanel
			) {
		
		// questionIndex must lie within aam.getItemIds(); an index past the end throws
		// ArrayIndexOutOfBoundsException.
		ItemModel.ItemType itemType = aam.getItemModel(aam.getItemIds()[questionIndex]).getItemType();
		IQuestionPreview returnValue = null;
		
		switch(itemType){

		// Single-answer and multiple-answer multiple choice share one preview class, as do the two
		// point-on-image types below.
		case MULTIPLE_CHOICE_SINGLE:{
			returnValue = new MCQuestionPreview();
			
		} break;

		case MULTIPLE_CHOICE_MULTI:{
			returnValue = new MCQuestionPreview();
			
		} break;

		case EQUATION_RESPONSE:{
			returnValue = new EquationQuestionPreview();
			
		} break;

		case COORDINATE_RESPONSE:{
			returnValue = new CoordinateQuestionPreview();
			
		} break;

		case LIST_RESPONSE:{
			returnValue = new ListQuestionPreview();
			
		} break;

		case OPEN_RESPONSE:{
			returnValue = new OpenResponseQuestionPreview();
			
		} break;

		case EXPRESSION_RESPONSE:{
			returnValue = new ExpressionQuestionPreview();
			
		} break;

		case CHEMISTRY_RESPONSE:{
			returnValue = new ChemistryQuestionPreview();
			
		} break;

		case LABEL_ON_IMAGE:{
			returnValue = new ImageQuestionPreview();
			
		} break;

		case POINT_ON_IMAGE_MCSR:{
			returnValue = new PointImageQuestionPreview();
						
		} break;
		
		case POINT_ON_IMAGE_MCMR:{
			returnValue = new PointImageQuestionPreview();
			
		} break;
		
		// Any other item type falls back to DefaultQuestionPreview, so returnValue is never null
		// when init is called.
		default:
			returnValue = new DefaultQuestionPreview();
			break;
		}

		returnValue.init(aam, questionIndex, userId, portfolioPreviewPanel);
		
		return returnValue;
	}

}
