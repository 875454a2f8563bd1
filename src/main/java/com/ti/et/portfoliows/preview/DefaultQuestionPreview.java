package com.ti.et.portfoliows.preview;

import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.ItemModel;

import javax.swing.JLabel;

public class DefaultQuestionPreview extends AQuestionPreview {

    /**
     * The NAME
     */
    private static final String NAME = DefaultQuestionPreview.class
	    .getSimpleName();

    /**
     * Method to fill up the left side of the question preview panel.
     */
    @Override
    public void fillLeftArea() {

        // Do nothing.
        
    }

    /**
     * Method to fill up the center side of the question preview panel.
     */
    @Override
    public void fillCenterArea() {

	final ItemId[] itemIds = getAAM().getItemIds();
	final ItemModel itemModel = getAAM().getItemModel(
		itemIds[getTableColumnIndex()]);

	String itemText = itemModel.getItemText();

	final AnswerModel[] answerModels = getAAM().getAnswerModels(
		itemModel.getItemId());

	addComponentToCenterArea(new JLabel(itemText));

	for (AnswerModel answers : answerModels) {

	    addComponentToCenterArea(new JLabel(answers.getText()));

	}

    }

    /**
     * Method to fill up the right side of the question preview panel.
     */
    @Override
    public void fillRightArea() {

        // Do nothing.
        
    }

    /**
     * Method to get the name for the question preview.
     * 
     * @return the name of the question preview.
     */
    @Override
    public String getQuestionPreviewName() {

	return NAME;
    }

    /**
     * Method called when the name format has changed; this preview shows no
     * student name, so there is nothing to update.
     */
    @Override
    public void handleNameFormatChange() {

	// Do nothing
    }

}
