package com.ti.et.classws.gui.utilities;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Student;

import java.util.ArrayList;
import java.util.List;

/** Represent a student that is being added to class */
public class StudentToAdd
{

    private Student newStudent;
    private List<ClassPeriod> classPeriodList = new ArrayList<ClassPeriod>();

    /**
     * Create an instance of the student that is going to be added.
     * 
     * @param newStudent
     *            Student will be added.
     */
    StudentToAdd(final Student newStudent)
    {
        this.newStudent = newStudent;
    }

    /**
     * Get the list of class that will be added.
     * 
     * @return List of class.
     */
    public List<ClassPeriod> getClassPeriodList()
    {
        return classPeriodList;
    }

    /**
     * Append a class to a list of class.
     * 
     * @param newClassPeriod
     *            ClassPeriod will be added.
     */
    public void addClassPeriod(final ClassPeriod newClassPeriod)
    {
        classPeriodList.add(newClassPeriod);
    }

    /**
     * Return the correspond student that will be added.
     * 
     * @return Student will be added.
     */
    public Student getStudent()
    {
        return newStudent;
    }

}
