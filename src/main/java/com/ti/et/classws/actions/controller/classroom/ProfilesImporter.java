/*
 * Imports classes and students from the records in a directory, read by a StudentRecordsParser
 * built on the navigator data store. Callers can read headers, record counts and error logs and
 * can check isvalidRecordList before calling importProfiles. That method takes the chosen item
 * numbers, registers the parser's classes through the navigator action facade, refreshes the class
 * picker once, and then adds each student to its classes.
 */
package com.ti.et.classws.actions.controller.classroom;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.classws.gui.utilities.StudentRecordsParser;
import com.ti.et.classws.gui.utilities.StudentToAdd;
import com.ti.et.phoenix.app.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProfilesImporter {

    private StudentRecordsParser parser;

    private static final Logger LOG = Logger.getLogger( ProfilesImporter.class.getName());

    private final NavigatorApplication navApp  = (NavigatorApplication)Application
            .getINSTANCE().getAppDelegateManager().getDelegate("nav");

   /**
    * Constructor
    * @param dir
    */
    public ProfilesImporter(File dir){
           parser = new StudentRecordsParser(dir, NavCompLocator.getInstance().getNavDataStoreService());
    }


    /**
     * importProfiles
     */
    public void importProfiles(Vector<Integer> itemsNumbers ){

           try {

                   // Students are read from the parser before its class list is fetched; any
                   // exception is logged at SEVERE and swallowed, so a failure part way through
                   // keeps whatever was already added.
                   Vector<StudentToAdd> studentsToAdd = parser.getStudentsToAdd(itemsNumbers);
                   addClassPeriods(parser.getClassesToAdd());
                   addStudents(studentsToAdd);

           } catch (Exception e) {
                   LOG.log( Level.SEVERE, e.getMessage(), e);
           }
    }


    /**
     * Get headers
     * @return headers List<String>
     */
    public List<String> getHeaders(){
           return parser.getHeaders();
    }

    public int getRecordsCount(){

           List records = null;

           if ( parser != null ){
                   records = parser.getRecords();
           }

           // Returns 0 when there is no parser or the parser has no record list, so callers never
           // get null.
           return ( records != null ) ? records.size() : 0;

    }



    /**
     * Get Errors log
     */
    public StringBuffer getCompleteErrorLog(){

           StringBuffer sb = new StringBuffer();        
           // Only the student error log is copied in; the class error log is available separately
           // through getClassErrorLog.
           sb.append(getStudentErrorLog());

           return sb;

    }

    public StringBuffer getStudentErrorLog(){
           return parser.getStudentsErrorLog();

    }

    public StringBuffer getClassErrorLog(){
           return parser.getClassesErrorLog();

    }



   /**
    * add register class 
    * @param classPeriodList
    */
    public void addClassPeriods(List<ClassPeriod> classPeriodList){       
        for(int i=0; i< classPeriodList.size();i++)
            NavOneHomeFactory.getInstance().getNavActionsFacade().addClassPeriod(classPeriodList.get(i));
        
        // Refreshed once after all classes are added, not once per class.
        navApp.getGlobalToolBar().getClassPicker().updateList(false);
    }


    /**
     ** Do the actual addition of studentToAdd
     */    
    public void addStudents(Vector<StudentToAdd>  studentsToAdd  ) {        
        Student student;
        List<ClassPeriod> classPeriod ;
        Iterator<StudentToAdd> itr = studentsToAdd.iterator();
        List<String> addedFrom = new ArrayList<String>();
        while(itr.hasNext()){                
           StudentToAdd studentToAdd = itr.next();
           student = studentToAdd.getStudent();
           classPeriod = studentToAdd.getClassPeriodList();   
           // Students with no class period are skipped. For the rest, e.g. classes A and B, the
           // student is added to A, A is removed from the list getClassPeriodList returned, and
           // editStudent gets the names ["A", "B"] with the student as both arguments.
           if(classPeriod.size() > 0){
            for(int i=0; i < classPeriod.size() ; i++ )
                   addedFrom.add(classPeriod.get(i).getName().getName());
               NavOneHomeFactory.getInstance().getNavActionsFacade().addStudent(classPeriod.get(0), student);
           classPeriod.remove(0);
               NavOneHomeFactory.getInstance().getNavActionsFacade().editStudent(addedFrom, student , student);
               // A fresh list per student keeps one student's class names out of the next
               // editStudent call.
               addedFrom =new ArrayList<String>();               
           }                   
        }
     
    }
    
    /*
     * If the student record sheet have some student records, return true.
     * The list may hold rows that are mostly empty, so check that at least
     * one record after the header row has four or more fields filled in.
     */    
    public boolean isvalidRecordList(){
        boolean validRecords = false;
        int counter;
        
        // Needs the header row plus at least one data row.
        if(getRecordsCount() < 2)
            return false;
        
        if(getHeaders().size() < 4) //we need at least four headers
            return false;
        
            // Each row is a List of String cells, and a row counts when at least four cells are
            // non-empty; e.g. ["Ann", "Lee", "", "s1", "x"] has four and makes the list valid,
            // while a row with three filled cells does not.
            List recordsList = new ArrayList(parser.getRecords());
            
            //work on a copy of the records list
            recordsList.remove(0); //remove the header row
            List temp;
            for(int i = 0; i < recordsList.size(); i++){
                counter = 0;
                temp = (List)recordsList.get(i);
                for(int j = 0; j < temp.size(); j++){
                    if(((String)temp.get(j)).length() > 0)
                        counter++;
                }
                
                if(counter >= 4){
                    validRecords = true;
                    break;
                }
            }
            
        return validRecords;
    }

}
