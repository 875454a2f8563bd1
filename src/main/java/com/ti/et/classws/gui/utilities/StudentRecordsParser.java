/*
 * Reads the whole file into text, decoded as UTF-8 or else as Windows-1252, and splits it into
 * records of trimmed fields; for each record it keeps the line of the file where that record
 * starts. getStudentsToAdd then turns the header choices of the mapping dialog into record
 * columns. It checks each data record against the roster and against the earlier records, and
 * builds the students to add, each holding its classes. It also creates the classes that are
 * missing and fills two error logs. The class list and both logs are reset at each call, so
 * getClassesToAdd and the logs only hold something after getStudentsToAdd has run.
 */
package com.ti.et.classws.gui.utilities;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.PersonName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads a CSV (or tab separated) file of student records: the first record holds
 * the headers. Given the columns mapped to the Navigator fields, it builds the
 * students to add with their classes, the classes that do not exist yet, and the
 * logs of the records that cannot be added.
 */
public class StudentRecordsParser
{
    private static final Logger LOG = Logger.getLogger(StudentRecordsParser.class.getName());

    /** Positions of the Navigator fields in the index selection of the mapping dialog. */
    private static final int CLASS_NAME = 0;
    private static final int SECTION_NAME = 1;
    private static final int FIRST_NAME = 2;
    private static final int LAST_NAME = 3;
    private static final int USER_NAME = 4;
    private static final int STUDENT_ID = 5;
    /**
     * PASSWORD is the highest field index, so toColumns makes an array of PASSWORD + 1 = 7
     * columns.
     */
    private static final int PASSWORD = 6;

    /** Device type of the classes created, the same as for classes added by hand. */
    private static final int CLASS_DEVICE_TYPE = 4;

    /**
     * Passed to each Student and ClassPeriod created here.
     */
    private final INavDataStoreService dataStore;
    /**
     * Parallel to recordLines: entry i of both lists describes the same record, and entry 0 is the
     * header record.
     */
    private final List<List<String>> records = new ArrayList<List<String>>();
    /** The line of the file where each record starts (blank lines are not records). */
    private final List<Integer> recordLines = new ArrayList<Integer>();
    /**
     * Holds the ClassPeriod objects created by the last getStudentsToAdd call, in the order of the
     * records that first named them.
     */
    private final List<ClassPeriod> classesToAdd = new ArrayList<ClassPeriod>();
    /**
     * One line per rejected record, built by logStudent from a resource key.
     */
    private final StringBuffer studentsErrorLog = new StringBuffer();
    private final StringBuffer classesErrorLog = new StringBuffer();
    /**
     * Used to format every log line from the "classroom" resources.
     */
    private final IResourceManagement resources = Application.getINSTANCE().getAppDelegateManager()
            .getDelegate("classroom").getResourceManager();

    /**
     * Reads the records of the file.
     *
     * @param file the CSV file
     * @param dataStore the data store the new students and classes belong to
     */
    public StudentRecordsParser(File file, INavDataStoreService dataStore)
    {
        this.dataStore = dataStore;
        try
        {
            // If reading fails, records stays empty: getHeaders returns an empty list and
            // getStudentsToAdd returns no students.
            parse(readText(file));
        }
        catch (IOException e)
        {
            LOG.log(Level.SEVERE, "Cannot read the student records file " + file, e);
        }
    }

    /**
     * @return every record of the file (the headers first), each a list of its fields
     */
    public List<List<String>> getRecords()
    {
        // Returns the live list, not a copy.
        return records;
    }

    /**
     * @return a copy of the first record: the headers of the columns
     */
    public List<String> getHeaders()
    {
        // A copy, so callers can edit the headers without changing records.
        return records.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(records.get(0));
    }

    public StringBuffer getStudentsErrorLog()
    {
        return studentsErrorLog;
    }

    public StringBuffer getClassesErrorLog()
    {
        return classesErrorLog;
    }

    /**
     * @return the classes named in the file that are not in the roster yet (filled by getStudentsToAdd)
     */
    public List<ClassPeriod> getClassesToAdd()
    {
        return classesToAdd;
    }

    /**
     * Builds the students of the records, each with the classes it is added to.
     *
     * @param itemsNumbers for class name, section name, first name, last name, user
     *            name, student ID and password, the index of the mapped header
     *            among the non-blank headers, -1 when not mapped
     * @return the students that can be added
     */
    public Vector<StudentToAdd> getStudentsToAdd(Vector<Integer> itemsNumbers)
    {
        // Clearing the logs and the class list lets the dialog call this again, for example with
        // another mapping, without old entries piling up.
        studentsErrorLog.setLength(0);
        classesErrorLog.setLength(0);
        classesToAdd.clear();

        Vector<StudentToAdd> studentsToAdd = new Vector<StudentToAdd>();
        int[] columns = toColumns(itemsNumbers);
        // Keyed by the lower-cased class name, so "Math 1" and "math 1" are the same class.
        // Classes created below are put here too, so later records reuse them.
        Map<String, ClassPeriod> classes = new HashMap<String, ClassPeriod>();
        // Keyed by key(userName), so matching ignores case and surrounding spaces. Roster students
        // without UserInfo cannot be matched.
        Map<String, Student> rosterStudents = new HashMap<String, Student>();
        for (ClassPeriod classPeriod : getRosterClassPeriods())
        {
            classes.put(classPeriod.getName().toString().toLowerCase(Locale.ENGLISH), classPeriod);
            for (Student student : classPeriod.getStudents())
            {
                if (student.getUserInfo() != null)
                {
                    rosterStudents.put(key(student.getUserInfo().getUserName()), student);
                }
            }
        }
        // Students built from earlier records of the file, so a user name on several records adds
        // classes to one student instead of creating two.
        Map<String, StudentToAdd> fileStudents = new HashMap<String, StudentToAdd>();
        // Each invalid class name goes into classesErrorLog only once, while every record naming
        // it is still logged in studentsErrorLog.
        List<String> invalidClassNames = new ArrayList<String>();

        // Starts at 1 to skip the header record.
        for (int index = 1; index < records.size(); index++)
        {
            List<String> record = records.get(index);
            int line = recordLines.get(index).intValue();
            // A line of separators only, such as ",,,", is kept by endRecord and skipped here.
            if (isBlank(record))
            {
                continue;
            }
            String className = field(record, columns, CLASS_NAME);
            String sectionName = field(record, columns, SECTION_NAME);
            String firstName = field(record, columns, FIRST_NAME);
            String lastName = field(record, columns, LAST_NAME);
            String userName = field(record, columns, USER_NAME);
            String fullName = firstName + " " + lastName;

            // The checks run in order: missing fields, user name, class name, roster conflict,
            // file conflict. The first one that fails chooses the message, and the record is
            // skipped.
            if (firstName.length() == 0 || lastName.length() == 0 || userName.length() == 0)
            {
                logStudent("ImportStudent.csv.error.missingFields", line, fullName, userName, className);
                continue;
            }
            if (!isValidUserName(userName))
            {
                logStudent("ImportStudent.csv.error.invalidUserName", line, fullName, userName, className);
                continue;
            }
            ClassPeriodName classPeriodName = toClassPeriodName(className, sectionName);
            if (classPeriodName == null)
            {
                String wholeName = sectionName.length() > 0 ? className + " " + sectionName : className;
                if (!invalidClassNames.contains(wholeName))
                {
                    invalidClassNames.add(wholeName);
                    classesErrorLog.append(resources.getFormattedString("ImportStudent.csv.error.invalidClassName",
                            new Object[] { wholeName })).append('\n');
                }
                logStudent("ImportStudent.csv.error.studentInInvalidClass", line, fullName, userName, wholeName);
                continue;
            }
            // Same key form as the roster map, so an existing class is found whatever its case.
            String classKey = classPeriodName.toString().toLowerCase(Locale.ENGLISH);
            ClassPeriod classPeriod = classes.get(classKey);
            Student rosterStudent = rosterStudents.get(key(userName));
            if (rosterStudent != null)
            {
                // alreadyInClass only when the roster student is already in that class; otherwise
                // the user name is taken, even when the class does not exist yet.
                String logKey = classPeriod != null && classPeriod.getStudents().contains(rosterStudent)
                        ? "ImportStudent.csv.error.alreadyInClass" : "ImportStudent.csv.error.userNameInUse";
                logStudent(logKey, line, fullName, userName, classPeriodName.toString());
                continue;
            }
            StudentToAdd studentToAdd = fileStudents.get(key(userName));
            if (studentToAdd != null)
            {
                PersonName name = studentToAdd.getStudent().getName();
                // The same user name with other first or last names (ignoring case) means two
                // different people, so the record is rejected.
                if (!name.getFirstName().equalsIgnoreCase(firstName) || !name.getLastName().equalsIgnoreCase(lastName))
                {
                    logStudent("ImportStudent.csv.error.userNameInFile", line, fullName, userName,
                            classPeriodName.toString());
                    continue;
                }
                // classPeriod is null only when neither the roster nor an earlier record has this
                // class, so the student cannot hold it yet.
                if (classPeriod != null && studentToAdd.getClassPeriodList().contains(classPeriod))
                {
                    logStudent("ImportStudent.csv.error.duplicateRecord", line, fullName, userName,
                            classPeriodName.toString());
                    continue;
                }
            }
            else
            {
                try
                {
                    // Any exception, for example from the password check, rejects only this
                    // record. No student is stored and no class is created for it.
                    studentToAdd = new StudentToAdd(createStudent(record, columns, firstName, lastName, userName));
                }
                catch (Exception e)
                {
                    LOG.log(Level.WARNING, "Student record " + line + " not valid", e);
                    logStudent("ImportStudent.csv.error.invalidRecord", line, fullName, userName,
                            classPeriodName.toString());
                    continue;
                }
                fileStudents.put(key(userName), studentToAdd);
                studentsToAdd.add(studentToAdd);
            }
            // A class is created only once a student is accepted into it, so a class named only by
            // rejected records is not added.
            if (classPeriod == null)
            {
                classPeriod = new ClassPeriod(classPeriodName, CLASS_DEVICE_TYPE, dataStore);
                classes.put(classKey, classPeriod);
                classesToAdd.add(classPeriod);
            }
            studentToAdd.addClassPeriod(classPeriod);
        }
        return studentsToAdd;
    }

    private Student createStudent(List<String> record, int[] columns, String firstName, String lastName,
            String userName) throws Exception
    {
        // The password stays empty unless the mapped column gives one.
        UserInfo userInfo = new UserInfo(userName, "");
        String password = field(record, columns, PASSWORD);
        if (password.length() > 0)
        {
            // An exception thrown here reaches getStudentsToAdd, which logs the record as invalid.
            UserInfo.isValidPassword(password);
            userInfo.setPassword(password);
        }
        Student student = new Student(new PersonName(firstName, lastName, ""), userInfo, dataStore);
        // Empty string when the student ID column is not mapped.
        student.setSchoolStudentID(field(record, columns, STUDENT_ID));
        return student;
    }

    private static boolean isValidUserName(String userName)
    {
        try
        {
            // Any exception is taken to mean the name is not valid; a normal return counts as
            // valid.
            UserInfo.isValidUserName(userName);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /** The class name, or null if the class or section name is not valid. */
    private static ClassPeriodName toClassPeriodName(String className, String sectionName)
    {
        // A class name is required, and names containing a dot are rejected as well as those the
        // check refuses.
        if (className.length() == 0 || !ClassPeriodName.isValidClassPeriodName(className)
                || ClassPeriodName.containsDot(className))
        {
            return null;
        }
        // The section is optional; when given it must pass the same kind of checks.
        if (sectionName.length() == 0)
        {
            return new ClassPeriodName(className);
        }
        if (!ClassPeriodName.isValidSectionPeriodName(sectionName) || ClassPeriodName.containsDot(sectionName))
        {
            return null;
        }
        return new ClassPeriodName(className, sectionName);
    }

    private static List<ClassPeriod> getRosterClassPeriods()
    {
        List<ClassPeriod> periods = NavCompLocator.getInstance().getHostModelManager().getRoster()
                .getAllClassPeriods();
        // A null roster list is treated as having no classes.
        return periods != null ? periods : new ArrayList<ClassPeriod>();
    }

    private void logStudent(String messageKey, int line, String fullName, String userName, String className)
    {
        // Message arguments: {0} line, {1} full name (trimmed so a missing first name leaves no
        // leading space), {2} user name, {3} class.
        studentsErrorLog.append(resources.getFormattedString(messageKey, new Object[] {
                Integer.valueOf(line), fullName.trim(), userName, className })).append('\n');
    }

    /**
     * Turns the indexes among the non-blank headers into column indexes of the records.
     */
    private int[] toColumns(Vector<Integer> itemsNumbers)
    {
        // The dialog lists only non-blank headers. For headers ["Class", "", "First"] the
        // non-blank columns are [0, 2], so an item index of 1 means column 2.
        List<Integer> nonBlankColumns = new ArrayList<Integer>();
        List<String> headers = getHeaders();
        for (int i = 0; i < headers.size(); i++)
        {
            if (headers.get(i).length() > 0)
            {
                nonBlankColumns.add(Integer.valueOf(i));
            }
        }
        int[] columns = new int[PASSWORD + 1];
        for (int field = 0; field < columns.length; field++)
        {
            Integer index = (itemsNumbers != null && field < itemsNumbers.size()) ? itemsNumbers.get(field) : null;
            // A negative or out-of-range index gives -1, and field then returns "".
            columns[field] = (index != null && index.intValue() >= 0 && index.intValue() < nonBlankColumns.size())
                    ? nonBlankColumns.get(index.intValue()).intValue() : -1;
        }
        return columns;
    }

    private static String field(List<String> record, int[] columns, int field)
    {
        int column = columns[field];
        // A record shorter than the headers gives "" for its missing columns.
        return (column >= 0 && column < record.size()) ? record.get(column) : "";
    }

    private static String key(String userName)
    {
        // "JDoe " and "jdoe" both give the key "jdoe".
        return userName == null ? "" : userName.trim().toLowerCase(Locale.ENGLISH);
    }

    private static boolean isBlank(List<String> record)
    {
        for (String value : record)
        {
            if (value.length() > 0)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * The text of the file: UTF-8 (a byte order mark is dropped), or Windows-1252
     * when the file is not valid UTF-8.
     */
    private static String readText(File file) throws IOException
    {
        byte[] bytes = Files.readAllBytes(file.toPath());
        String text;
        try
        {
            // REPORT makes bad bytes throw instead of becoming replacement characters; the
            // exception is what triggers the Windows-1252 fallback.
            text = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
        }
        catch (CharacterCodingException e)
        {
            text = new String(bytes, Charset.forName("windows-1252"));
        }
        // The byte order mark is removed after decoding so it does not become part of the first
        // header.
        if (text.startsWith("\uFEFF"))
        {
            text = text.substring(1);
        }
        return text;
    }

    /**
     * Splits the text into records of trimmed fields. Fields may be quoted with
     * double quotes (a doubled quote stands for one); the separator is a tab when
     * the first line has tabs and no commas, a comma otherwise. Empty lines are skipped.
     */
    private void parse(String text)
    {
        int firstLineEnd = text.indexOf('\n');
        String firstLine = firstLineEnd >= 0 ? text.substring(0, firstLineEnd) : text;
        // The separator is chosen from the first line only: "Class\tFirst" gives a tab,
        // "Class,First" gives a comma, and a line with both gives a comma.
        char separator = (firstLine.indexOf('\t') >= 0 && firstLine.indexOf(',') < 0) ? '\t' : ',';

        List<String> record = new ArrayList<String>();
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        // line counts the physical lines read so far, including newlines inside quotes; recordLine
        // is the line where the current record starts.
        int line = 1;
        int recordLine = 1;
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (quoted)
            {
                // Inside quotes, a doubled quote gives one quote character: "a ""b""" reads as a
                // "b".
                if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"')
                {
                    value.append('"');
                    i++;
                }
                else if (c == '"')
                {
                    quoted = false;
                }
                else
                {
                    // A newline inside quotes stays in the value but still advances line, so later
                    // records keep the right line numbers.
                    line += (c == '\n') ? 1 : 0;
                    value.append(c);
                }
            }
            else if (c == '"')
            {
                // A quote opens quoting anywhere in a field. The quote characters are dropped and
                // the text around them is kept.
                quoted = true;
            }
            else if (c == separator)
            {
                record.add(value.toString().trim());
                value.setLength(0);
            }
            else if (c == '\n' || c == '\r')
            {
                // CR LF ends a single line, and a lone CR also ends the record.
                if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n')
                {
                    i++;
                }
                endRecord(record, value, recordLine);
                record = new ArrayList<String>();
                recordLine = ++line;
            }
            else
            {
                value.append(c);
            }
        }
        // Ends the last record when the text has no final line break.
        endRecord(record, value, recordLine);
    }

    private void endRecord(List<String> record, StringBuilder value, int line)
    {
        record.add(value.toString().trim());
        value.setLength(0);
        // A record of one empty field is an empty line and is dropped. Because line has already
        // advanced, later records keep their file line numbers.
        if (record.size() > 1 || record.get(0).length() > 0)
        {
            records.add(record);
            recordLines.add(Integer.valueOf(line));
        }
    }
}
