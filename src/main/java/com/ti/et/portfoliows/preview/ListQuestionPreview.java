package com.ti.et.portfoliows.preview;

import com.ti.et.assessment.AnswerModel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * List type question preview.
 */
@SuppressWarnings("serial")
public class ListQuestionPreview extends AQuestionPreview {
	public static final String NAME = ListQuestionPreview.class.getSimpleName();

	public static final int PANEL_HEIGHT = 220;

	@Override
	public void fillLeftArea() {
	}

	@Override
	public void fillCenterArea() {
		clearCenterArea();
		AnswerModel[] studentAnswers = getAAM().getAnswerModels(getStudentAnswersIds());

		// Get column names and data for table.
		String[] columnName = null;
		String[][] rowData = null;
		if (studentAnswers != null) {
			columnName = getColumnNamesFromStudentAnswers(studentAnswers);
			rowData = getTableDataFromStudentAnswers(studentAnswers);
		}
		// Add to center area.
		// Add title to question.
		addComponentToCenterArea(addQuestionTitleLabel());
		// Add question title and explanation.
		JLabel questionLabel = getQuestionLabel() ;
		addComponentToCenterArea(questionLabel);
		// Add student response label.
		addComponentToCenterArea(getStudentAnswerTitle());

		// Create table with models.
		JTable table = null;
		if (columnName != null && rowData != null) {
			table = new JTable(rowData, columnName) {
				private static final long serialVersionUID = 1L;

				// Disable edit.
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				};
			};
			table.setFocusable(false);

		}
		// Add table to the panel.
		if (table != null) {
			Dimension tableMaxSize = new Dimension(getCenterAreaWidth(),
					PANEL_HEIGHT);
			table.getTableHeader().setReorderingAllowed(false);
			JScrollPane tableScrollPane = new JScrollPane(table);
			tableScrollPane.setMaximumSize(tableMaxSize);
			addComponentToCenterArea(tableScrollPane);
		}

	}

	/**
	 * Get column names for table from AnswerModels that represents student
	 * answers.
	 */
	private String[] getColumnNamesFromStudentAnswers(AnswerModel[] studentAnswers) {
		List<String> columnNames = new ArrayList<String>();
		for (AnswerModel answer : studentAnswers) {
			String answerText = answer.getText();
			columnNames.add(getClearedTextForColumnNames(answerText));
		}
		return columnNames.toArray(new String[0]);
	}

	/**
	 * Get data for table from AnswerModels that represents student
	 * answers.
	 */
	private String[][] getTableDataFromStudentAnswers(AnswerModel[] studentAnswers) {
		ArrayList<String[]> arrayList = new ArrayList<String[]>();
		int columNumber = 0;
		for (AnswerModel answer : studentAnswers) {
			String answerString = getClearedTextForTableData(answer.getText());
			String[] answerDelimetedList = answerString.split(",");
			arrayList.add(answerDelimetedList);
			if (answerDelimetedList.length > columNumber) {
				columNumber = answerDelimetedList.length;
			}
		}

		String[][] rowData = new String[columNumber][studentAnswers.length];
		for (int r = 0; r < studentAnswers.length; r++) {
			for (int c = 0; c < columNumber; c++) {
				if (arrayList.get(r).length > c) {
					String item = arrayList.get(r)[c];
					rowData[c][r] = item;
				} else {
					rowData[c][r] = "";
				}
			}
		}
		return rowData;
	}

	/**
	 * Get cleared string for title columns away from answer model text string. <br>
	 * From example: <code> list({{1,2}},"C","D") 
	 * to string  result: C","D </code>
	 * 
	 * @param text
	 *            Initial answer model text.
	 * @return Modified string.
	 */
	private String getClearedTextForColumnNames(String text) {
		String modifiedText = text.replaceAll("^(list\\(\\{)(.*)(\\},\")(.*)(\"\\))$",
				"$4");
		return modifiedText;
	}

	/**
	 * Get cleared string for table data from answer model text string. <br>
	 * From example: <code> list({40,40,40},"C","D") 
	 * to string  result: 40,40,40 </code>
	 * 
	 * @param text
	 *            Initial answer model text.
	 * @return Modified string.
	 */
	private String getClearedTextForTableData(String text) {
		String modifiedText = text.replaceAll("^(list\\(\\{)(.*)(\\}.*)$",
				"$2");
		return modifiedText;
	}

	@Override
	public void fillRightArea() {
	}

	@Override
	public String getQuestionPreviewName() {
		return NAME;
	}
}
