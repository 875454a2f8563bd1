/*
 * Modal dialog that lets the user choose a master file and two student files and set a monitoring
 * checkbox. Each button gets a FilePicker built around its own FileHolder. The holders start with
 * relative default files, so closing without picking keeps those defaults.
 */
package com.ti.et.reviewws.actions.controller;

import java.awt.Container;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;

class TestDialog extends JDialog 
{
    private static final long serialVersionUID = 1L;

    /**
     * Relative paths resolve against the process working directory.
     */
    FileHolder masterFileHolder = new FileHolder(new File("master.tns"));
    FileHolder student1FileHolder = new FileHolder(new File("student.tns"));
    FileHolder student2FileHolder = new FileHolder(new File("student.tns"));

    private final JButton masterFilePicker = new JButton("Pick Master File");
    private final JButton student1FilePicker = new JButton("Pick Student1 File");
    private final JButton student2FilePicker = new JButton("Pick Student2 File");
    JCheckBox monitoringDocument = new JCheckBox("Monitoring mode");        
    
    TestDialog()
    {
        setModal(true);
        // Closing only hides the dialog, and since it is modal, that ends the blocking show call
        // while the holders and checkbox stay readable.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setTitle("Pick a master file and student files (or do nothing to take defaults), then close when done");

        Container contentPane = getContentPane();
        contentPane.setLayout(new FlowLayout());
        
        contentPane.add(masterFilePicker);
        masterFilePicker.addActionListener(new FilePicker(masterFileHolder));

        contentPane.add(student1FilePicker);
        student1FilePicker.addActionListener(new FilePicker(student1FileHolder));
        
        contentPane.add(student2FilePicker);
        student2FilePicker.addActionListener(new FilePicker(student2FileHolder));
    
        contentPane.add(monitoringDocument);
        
        // Sizes the window to the preferred sizes of the three buttons and the checkbox.
        pack();
    }
}
