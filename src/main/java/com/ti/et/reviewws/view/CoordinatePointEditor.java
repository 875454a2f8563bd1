/*
 * Adapts a CoordinatePointsComponent, which holds one 2D math editor for x and one for y, to the
 * IPointEditor interface. Each setter and getter passes an expression string straight to or from
 * the matching editor, and getComponent hands out the wrapped component for embedding.
 */
package com.ti.et.reviewws.view;

import com.ti.education.nspirejdk.IPointEditor;
import com.ti.et.phoenix.configPanel.CoordinatePoints.CoordinatePointsComponent;
import com.ti.et.phoenix.twodeditor.D2EditorSettings;

import javax.swing.JComponent;

public class CoordinatePointEditor implements IPointEditor {

		CoordinatePointsComponent pointComponent;
		public CoordinatePointEditor(JComponent parent, long precision, D2EditorSettings settings){
			pointComponent = new CoordinatePointsComponent(parent, precision, "", "");
			// Both inner editors are pointed at the caller's parent, the same one the component
			// was built with.
			pointComponent.getEditorX().get2DEditor().setUIParent(parent);
			pointComponent.getEditorY().get2DEditor().setUIParent(parent);
		}
		
		public void setXValue(String x) {
			pointComponent.getEditorX().get2DEditor().setExpression(x);
			
		}

		public void setYValue(String y) {
			pointComponent.getEditorY().get2DEditor().setExpression(y);
			
		}

		public String getXValue() {
			
			return pointComponent.getEditorX().get2DEditor().getExpression();
		}

		public String getYValue() {

			return pointComponent.getEditorY().get2DEditor().getExpression();
		}

		public JComponent getComponent() {
			return pointComponent;
		}
	
}
