/*
 * Wraps a scrollable 2D math editor as an INspireEditor. The useRtfMath flag chosen at
 * construction decides whether values go in and out as formatted expressions or as plain
 * expression strings. The wrapper registers itself as the editor's notifiable parent and ignores
 * the change notices it receives.
 */
package com.ti.et.reviewws.view;

import com.ti.education.nspirejdk.INspireEditor;
import com.ti.et.phoenix.gui.NotifiableComponent;
import com.ti.et.phoenix.gui.NotifiableInterface;
import com.ti.et.phoenix.twodeditor.D2EditorSettings;
import com.ti.et.phoenix.twodeditor.Scrollable2DEditor;

import javax.swing.JComponent;

public class NspireEditor implements INspireEditor, NotifiableInterface {
	Scrollable2DEditor editor;
	boolean rtfMath;
	public NspireEditor(JComponent parent, boolean useRtfMath, long precision, 
			boolean isExpression, D2EditorSettings settings) {
		rtfMath = useRtfMath;
		editor = new Scrollable2DEditor(useRtfMath, precision, isExpression,
				false, false);
		editor.get2DEditor().setUIParent(parent);
		editor.get2DEditor().setNotifiableParent(this);
	}
	
	public JComponent getComponent() {
		return editor;
	}
	
	public void setName(String name) {
		editor.get2DEditor().setName(name);
	}

	public String getValue() {
		String valueToSend;
		// Reads in the same form that setValue writes, so a value set and read back under one
		// rtfMath setting keeps one format.
		if(rtfMath) {
			valueToSend = editor.get2DEditor().getFormattedExpression();
		} else {
			valueToSend = editor.get2DEditor().getExpression(); 
		}
		return valueToSend;
	}

	public void setValue(String value) {
		if (rtfMath) {
			editor.get2DEditor().setFormattedExpression(value, value);
		} else {
			editor.get2DEditor().setExpression(value);
		}
	}

	//doesn't need to do anything
	public void notifyChange(NotifiableComponent sender) {
		
	}
}
