/*
 * Records student answers arriving as device notifications. Each callback maps the sending node to
 * a logged-in user of the current class session, then maps that user name to an assessment
 * participant, and stores the response in ActivityDocumentModel. Both callbacks follow the same
 * path; they differ only in the last flag passed to addResponse, which is false for a submission
 * and true for a change. A response from a device with no logged-in user, or from a user with no
 * participant, is logged and dropped.
 */
package com.ti.et.reviewws;

import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.assessment.Participant;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IResponseChangeListener;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Response change listener for NavNet notifications.
 * 
 */
class ResponseChangeListener implements IResponseChangeListener {
    
    /** logger instance */
    private static final Logger LOG = Logger.getLogger(ResponseChangeListener.class.getName());

    
    /** {@inheritDoc} **/
    @Override
    public void responseSubmitted(INodeID node, final String guid, final String response) {
	
	// The sending device is looked up in the current class session; null means no student is
	// logged in on that node.
	final UserSession user = ClassSession.getCurrent().findUserSessionByDeviceID(node);
	if (user == null) {
	    if (LOG.isLoggable(Level.INFO)) {
		LOG.info("Received response from a student that is not logged in node=" + node.getIDDisplayString() + " response=" + response);
	    }
	    // Return early so nothing is recorded for an unknown device.
	    return;
	}
	
	// The work is wrapped in a Runnable but runs on the caller's thread, because run() is invoked
	// directly below.
	Runnable process = new Runnable() {

            @Override
            public void run() {
                String userName = user.getUserName();
                if (LOG.isLoggable(Level.FINE)) {
        	    LOG.fine("Student " + userName + " submitted the answer '" + response + "' to question '" + guid + "'");    
                }
                // A null participant is only logged as severe, so the answer is not stored.
                Participant student = ReviewWSAPI.findPersonParticipant(userName);
                if (student == null) {
                    LOG.severe("Unable to find a participant for student '" + userName + "'");
                } else {
                    // false marks this as a first submission of an answer to the question guid.
                    ActivityDocumentModel.addResponse(guid, student, response, false);                    
                }
            }	        
	};
	
	process.run();
    }

    
    /** {@inheritDoc} **/
    @Override
    public void responseChanged(INodeID node, final String guid, final String response) {
	
	final UserSession user = ClassSession.getCurrent().findUserSessionByDeviceID(node);
	if (user == null) {
	    if (LOG.isLoggable(Level.INFO)) {
		LOG.info("Received response from a student that is not logged in node=" + node.getIDDisplayString() + " response=" + response);
	    }
	    return;
	}
	
	Runnable process = new Runnable() {

            @Override
            public void run() {
                String userName = user.getUserName();
                if (LOG.isLoggable(Level.FINE)) {
                    LOG.fine("Student '" + userName + "' changed the answer to question '" + guid + "' to '" + response + "'");
                }
                Participant student = ReviewWSAPI.findPersonParticipant(userName);
                if (student == null) {
                    LOG.severe("Unable to find a participant for student '" + userName + "'");
                } else {
                    // true tells the model this replaces an earlier answer to the same question
                    // guid.
                    ActivityDocumentModel.addResponse(guid, student, response, true);                    
                }	        
            }
	};
	
	// Runs synchronously, so the callback returns only after the model has been updated.
	process.run();
    }
    
}
