/*
 * Builds the roster's right-click menu from actions held in a static ClassActionManager, choosing
 * which sections to include from the application's current selection. setClassActionManager and
 * setResourceManager must be called before createPopupMenu, because every helper reads those
 * static fields. A PersonSelection that is not all teachers gets the student section. One that is
 * not all students gets teacher preferences, plus capture items when it is all teachers and
 * NavCompLocator.isClassLinkApp() is false. Any other selection gets the student section without
 * the move and copy submenus. Every item goes through helpers that clear its tooltip and mnemonic
 * and give icon-less entries a blank icon.
 */
package com.ti.et.classws.gui.roster;

import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.gui.selection.Selection;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.classws.actions.controller.tools.LivePresenterClassAction;
import com.ti.et.classws.controller.ClassActionManager;
import com.ti.et.classws.gui.utilities.OnScreenPopupMenu;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * This class is used for creating the roster pop-up menu
 */
public final class RosterPopupFactory
{
    private static ClassActionManager mClassActionManager;

    private static IResourceManagement mResourceManager;

    /**
     * Defines a class ActionManager
     */
    public static void setClassActionManager(ClassActionManager cam)
    {
        mClassActionManager = cam;
    }

    /**
     * Public Resource manager
     */
    public static void setResourceManager(IResourceManagement rm)
    {
        mResourceManager = rm;
    }

    public static OnScreenPopupMenu createPopupMenu(Roster roster, ClassPeriod period)
    {
        Selection selection = NavCompLocator.getInstance().getAppSelectionManager().getSelection();
        // A new empty menu is created on each call. The count checks below add a separator only
        // after an earlier section has added items, so a mixed student and teacher selection gets
        // exactly one separator between the two sections.
        OnScreenPopupMenu rpm = new OnScreenPopupMenu("RosterTable");
        if (selection instanceof PersonSelection)
        {
            PersonSelection personSelection = (PersonSelection) selection;

            if (!personSelection.isAllTeachers())
            {
                // The menu is still empty at this point, so this check is false and the student
                // section never starts with a separator.
                if (rpm.getComponentCount() > 0)
                {
                    rpm.addSeparator();
                }
                addStudentMenu(roster, period, rpm, personSelection);
            }
            if (!personSelection.isAllStudents())
            {
                if (rpm.getComponentCount() > 0)
                {
                    rpm.addSeparator();
                }
                addTeacherMenu(rpm);
                // Capture items are added here only when every selected person is a teacher; a
                // mixed selection already gets them from the end of the student section.
                if (personSelection.isAllTeachers())
                {
                    if (!NavCompLocator.isClassLinkApp())
                    {
                        addScreenCaptureMenu(rpm);
                    }
                }
            }
        }
        else
        {
            // no person selected
            addStudentMenu(roster, period, rpm, null);
        }
        return rpm;
    }

    private static void addTeacherMenu(OnScreenPopupMenu rpm)
    {
        Action action = mClassActionManager.getAction("action.classws.file.teacherPreferences");
        addMenuItemFromAction(rpm, action);
    }

    /**
     * Adds the same three actions that close the student section, but live presenter comes before
     * handheld capture here.
     */
    private static void addScreenCaptureMenu(OnScreenPopupMenu spm)
    {
        Action action = mClassActionManager.getAction("action.navigatorws.window.screenCapture");
        addMenuItemFromAction(spm, action);
        action = mClassActionManager.getAction("action.classws.tools.livePresenter");
        addMenuItemFromAction(spm, action);
        action = mClassActionManager.getAction("action.captureSelectedHandheld");
        addMenuItemFromAction(spm, action);
    }

    private static void addStudentMenu(Roster roster, ClassPeriod period, OnScreenPopupMenu spm, PersonSelection selection)
    {
        Action action = mClassActionManager.getAction("action.classws.classroom.addStudent");
        JMenuItem item = addMenuItemFromAction(spm, action);

        action = mClassActionManager.getAction("action.classws.classroom.editStudent");
        item = addMenuItemFromAction(spm, action);

        spm.add(new JSeparator());

        action = mClassActionManager.getAction("action.classws.edit.cut");
        item = addMenuItemFromAction(spm, action);

        action = mClassActionManager.getAction("action.classws.edit.copy");
        item = addMenuItemFromAction(spm, action);

        action = mClassActionManager.getAction("action.classws.edit.paste");
        item = addMenuItemFromAction(spm, action);

        action = mClassActionManager.getAction("action.classws.classroom.removeStudent");
        item = addMenuItemFromAction(spm, action);

        if (null != selection)
        {

            // The move and copy submenus need both a person selection and more than one class
            // period in the roster; with a single period they are left out entirely.
            if (roster.getAllClassPeriods().size() > 1)
            {
                JMenu moveTo = new JMenu(mResourceManager.lookupMessage("action.moveTo.text"));
                // Moving is disabled while a class session is current, but copying stays enabled.
                moveTo.setEnabled(!isClassStarted());
                spm.add(checkMenu(moveTo));
                JMenu copyTo = new JMenu(mResourceManager.lookupMessage("action.copyTo.text"));
                spm.add(checkMenu(copyTo));

                // Sorted with ClassPicker.CLASS_PERIOD_ORDER so the submenu entries follow that
                // order.
                List activeClassPeriods = roster.getActiveClassPeriods();
                Collections.sort(activeClassPeriods, ClassPicker.CLASS_PERIOD_ORDER);
                for (Iterator i = activeClassPeriods.iterator(); i.hasNext();)
                {
                    ClassPeriod nextClass = (ClassPeriod) i.next();
                    // A period is offered only if it is not the current period, is not hidden, and
                    // contains none of the selected students. For example, if one of three
                    // selected students is already in period 2, period 2 is omitted from both
                    // submenus.
                    if (!nextClass.equals(period))
                    {
                        boolean available = true;

                        for (Student itr : selection.getStudents())
                        {
                            if (nextClass.getStudents().contains(itr))
                            {
                                available = false;
                            }
                        }
                        if (nextClass.isHidden())
                        {
                            available = false;
                        }
                        if (available)
                        {
                            // The same moveTo and copyTo actions are added once for each target
                            // period; the period's name becomes the item text and its ID becomes
                            // the action command, which is what tells the entries apart.
                            action = mClassActionManager.getAction("action.moveTo");
                            item = addMenuItemFromAction(moveTo, action);
                            item.setText(nextClass.getName().getName());
                            item.setActionCommand(nextClass.getID());

                            action = mClassActionManager.getAction("action.copyTo");
                            item = addMenuItemFromAction(copyTo, action);
                            item.setText(nextClass.getName().getName());
                            item.setActionCommand(nextClass.getID());
                        }
                    }
                }
            }
        }

        // These three items replace the actions' own names with popup-specific message texts.
        spm.add(new JSeparator());
        action = mClassActionManager.getAction("action.navigatorws.tools.sendToClass");
        item = addMenuItemFromAction(spm, action);
        item.setText(mResourceManager.lookupMessage("menu.Rosterpopup.Sendtoclass"));

        action = mClassActionManager.getAction("action.classws.file.collectSelected");
        item = addMenuItemFromAction(spm, action);
        item.setText(mResourceManager.lookupMessage("menu.Rosterpopup.Collectfromclass"));

        action = mClassActionManager.getAction("action.classws.tools.deleteFromClass");
        item = addMenuItemFromAction(spm, action);
        item.setText(mResourceManager.lookupMessage("menu.Rosterpopup.Deletefromclass"));

        // Capture and live presenter items are added only when NavCompLocator.isClassLinkApp() is
        // false; this applies to any selection that reaches the student section.
        if (!NavCompLocator.isClassLinkApp())
        {
            // The screen capture item always gets the screenCapture16.png icon here, so
            // checkMenuItem's blank icon is replaced.
            action = mClassActionManager.getAction("action.navigatorws.window.screenCapture");
            item = addMenuItemFromAction(spm, action);
            item.setIcon(mResourceManager.createImageIcon("screenCapture16.png"));

            action = mClassActionManager.getAction("action.captureSelectedHandheld");
            item = addMenuItemFromAction(spm, action);

            // The cast requires the registered action to be a LivePresenterClassAction; its
            // enabled state is refreshed before the item is built from it.
            LivePresenterClassAction livePresenterAction = (LivePresenterClassAction) mClassActionManager
                    .getAction("action.classws.tools.livePresenter");
            livePresenterAction.updateEnableState();
            item = addMenuItemFromAction(spm, livePresenterAction);
        }
    }

    /**
     * The two overloads differ only in adding to the popup itself or to a JMenu submenu; both
     * return the item so callers can change its text, command or icon.
     */
    private static JMenuItem addMenuItemFromAction(JPopupMenu popupMenu, Action action)
    {
        JMenuItem item = popupMenu.add(action);
        // These are generated by our Action manager, but are not the default JMenuItem text,
        // so we need to remove them
        item.setToolTipText(null);
        item.setMnemonic(0);
        return checkMenuItem(item);
    }

    private static JMenuItem addMenuItemFromAction(JMenu menu, Action action)
    {
        JMenuItem item = menu.add(action);
        // These are generated by our Action manager, but are not the default JMenuItem text,
        // so we need to remove them
        item.setToolTipText(null);
        item.setMnemonic(0);
        return checkMenuItem(item);
    }

    private static JMenuItem checkMenuItem(JMenuItem item)
    {
        // An item keeps any icon its action supplied; only items without one get blank.png.
        if (item.getIcon() == null)
        {
            item.setIcon(mResourceManager.createImageIcon("blank.png"));
        }
        return item;
    }

    /**
     * Applies the same blank-icon rule to submenus such as moveTo and copyTo.
     */
    private static JMenu checkMenu(JMenu menu)
    {
        if (menu.getIcon() == null)
        {
            menu.setIcon(mResourceManager.createImageIcon("blank.png"));
        }
        return menu;
    }

    /**
     * A class counts as started whenever ClassSession.getCurrent() returns a non-null session.
     */
    private static boolean isClassStarted()
    {
        boolean started = false;
        if (ClassSession.getCurrent() != null)
            started = true;
        return started;
    }
}
