/*
 * A participant-choosing dialog type whose static helper opens no dialog and returns every
 * participant passed in.
 */
package com.ti.et.reviewws;

import com.ti.et.assessment.Participant;

import java.awt.Frame;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;

public class ParticipantChooser extends JDialog {

	private static final long serialVersionUID = 1L;

	public ParticipantChooser(Frame parent) {
		super(parent);
	}

	static public Collection<Participant> showParticipantChooser(Frame parent, Collection<Participant> allParticipants) {
		// A new HashSet, so participants that are equal collapse into one, and the caller's
		// collection is left unchanged.
		Set<Participant> selectedParticipants = new HashSet<Participant>(allParticipants);
		return selectedParticipants;
	}
}
