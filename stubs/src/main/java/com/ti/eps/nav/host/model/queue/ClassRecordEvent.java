/* Stand-in for the host's class record item as the workspaces see it (Navigator host, not available): its type,
 * files (primary, participants', analysis, review settings), participants and scores. */
package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.model.portfolio.PortfolioFolderNotFoundException;
import com.ti.eps.nav.host.model.roster.Person;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public interface ClassRecordEvent {

    int getClassEventID();

    ClassRecordEventType getClassRecordEventType();

    String getClassName();

    String getPortfolioName();

    void setPortfolioName(String portfolioName) throws PortfolioFolderNotFoundException;

    void setDisplayName(String displayName);

    void setState(ClassRecordEventState state);

    int getVersion();

    void setVersion(int version);

    void addClassRecordEventListener(ClassRecordEventListener listener);

    void removeClassRecordEventListener(ClassRecordEventListener listener);

    // ---- participants and scores ----

    List<Person> getParticipants();

    void setParticipantState(Person participant, ParticipantStatus state);

    Double getAvailablePoints();

    void setAvailablePoints(Double points);

    Double getParticipantPoints(Person participant);

    void setParticipantPoints(Person participant, Double points);

    Double getOverriddenScore(Person participant);

    void setOverriddenScore(Person participant, Double score);

    // ---- the primary file (the document sent or the master document) ----

    String getPrimaryFileName();

    boolean doesPrimaryFileExist();

    void retrievePrimaryFile(String fileName) throws IOException;

    void retrievePrimaryFile(OutputStream out) throws IOException;

    void retrieveConvertedPrimaryFile(String fileName) throws IOException;

    void setPrimaryFile(String fileName) throws IOException;

    void setPrimaryFile(String fileName, InputStream data) throws IOException;

    // ---- the participants' files ----

    boolean doesParticipantFileExist(Person participant);

    String getParticipantFileName(Person participant);

    int getParticipantFileResourceID(Person participant);

    void retrieveParticipantFile(Person participant, String fileName) throws IOException;

    void retrieveParticipantFile(Person participant, OutputStream out) throws IOException;

    File getPortfolioFile(Person participant) throws IOException, PortfolioFolderNotFoundException;

    void setParticipantFile(Person participant, String fileName) throws IOException;

    void setParticipantFile(Person participant, String fileName, InputStream data) throws IOException;

    void setParticipantFile(Person participant, String fileName, int resourceID);

    // ---- the analysis file and the review settings ----

    boolean doesAnalysisFileExist();

    void retrieveAnalysisFile(String fileName) throws IOException;

    void retrieveAnalysisFile(OutputStream out) throws IOException;

    void setAnalysisFile(String fileName) throws IOException;

    void setAnalysisFile(String fileName, InputStream data) throws IOException;

    void setReviewSettingsFile(String fileName);

    void retrieveReviewSettingsFile(String fileName) throws IOException;
}
