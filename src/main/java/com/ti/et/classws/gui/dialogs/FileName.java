/*
 * A table row sorter whose toString reports the file name string of the viewer row given at
 * construction.
 */
package com.ti.et.classws.gui.dialogs;

import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

class FileName extends TableRowSorter<TableModel>
{       
	private final DataViewerRow dvrOwner; 
    public FileName(DataViewerRow dvr)
    {
        this.dvrOwner = dvr;
    }
   
    public String toString()
    {
        return this.dvrOwner.getFileNameString();
    }
}
