package com.ti.et.reviewws;

import com.ti.et.reviewws.QuickPollMonitoringListener.QPType;

/**
 * Presents information about a single Quickpoll that has started.
 */
public class QuickPollStartEvent {

    /**
     * The file name of the quickpoll (GUID)
     */
    private final String guid;
    /**
     * The type of quickpoll (question type)
     */
    private final QPType qpType;
    /**
     * The plain text of the quickpoll question
     */
    private final String plainQuestionPrompt;
    /**
     * The size of the quickpoll zip file
     */
    private final long qpSize;
    /**
     * A quick poll is active and can be stopped
     */
    private final boolean isActiveQP;	
    

    /**
     * Constructor for QP event info.
     *
     * @param guid The file name of the quickpoll (GUID)
     * @param qpType The type of quickpoll (question type)
     * @param plainQuestionPrompt The plain text of the quickpoll question
     * @param qpSize The size of the quickpoll zip file
     */
    public QuickPollStartEvent(String guid, QPType qpType, String plainQuestionPrompt, long qpSize) {
	this.guid = guid;
	this.qpType = qpType;
	this.plainQuestionPrompt = plainQuestionPrompt;
	this.qpSize = qpSize;
	this.isActiveQP = true;
    }
    
    public boolean isActiveQP() {
    	return isActiveQP;
    }

    /**
     * The file name of the quickpoll (GUID)
     * @return The file name of the quickpoll (GUID)
     */
    public String getGuid() {
	return guid;
    }

    /**
     * The type of quickpoll (question type)
     * @return The type of quickpoll (question type)
     */
    public QPType getQpType() {
	return qpType;
    }

    /**
     * The plain text of the quickpoll question
     * @return The plain text of the quickpoll question
     */
    public String getPlainQuestionPrompt() {
	return plainQuestionPrompt;
    }

    /**
     * The size of the quickpoll zip file
     * @return The size of the quickpoll zip file
     */    
    public long getQpSize() {
    	return qpSize;
    }    
    
    
    
}
