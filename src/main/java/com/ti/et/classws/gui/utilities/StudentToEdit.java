package com.ti.et.classws.gui.utilities;

import com.ti.eps.nav.host.model.roster.Student;

import java.util.List;

/** Represent a student that is being editting. */
public class StudentToEdit
{

    private Student newStudent;
    private Student oldStudent;
    private List<String> classPeriodList;

    /**
     * Create an instance of the student that is going to be edited.
     * 
     * @param newStudent
     *            Student will be added.
     * @param oldStudent
     *            Old information of student.
     * @param classPeriods
     *            List of class that will be added to student.
     */
    StudentToEdit(final Student newStudent,
    		      final Student oldStudent,
    		      final List<String> classPeriods)
    {
        this.newStudent = newStudent;
        this.oldStudent = oldStudent;
        
        classPeriodList = classPeriods;
    }

    /**
     * Return the correspond student that will be added.
     * 
     * @return Student will be added.
     */
    public Student getNewStudent()
    {
        return newStudent;
    }

    /**
     * Return the old information of the student.
     * 
     * @return Old information of student.
     */
    public Student getOldStudent()
    {
        return oldStudent;
    }

	/**
	 * @return the classPeriodList
	 */
	public List<String> getClassPeriodList() {
		return classPeriodList;
	}
}
