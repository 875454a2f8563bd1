/*
 * Sets up a demonstration frame for the angled header panel. It builds a 30-row, 1500-column dummy
 * model and makes two subset views of it. One view backs a plain JTable, which is attached to a
 * header-viewport table built on the other view. That table is wrapped in an angled header panel
 * with coloured styling and a sort icon on each column.
 */
package com.ti.et.portfoliows.gui.utilities;

import com.ti.eps.nav.host.gui.utilities.GuiUtils;
import com.ti.et.phoenix.app.Application;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.util.Random;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class AngledTextPanelTestApp {

	/**
	 * Column names follow the pattern "This is the col name that is COL i" and cells read
	 * "CELL(row,col)", so the cell at row 2, column 5 shows CELL(2,5).
	 */
	public static TableModel getDummyModel(int nRows, int nCols) {
		java.util.Vector colVector = new java.util.Vector();
		java.util.Vector rowVector = new java.util.Vector();
		for(int i=0; i<nCols;i++) {
			colVector.add("This is the col name that is COL " + i);
		}

		for(int j=0; j<nRows; j++) {
			java.util.Vector newRow = new Vector();
			for(int i=0; i<nCols;i++) {
				newRow.add("CELL("+j+","+i+")");
			}
			rowVector.add(newRow);
		}
		return new DefaultTableModel(rowVector,colVector);
	}

	
	
	
	public static void main(final String[] args) {

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				new Application(); // the host, whose "portfolio" subscribers the table subsets take
				JFrame frame = new JFrame();
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				TableModel model = getDummyModel(30,1500);
				CustomTableModelSubset sub = new CustomTableModelSubset(model, 0, false, 0, false, 2, false, 0, true);
				JTable t = new JTable(sub);
				// Turning auto-resize off keeps column widths fixed, so the wide model scrolls
				// horizontally instead of squeezing its columns.
				t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				t.setPreferredScrollableViewportSize(new Dimension(500,70));
				
				CustomTableModelSubset mod = new CustomTableModelSubset(model, 3, 0);
				CustomHeaderViewportTable ht = new CustomHeaderViewportTable(mod);
				ht.setCustomHeaderViewPort(t);
				ht.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				ht.setPreferredScrollableViewportSize(new Dimension(500,70));
				AngledHeaderTextTablePanel tabble = new AngledHeaderTextTablePanel(ht);
				tabble.setHeaderTextAngle(45);
				tabble.setHeaderBgColor(Color.WHITE);
				tabble.setHeaderLineColor(Color.RED);
				tabble.setHeaderTextColor(Color.ORANGE);
				// Even-numbered columns get the ascending icon and odd ones the descending icon,
				// so column 3 shows descending.
				for (int i =0; i<mod.getColumnCount(); i++) {
					boolean isAscending = i % 2 == 0;
					Image image = null;
					if (isAscending) {
						image = GuiUtils.loadImage("sortAscending12.png");
					} else {
						image = GuiUtils.loadImage("sortDescending12.png");
					}
					// A new Random is made for each column, so whether an icon is drawn rotated
					// changes from run to run.
					Random rand = new Random();
					boolean drawRotated = rand.nextBoolean();	
					((AngledTextTableHeader)ht.getTableHeader()).setImageForColumn(image, i, drawRotated);
				}
				// Continuous layout redraws both halves while the divider is dragged.
				tabble.setContinuousLayout(true);
				frame.getContentPane().add(tabble);
				frame.setSize(500,500);
				frame.setVisible(true);
			}
		});


	}
}
