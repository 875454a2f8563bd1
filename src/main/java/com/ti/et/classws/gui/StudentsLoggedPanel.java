package com.ti.et.classws.gui;

import com.jidesoft.swing.JideBoxLayout;
import com.ti.eps.nav.host.gui.selection.ClassPeriodSelection;
import com.ti.eps.nav.host.gui.selection.SelectionEvent;
import com.ti.eps.nav.host.gui.selection.SelectionListener;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.StudentSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ListenerSubscriber;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class StudentsLoggedPanel extends JPanel implements ClassSession.Listener, SelectionListener, ListenerSubscriber {

    private static final long serialVersionUID = 1L;

    // Students icons at the left side of the status bar.
    private final Icon studentIcon;

    private final IResourceManagement resourceManager = ((NavigatorApplication) Application.getINSTANCE().getAppDelegateManager()
            .getDelegate("nav")).getResourceManager();
    private int studentsCount;

    // List of logged in student sessions.
    private static List<UserSession> usersList = new ArrayList<UserSession>();

    /**
     * Constructs a new Status Panel.
     */
    public StudentsLoggedPanel() {
        studentIcon = resourceManager.createImageIcon(resourceManager.lookupMessage("statusbar.student.smallicon"));
        setStudentLabel();
    }

    public void initListeners(IApplication parentApplication) {
        setupListenerSubscriber(Application.getINSTANCE().getListenerSubscriberManager().getSubscribers(parentApplication.getName()));
    }

    public void registerListeners() {
        NavCompLocator.getInstance().getAppSelectionManager().addSelectionListener(this);
        ClassSession.addListener(this);
    }

    public void unRegisterListeners() {
        NavCompLocator.getInstance().getAppSelectionManager().removeSelectionListener(this);
        ClassSession.removeListener(this);
    }

    public int getStudentsCount() {
        if (NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod() == null) {
            studentsCount = 0;
        }
        else {
            studentsCount = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod().getStudents().size();
        }

        return studentsCount;
    }

    public void updateStatusPanel() {
        removeAll();
        validatePanel();
        setStudentLabel();
        validatePanel();
    }

    /** validates and shows the status panel again. */
    public void validatePanel() {
        validate();
        repaint();
    }

    /** Used for setting the label for the Students Logged Status Panel. */
    public void setStudentLabel() {
        Object[] objects = { String.valueOf(usersList.size()), String.valueOf(getStudentsCount()) };
        setLayout(new JideBoxLayout(this));
        JLabel paneLabel = new JLabel(resourceManager.getFormattedString("status.studentsloggedCount.label", objects) + " "
                + resourceManager.lookupMessage("statusbar.studentscount.label"), studentIcon, SwingConstants.CENTER);
        paneLabel.setName(resourceManager.lookupMessage("statusbar.studentscount.name"));
        add(paneLabel);
    }

    /**
     * An user was added. Now either add or update this Student.
     * 
     * @param userSession The user added.
     */
    public void addUserSession(UserSession userSession) {
        if ((Object) userSession instanceof StudentSession && !usersList.contains(userSession)) {
            usersList.add(userSession);
        }
        updateStatusPanel();
    }

    public void close() {
        // Now we can clear the Students available from the list.
        usersList.clear();
        updateStatusPanel();
    }

    public void closed() {
    }

    public void open(ClassPeriod classPeriod) {
    }

    /**
     * An user was removed. Now either remove or update this student.
     * 
     * @param userSession The user removed.
     */
    public void removeUserSession(UserSession userSession) {
        if ((Object) userSession instanceof StudentSession && usersList.contains(userSession)) {
            usersList.remove(userSession);
        }
        updateStatusPanel();
    }

    /**
     * An notification that the selection of the current class period was changed.
     * 
     * @param selectionEvent The selection change event.
     */
    public void selectionChanged(SelectionEvent selectionEvent) {
        if (selectionEvent.getSelection().getClass() == ClassPeriodSelection.class) {
            updateStatusPanel();
        }
    }
}
