/* Stand-in for the host's property manager (Navigator host, not available): application and class properties, kept in "application.properties". */
package com.ti.eps.nav.host.propertyManager;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.integration.NavOneHomeFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PropertyManager {
    private static final Logger LOG = Logger.getLogger(PropertyManager.class.getName());
    private static final String FILE = "application.properties";

    private static final String TEACHER_IN_CLASS_VIEW = "teacherInClassView";
    private static final String DISPLAY_TEACHER_DEVICE_DIFFERENTLY = "displayTeacherDeviceDifferently";
    private static final String RANDOMIZE_ORDER_OF_SCREENS = "randomizeOrderOfScreens";
    private static final String DEFAULT_FORCE_FROM_HOST = "defaultForceFromHost";

    private static PropertyManager instance;

    /** The properties; every change is written to the file. */
    private final Properties props = new Properties() {
        private static final long serialVersionUID = 1L;

        @Override
        public synchronized Object setProperty(String key, String value) {
            // Unlike java.util.Properties, where a null value throws NullPointerException, this
            // subclass removes the key for a null value, and each call also writes the whole file
            // at once through save(), where Properties itself only changes memory.
            Object old = value == null ? remove(key) : super.setProperty(key, value);
            PropertyManager.this.save();
            return old;
        }
    };

    public static synchronized PropertyManager getInstance() {
        if (instance == null) {
            instance = new PropertyManager();
        }
        return instance;
    }

    private PropertyManager() {
        File f = file();
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                props.load(in);
            } catch (IOException e) {
                LOG.log(Level.WARNING, "Cannot read " + f, e);
            }
        }
    }

    private static File file() {
        return new File(NavOneHomeFactory.getDataStoreDirectory(), FILE);
    }

    private synchronized void save() {
        try (OutputStream out = new FileOutputStream(file())) {
            props.store(out, "Class workspace properties");
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Cannot write " + file(), e);
        }
    }

    /** The application properties; what is set in them is kept. */
    public Properties getApplicationProps() {
        return props;
    }

    public String getProperty(String key) {
        return props.getProperty(key);
    }

    // ---- class properties ----

    private static String classKey(ClassPeriod classPeriod, String key) {
        return "class." + (classPeriod == null ? 0 : classPeriod.getClassPeriodID()) + "." + key;
    }

    public String getClassProperty(ClassPeriod classPeriod, String key) {
        return props.getProperty(classKey(classPeriod, key));
    }

    public void setClassProperty(ClassPeriod classPeriod, String key, String value) {
        props.setProperty(classKey(classPeriod, key), value);
    }

    /** Keeps a column order under key + column index. */
    public void setFilesColumnOrder(String key, int[] order) {
        setInts(key, order);
    }

    /** Keeps column widths under key + column index. */
    public void setFilesColumnWidth(String key, int[] width) {
        setInts(key, width);
    }

    private void setInts(String key, int[] values) {
        if (key == null || values == null) {
            return;
        }
        synchronized (props) {
            for (int i = 0; i < values.length; i++) {
                props.put(key + i, String.valueOf(values[i]));
            }
        }
        save();
    }

    // ---- teacher and class options ----

    /** The stored "teacher shown with the class" option as text, null when it was never set. */
    public String getIsTeacherInClassViewProperty() {
        return props.getProperty(TEACHER_IN_CLASS_VIEW);
    }

    public boolean isTeacherInClassView() {
        return Boolean.parseBoolean(props.getProperty(TEACHER_IN_CLASS_VIEW));
    }

    public void setTeacherInClassView(boolean inClassView) {
        props.setProperty(TEACHER_IN_CLASS_VIEW, String.valueOf(inClassView));
    }

    /** Sets the "teacher shown with the class" option while no class is selected. */
    public void emptyRostersetTeacherInClassView(boolean inClassView) {
        setTeacherInClassView(inClassView);
    }

    public boolean isDisplayTeacherDeviceDifferently() {
        return Boolean.parseBoolean(props.getProperty(DISPLAY_TEACHER_DEVICE_DIFFERENTLY));
    }

    public void setDisplayTeacherDeviceDifferently(boolean value) {
        props.setProperty(DISPLAY_TEACHER_DEVICE_DIFFERENTLY, String.valueOf(value));
    }

    public boolean isRandomizeOrderOfScreens() {
        return Boolean.parseBoolean(props.getProperty(RANDOMIZE_ORDER_OF_SCREENS));
    }

    public void setRandomizeOrderOfScreens(boolean value) {
        props.setProperty(RANDOMIZE_ORDER_OF_SCREENS, String.valueOf(value));
    }

    /** Whether the "force" option of the send/collect/delete wizards starts checked (default false). */
    public boolean isDefaultForceFromHost() {
        return Boolean.parseBoolean(props.getProperty(DEFAULT_FORCE_FROM_HOST));
    }

    // ---- CSV import column mapping ----

    public String getCSVHeaders() {
        return props.getProperty("csv.headers");
    }

    public void setCSVHeaders(String headers) {
        props.setProperty("csv.headers", headers);
    }

    public String getClassNameHeader() {
        return props.getProperty("csv.className");
    }

    public void setClassNameHeader(String header) {
        props.setProperty("csv.className", header);
    }

    public String getSectionNameHeader() {
        return props.getProperty("csv.sectionName");
    }

    public void setSectionNameHeader(String header) {
        props.setProperty("csv.sectionName", header);
    }

    public String getFirstNameHeader() {
        return props.getProperty("csv.firstName");
    }

    public void setFirstNameHeader(String header) {
        props.setProperty("csv.firstName", header);
    }

    public String getLastNameHeader() {
        return props.getProperty("csv.lastName");
    }

    public void setLastNameHeader(String header) {
        props.setProperty("csv.lastName", header);
    }

    public String getUserNameHeader() {
        return props.getProperty("csv.userName");
    }

    public void setUserNameHeader(String header) {
        props.setProperty("csv.userName", header);
    }

    public String getStudentIDHeader() {
        return props.getProperty("csv.studentID");
    }

    public void setStudentIDHeader(String header) {
        props.setProperty("csv.studentID", header);
    }

    public String getPasswordHeader() {
        return props.getProperty("csv.password");
    }

    public void setPasswordHeader(String header) {
        props.setProperty("csv.password", header);
    }
}
