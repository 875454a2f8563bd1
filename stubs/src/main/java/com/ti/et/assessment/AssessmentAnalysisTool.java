/* Stand-in for the host's assessment analysis tool: loads, shares, saves and grades the AssessmentAnalysisModel of a class record event. */
/*
 * Loads the AssessmentAnalysisModel of a class record event and keeps one shared model per event while the Review or Portfolio workspace uses it. A model is built from the
 * event's analysis file (the saved model) if there is one, plus the questions of the master document that it does
 * not have yet, plus the responses in each participant's collected file (read again when the file changed). Saving
 * writes the model back as the event's analysis file and gives the event each student's points.
 */
package com.ti.et.assessment;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.queue.ClassRecordEventListener;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.et.assessment.tns.TNSStudentFileReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class AssessmentAnalysisTool {

    private static final Logger LOG = Logger.getLogger(AssessmentAnalysisTool.class.getName());

    /** A loaded model and who uses it. */
    private static final class Entry {
        AssessmentAnalysisModel aam;
        boolean openForReview;
        boolean needsSync;
    }

    private static final Map<Integer, Entry> CACHE = new HashMap<Integer, Entry>();

    /** A bound event: the students' files that come and go while it is bound are graded (see bindClassRecordEvent). */
    private static final class Binding implements ClassRecordEventListener {
        String files;

        public void classRecordEventChanged(ClassRecordEvent event) {
            synchronized (AssessmentAnalysisTool.class) {
                String now = filesOf(event);
                if (now.equals(files)) {
                    return;
                }
                files = now;
                Entry entry = CACHE.get(event.getClassEventID());
                if (entry != null) {
                    entry.needsSync = true;
                }
                entry = load(event);
                if (entry != null && !entry.aam.isPortfolioAAM()) {
                    saveAnalysisFile(event, entry.aam, true, true);
                }
            }
        }
    }

    private static final Map<Integer, Binding> BOUND = new HashMap<Integer, Binding>();

    private AssessmentAnalysisTool() {
    }

    /** The model of the event for the Review workspace (null when it cannot be read). */
    public static synchronized AssessmentAnalysisModel loadAAMForReviewWS(ClassRecordEvent cre, boolean monitoring) {
        Entry entry = load(cre);
        if (entry == null) {
            return null;
        }
        entry.openForReview = true;
        return entry.aam;
    }

    /** The model of the event for the Portfolio workspace (null when it cannot be read). */
    public static synchronized AssessmentAnalysisModel loadAAMForPortfolioWS(ClassRecordEvent cre) {
        Entry entry = load(cre);
        return entry == null ? null : entry.aam;
    }

    public static synchronized void closeAAMForReviewWS(ClassRecordEvent cre) {
        if (cre != null) {
            CACHE.remove(cre.getClassEventID());
        }
    }

    /** Forgets the loaded model (it is read again on the next load), unless the Review workspace has it open. */
    public static synchronized void closeAAMForPortfolioWS(ClassRecordEvent cre) {
        if (cre != null) {
            Entry entry = CACHE.get(cre.getClassEventID());
            if (entry != null && !entry.openForReview) {
                CACHE.remove(cre.getClassEventID());
            }
        }
    }

    public static synchronized boolean isCREOpenForReview(ClassRecordEvent cre) {
        Entry entry = cre == null ? null : CACHE.get(cre.getClassEventID());
        return entry != null && entry.openForReview;
    }

    /** Forgets every loaded model that the Review workspace does not have open. */
    public static synchronized void clearCRECache() {
        CACHE.values().removeIf(entry -> !entry.openForReview);
    }

    /**
     * Loads the event's model, reads the participants' files again, grades, saves the model and gives the event the
     * students' points; until unbound, files given to or taken from the event's students are graded the same way.
     * Returns null when the event has questions, the event itself when it has none (an unprompted event, whose
     * points are the teacher's).
     */
    public static synchronized Object bindClassRecordEvent(ClassRecordEvent cre) {
        return bindClassRecordEvent(cre, false);
    }

    public static synchronized Object bindClassRecordEvent(ClassRecordEvent cre, boolean recompute) {
        if (cre == null) {
            return null;
        }
        Entry entry = CACHE.get(cre.getClassEventID());
        if (entry != null) {
            entry.needsSync = true;
        }
        entry = load(cre);
        Binding binding = BOUND.get(cre.getClassEventID());
        if (binding == null) {
            binding = new Binding();
            BOUND.put(cre.getClassEventID(), binding);
            cre.addClassRecordEventListener(binding);
        }
        binding.files = filesOf(cre);
        if (entry == null || entry.aam.isPortfolioAAM()) {
            return cre;
        }
        if (recompute) {
            // graded again from the start (a new master): the points are given once the caller is done
            AssessmentAnalysisModel aam = entry.aam;
            javax.swing.SwingUtilities.invokeLater(() -> saveAnalysisFile(cre, aam, false, true));
        } else {
            saveAnalysisFile(cre, entry.aam, false, true);
        }
        return null;
    }

    /** The students' files of the event (student and file id), to notice a file given or taken. */
    private static String filesOf(ClassRecordEvent cre) {
        StringBuilder sb = new StringBuilder();
        for (Person person : participants(cre)) {
            sb.append(person.getUserID()).append(':').append(cre.getParticipantFileResourceID(person)).append(';');
        }
        return sb.toString();
    }

    /** Saves the model before the event's files change; the files are read again on the next load. */
    public static synchronized void unBindClassRecordEvent(ClassRecordEvent cre) {
        if (cre == null) {
            return;
        }
        Binding binding = BOUND.remove(cre.getClassEventID());
        if (binding != null) {
            cre.removeClassRecordEventListener(binding);
        }
        Entry entry = CACHE.get(cre.getClassEventID());
        if (entry != null) {
            saveAnalysisFile(cre, entry.aam, false, false);
            entry.needsSync = true;
        }
    }

    public static void saveAnalysisFile(ClassRecordEvent cre, AssessmentAnalysisModel aam, boolean notify) {
        saveAnalysisFile(cre, aam, notify, true);
    }

    /** Writes the model as the event's analysis file; with savePoints also gives the event the students' points. */
    public static synchronized void saveAnalysisFile(ClassRecordEvent cre, AssessmentAnalysisModel aam,
            boolean notify, boolean savePoints) {
        if (cre == null || aam == null) {
            return;
        }
        File tmp = null;
        try {
            tmp = File.createTempFile("analysis", ".aam");
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
                out.writeObject(aam);
            }
            cre.setAnalysisFile(tmp.getAbsolutePath());
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "Unable to save the analysis file of " + cre.getPrimaryFileName(), e);
        } finally {
            if (tmp != null) {
                tmp.delete();
            }
        }
        if (savePoints) {
            saveCREPoints(cre, aam, notify);
        }
        if (notify) {
            aam.fireAnalysisDataChanged();
        }
    }

    /**
     * Gives the event the maximum points of the assessment and each student's points; when the maximum changed every
     * student's points are given again, since every percentage depends on it.
     */
    public static synchronized void saveCREPoints(ClassRecordEvent cre, AssessmentAnalysisModel aam, boolean notify) {
        if (cre == null || aam == null || aam.isPortfolioAAM()) {
            return;
        }
        boolean maximumChanged = !aam.getMaximumAssessmentScore().equals(cre.getAvailablePoints());
        setAvailablePoints(cre, aam);
        for (StudentResultsModel srm : aam.getStudentResultsModels()) {
            setPoints(cre, aam, srm, maximumChanged);
        }
    }

    /** Gives the event the points of one student. */
    public static synchronized void savePersonParticipantPoints(ClassRecordEvent cre, AssessmentAnalysisModel aam,
            StudentResultsModel srm, boolean notify) {
        if (cre == null || aam == null || srm == null || aam.isPortfolioAAM()) {
            return;
        }
        setAvailablePoints(cre, aam);
        setPoints(cre, aam, srm, false);
    }

    private static void setAvailablePoints(ClassRecordEvent cre, AssessmentAnalysisModel aam) {
        Double max = aam.getMaximumAssessmentScore();
        if (!max.equals(cre.getAvailablePoints())) {
            cre.setAvailablePoints(max);
        }
    }

    private static void setPoints(ClassRecordEvent cre, AssessmentAnalysisModel aam, StudentResultsModel srm,
            boolean always) {
        if (srm.isRemoved()) {
            return;
        }
        Person person = findPerson(cre, aam, srm.getParticipantId());
        if (person != null) {
            Double points = srm.getStudentAssessmentScore(aam);
            if (always || !points.equals(cre.getParticipantPoints(person))) {
                cre.setParticipantPoints(person, points);
            }
        }
    }

    private static Person findPerson(ClassRecordEvent cre, AssessmentAnalysisModel aam, int userId) {
        Participant p = aam.getParticipantById(userId);
        if (p instanceof PersonParticipant && ((PersonParticipant) p).getPerson() != null) {
            return ((PersonParticipant) p).getPerson();
        }
        for (Person person : participants(cre)) {
            if (person.getUserID() == userId) {
                return person;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Person> participants(ClassRecordEvent cre) {
        List<Person> list = (List<Person>) (List<?>) cre.getParticipants();
        return list == null ? java.util.Collections.<Person>emptyList() : list;
    }

    // ---- loading

    private static Entry load(ClassRecordEvent cre) {
        if (cre == null) {
            return null;
        }
        Entry entry = CACHE.get(cre.getClassEventID());
        if (entry == null) {
            AssessmentAnalysisModel aam = readAnalysisFile(cre);
            if (aam == null) {
                aam = new AssessmentAnalysisModel();
            }
            aam.setAssessmentFileName(cre.getPrimaryFileName());
            readMasterQuestions(cre, aam);
            entry = new Entry();
            entry.aam = aam;
            entry.needsSync = true;
            CACHE.put(cre.getClassEventID(), entry);
        }
        if (entry.needsSync) {
            entry.needsSync = false;
            syncParticipants(cre, entry.aam);
        }
        return entry;
    }

    private static AssessmentAnalysisModel readAnalysisFile(ClassRecordEvent cre) {
        if (!cre.doesAnalysisFileExist()) {
            return null;
        }
        File tmp = null;
        try {
            tmp = File.createTempFile("analysis", ".aam");
            cre.retrieveAnalysisFile(tmp.getAbsolutePath());
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(tmp))) {
                return (AssessmentAnalysisModel) in.readObject();
            }
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            LOG.log(Level.WARNING, "Unreadable analysis file of " + cre.getPrimaryFileName() + ": rebuilt", e);
            return null;
        } finally {
            if (tmp != null) {
                tmp.delete();
            }
        }
    }

    /** Adds the master document's questions that the model does not have yet (a quick poll grows). */
    private static void readMasterQuestions(ClassRecordEvent cre, AssessmentAnalysisModel aam) {
        if (!cre.doesPrimaryFileExist()) {
            return;
        }
        File dir = null;
        try {
            dir = createTempDir();
            File master = new File(dir, safeName(cre.getPrimaryFileName()));
            cre.retrievePrimaryFile(master.getAbsolutePath());
            Properties props = TNSStudentFileReader.readQuestionProperties(master);
            if (props != null) {
                TNSStudentFileReader.addQuestions(aam, props);
            }
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Unable to read the master document of " + cre.getPrimaryFileName(), e);
        } finally {
            deleteDir(dir);
        }
    }

    /**
     * Makes the model's participants those of the event, and reads the responses of each participant's file when
     * it is new or changed; a student whose file is gone loses the results that came from it.
     */
    private static void syncParticipants(ClassRecordEvent cre, AssessmentAnalysisModel aam) {
        for (Person person : participants(cre)) {
            Participant known = aam.getParticipantsMap().get(person.getUserID());
            if (known instanceof PersonParticipant) {
                ((PersonParticipant) known).setPerson(person);
            } else {
                aam.addParticipant(new PersonParticipant(person));
            }
            if (aam.isPortfolioAAM()) {
                continue;
            }
            StudentResultsModel srm = aam.getStudentResultsModel(person.getUserID());
            if (cre.doesParticipantFileExist(person)) {
                Map<ItemId, String> answers = readParticipantAnswers(cre, person);
                if (answers == null) {
                    continue;
                }
                String signature = answers.toString();
                if (srm == null) {
                    srm = new StudentResultsModel(person.getUserID());
                    TNSStudentFileReader.applyAnswers(aam, srm, answers, new Date());
                    srm.fileSignature = signature;
                    aam.addStudentResultsModel(srm);
                } else if (!signature.equals(srm.fileSignature)) {
                    TNSStudentFileReader.applyAnswers(aam, srm, answers, new Date());
                    srm.fileSignature = signature;
                }
            } else if (srm != null && srm.fileSignature != null) {
                aam.removeStudentResultsModel(person.getUserID());
            }
        }
    }

    private static Map<ItemId, String> readParticipantAnswers(ClassRecordEvent cre, Person person) {
        File dir = null;
        try {
            dir = createTempDir();
            File copy = new File(dir, "participant" + person.getUserID() + ".tns");
            cre.retrieveParticipantFile(person, copy.getAbsolutePath());
            Properties props = TNSStudentFileReader.readQuestionProperties(copy);
            return props == null ? new HashMap<ItemId, String>() : TNSStudentFileReader.readAnswers(props);
        } catch (IOException | IllegalArgumentException e) {
            LOG.log(Level.WARNING, "Unable to read the file of participant " + person.getUserID(), e);
            return null;
        } finally {
            deleteDir(dir);
        }
    }

    private static File createTempDir() throws IOException {
        File dir = File.createTempFile("aam", "dir");
        dir.delete();
        if (!dir.mkdirs()) {
            throw new IOException("Unable to create " + dir);
        }
        return dir;
    }

    private static void deleteDir(File dir) {
        if (dir != null) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            dir.delete();
        }
    }

    private static String safeName(String name) {
        String n = name == null || name.trim().isEmpty() ? "master.tns" : new File(name).getName();
        return n.replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}
