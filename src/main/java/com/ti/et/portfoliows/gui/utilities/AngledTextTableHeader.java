/*
 * Draws a table header whose column cells are slanted parallelograms, with each column name
 * written along the slant, and maps mouse positions back to those slanted cells. Each paint, and
 * each width query, first rebuilds columnID2Region from the header rectangles of the current
 * column model. Drawing happens in a frame that is shifted by the header height and the horizontal
 * scroll offset, then rotated by -angle. getTranslatedPoint and getRevertedPoint convert points
 * between header space and that rotated frame. The hit test, the tooltips and the width
 * calculation all read the regions left by the last rebuild.
 */
package com.ti.et.portfoliows.gui.utilities;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class AngledTextTableHeader extends JTableHeader {

	  private static final long serialVersionUID = 1L;
	  protected Font customFont;
	  private Color customBgColor;
	  private Color defaultBGColor;
	  private Color customTextColor;
	  private Color customLineColor;
	  /**
	   * Slant of the cells in radians; the default of π/4 gives a 45° slant.
	   */
	  private double angle = Math.PI/4;
	  private static final String DOT_DOT_DOT = "...";
	  private static final int ICON_SCALE_SIZE = 12;

	  /**
	   * Cell outlines in header space, keyed by view column position; the map is replaced on every
	   * call to updateDataFromSource.
	   */
	  private HashMap<Integer, ColumnHeaderCell> columnID2Region;
	  /**
	   * Icons registered by setImageForColumn, kept apart from the regions so they survive each
	   * rebuild.
	   */
	  private HashMap<Integer, TableHeaderCellImageIcon> columnID2Image;
	  
	  /**
	   * Last view rectangle seen by ViewPortChangeListener; getOffset reads its x as the
	   * horizontal scroll offset.
	   */
	  Rectangle viewportRect;

	  public AngledTextTableHeader() {
		// Only these super calls change the flags, because the overrides below ignore every later
		// call.
		super.setResizingAllowed(false);
		super.setReorderingAllowed(false);
	}
	  
	@Override
	public void setResizingAllowed(boolean allowed) {
	}
	
	@Override
	public void setReorderingAllowed(boolean b) {
	}

	@Override
	public void setTable(JTable table) {
		// A null table is ignored. Every non-null call adds another viewport listener and another
		// mouse listener.
		if (null != table) {
			super.setTable(table);
			setupListeners();
			setColumnModel(table.getColumnModel());
			updateUI();
		}
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		String name = null;
		// columnAtPoint is overridden to hit-test the slanted cells, so the tooltip is the name of
		// the cell under the pointer. It is null when no cell is hit.
		int colID = columnAtPoint(e.getPoint());
		if (colID != -1) {
			ColumnHeaderCell cell = columnID2Region.get(colID);
			if (null != cell) name = cell.getHeaderCellText();
		}
		return name;
	}

	// TODO this doesn't really range check the int value for column but too involved of a check for now
	public void setImageForColumn(Image image, int columnID, boolean shouldDrawRoated) {
		// Negative ids are dropped. The icon is copied into a region only at the next rebuild, so
		// it appears on the next paint.
		if (columnID >=0 ) {
			if (null==columnID2Image)  columnID2Image = new HashMap<Integer, TableHeaderCellImageIcon>();
			TableHeaderCellImageIcon _image = new TableHeaderCellImageIcon(image, shouldDrawRoated) ;
			columnID2Image.put(columnID, _image);
		}
	}
	
	
	private Color getBackgroundColor() {
		// Uses the colour captured by paintBackground until a custom colour is set.
		return null == customBgColor?defaultBGColor:customBgColor;
	}
	
    protected void paintBackground(Graphics2D g2) {
    	// The default is taken from the first Graphics painted with and is kept from then on.
    	if (null == defaultBGColor) defaultBGColor = g2.getBackground();
    	Color tmp = g2.getColor();
    	g2.setColor(getBackgroundColor());
    	g2.fillRect(0,0,this.getWidth(),this.getHeight());
    	g2.setColor(tmp);
    }

    
	  @Override
	  public void paint(Graphics g) {
	    Graphics2D g2 = (Graphics2D) g;
	    // A footer leaves its background unpainted here and fills each cell polygon further down
	    // instead.
	    if(!(this instanceof AngledTextTableFooterHeader))//Use base color for footer transparency
	    {
	    	paintBackground(g2);
	    }


	    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	        RenderingHints.VALUE_ANTIALIAS_ON);
	    // After these two transforms, x runs along the slant and y runs across it, which matches
	    // what getTranslatedPoint produces. Subtracting the scroll offset keeps the header in step
	    // with the scrolled table.
	    AffineTransform t1 = AffineTransform.getTranslateInstance(0-getOffset(),
	        getHeight());
	    AffineTransform t2 = AffineTransform.getRotateInstance(-angle);
	    g2.transform(t1);
	    g2.transform(t2);
	    
	    Font font = getTable().getFont();
	    if (null != customFont) font = customFont;
	    g2.setFont(font);
	    
	    
	    // Without a custom colour, lines and text use whatever colour the Graphics already holds.
	    Color cellLines = null==customLineColor?g2.getColor():customLineColor;
	    Color cellTexts = null==customTextColor?g2.getColor():customTextColor;
	    
	    FontMetrics fm = g2.getFontMetrics();
	    int ascent = fm.getAscent();
	    
	    // Regions are rebuilt before the loop so they match the current column count and widths.
	    this.updateDataFromSource();
	    
	    Iterator<Integer> headersIt = columnID2Region.keySet().iterator();
	    while (headersIt.hasNext()) {
	      int columnId = headersIt.next();
	      ColumnHeaderCell header = columnID2Region.get(columnId);
	      // Cells are tested against the visible strip, shifted by the scroll offset and widened
	      // by one pixel on each side. Off-screen columns are skipped.
	      if (header.isVisibleInRectangle(new Rectangle(getOffset()-1,-1,this.getWidth()+2,this.getHeight()+2))) {
		      Color col = cellTexts;
		      String res = header.getHeaderCellText();

		      ColumnHeaderCell polarVector = getTranslatedCellHeader(header);
		     //Only highlight column selected for header. Ignore if row or cell is selected.
		      if (isColumnSelected(columnId)) { 
			      col = UIManager.getColor("textHighlightText");
			      g2.setColor(table.getSelectionBackground());
			      g2.fillPolygon(polarVector);
		      } else if(this instanceof AngledTextTableFooterHeader){
		    	  g2.setColor(getBackgroundColor());
		    	  g2.fillPolygon(polarVector);
		      }
		      Point lineStart = polarVector.getPointForCoordinateNumber(ColumnHeaderCell.SWCorner);
		      Point lineEnd = polarVector.getPointForCoordinateNumber(ColumnHeaderCell.NWCorner);
		      Point bottomRight = polarVector.getPointForCoordinateNumber(ColumnHeaderCell.SECorner);
		      g2.setColor(cellLines);
		      g2.drawLine(lineStart.x, lineStart.y, lineEnd.x, lineEnd.y);
	
		      int textIndent = (lineStart.x + bottomRight.x)/2 + 6; // indent 6 past the middle of the bottom edge
		      // topY is the middle of the bottom edge. Adding half the ascent places the baseline
		      // so the text sits roughly centred across the slant.
		      int topY = (lineStart.y + bottomRight.y)/2;
		      int textHeight = ascent;
		      int leftX = textIndent;
		      int bottomY = topY + textHeight/2;
		      
		      leftX += ICON_SCALE_SIZE; // we want to move past icon 12x12 margin; 
	
		      g2.setColor(col);
		      // Trimming checks the text against the rotated cell polygon, so the name cannot run
		      // past the cell's top edge.
		      res = maybeTruncateText(res, fm, leftX, bottomY, textHeight, polarVector); //only trucate if needed
		      g2.drawString(res, leftX, bottomY);
	 
		      // last column also draw right column border
		      if (null == columnID2Region.get(columnId+1)) {
		    		// Only the left edge of each cell is drawn, so the last column also needs its
		    		// right edge, drawn from the SE corner to the NE corner.
		    		g2.setColor(cellLines);
		    		Point rpolarVector = getTranslatedPoint(header.getPointForCoordinateNumber(ColumnHeaderCell.NECorner));
		    		g2.drawLine(bottomRight.x, bottomRight.y, rpolarVector.x, rpolarVector.y);
 
		      }
		      
		      // draw image icons
		      if (null != header.getImageIcon() && null != header.getImageIcon().getImage()) {
		    	  boolean rotate = header.getImageIcon().shouldDrawRoated();
		    	  
		    	  // The 12×12 icon is centred at (textIndent+6, topY), which falls in the gap kept
		    	  // before the text by the ICON_SCALE_SIZE shift.
		    	  int drawX = textIndent;
		    	  int drawY = topY - 6;
		    	  int x1 = drawX + 6;
		    	  int y1 = drawY + 6;
		    	  // Rotating by +angle about the icon centre cancels the header rotation, so the
		    	  // icon is drawn upright at -6,-6 around that centre.
		    	  if (rotate) {
		    		  AffineTransform t3, t4;
		    		  t3 = AffineTransform.getTranslateInstance(x1, y1);
		    		  t4 = AffineTransform.getRotateInstance(angle);
		    		  g2.transform(t3);
		    		  g2.transform(t4);
		    		  // reset image drawing coords
		    		  drawX = -6;
		    		  drawY = -6;
		    	  }

		    	  g2.drawImage(header.getImageIcon().getImage(), drawX, drawY, ICON_SCALE_SIZE, ICON_SCALE_SIZE, null);
		    	  if (rotate) {
                          // The inverse is applied in reverse order, rotation first and then
                          // translation, to restore the slanted frame for the next column.
                          AffineTransform t3 = AffineTransform.getTranslateInstance(-x1, -y1);
                          AffineTransform t4 = AffineTransform.getRotateInstance(-angle);
                          g2.transform(t4);
                          g2.transform(t3);
                }
		      }
	      }
	    }
	  }
	  
	  /**
	   * A header cell is highlighted only when the table selects whole columns, meaning row
	   * selection is off and the column is selected.
	   */
	  private boolean isColumnSelected(int columnID) {
		boolean result = false;
  	    if ((null !=table) && table.isColumnSelected(columnID) &&
	          !table.getRowSelectionAllowed()) { 
   	    	result = true;
	      }
		return result;
	}
	  
	  private ColumnHeaderCell getTranslatedCellHeader(ColumnHeaderCell cc0) {
	      // The corners keep their SW, NW, NE, SE order, so the corner constants still index the
	      // copied polygon.
	      Point ws0c0 = getTranslatedPoint(cc0.getPointForCoordinateNumber(ColumnHeaderCell.SWCorner));
	      Point ws0c1 = getTranslatedPoint(cc0.getPointForCoordinateNumber(ColumnHeaderCell.NWCorner));
	      Point ws0c2 = getTranslatedPoint(cc0.getPointForCoordinateNumber(ColumnHeaderCell.NECorner));
	      Point ws0c3 = getTranslatedPoint(cc0.getPointForCoordinateNumber(ColumnHeaderCell.SECorner));

	      int[] xpoints = {ws0c0.x,ws0c1.x,ws0c2.x,ws0c3.x} ;
	      int[] ypoints = {ws0c0.y,ws0c1.y,ws0c2.y,ws0c3.y} ;
	      ColumnHeaderCell cc1 = new ColumnHeaderCell(xpoints,ypoints,4);
	      cc1.setHeaderCellText(cc0.getHeaderCellText());
	      cc1.setImageIcon(cc0.getImageIcon());
	      return cc1;
	  }
	  
	  /**
	   * Inverse of the paint transform without the scroll offset: move up by the header height,
	   * then rotate by +angle. The result lies in the rotated drawing frame.
	   */
	  private Point getTranslatedPoint(Point p0) {
		  Point p1 = new Point(p0.x, p0.y);
	      AffineTransform t1 = AffineTransform.getTranslateInstance(0,-getHeight());
	      AffineTransform t2 = AffineTransform.getRotateInstance(angle);
	      t1.transform(p1, p1);
	      t2.transform(p1, p1);
	      return p1;
	  }
	  
	  /**
	   * Undoes getTranslatedPoint by rotating by -angle, then moving down by the header height,
	   * which gives header-space coordinates.
	   */
	  private Point getRevertedPoint(Point p0) {
		  Point p1 = new Point(p0.x, p0.y);
	      AffineTransform t1 = AffineTransform.getTranslateInstance(0,getHeight());
	      AffineTransform t2 = AffineTransform.getRotateInstance(-angle);
	      t2.transform(p1, p1);
	      t1.transform(p1, p1);
	      return p1;
	  }
 
	@Override
	public String toString() {
		// May be null when no component name was set.
		return this.getName();
	}

	void setAngle(double angle) {
	    this.angle = angle;		
	}

	void setCustomFont(Font f) {
		customFont = f;
	}

	void setCustomBgColor(Color c) {
		customBgColor = c;
	}
	
	void setCustomTextColor(Color c) {
		customTextColor = c;
	}
	
	void setCustomLineColor(Color c) {
		customLineColor = c;
	}
	
	private void setupListeners() {
		// Scroll tracking works only if the table already sits in a JViewport when setTable runs.
		Container c = this.getTable().getParent();
		if (c instanceof JViewport) {
			((JViewport)c).addChangeListener(new ViewPortChangeListener());
		}
		addMouseListener(new HeaderMouseListener());
	}
	
	private void updateDataFromSource() {
		TableColumnModel tcm = getTable().getColumnModel();
	    // The header rectangle's bottom edge is kept, and its top edge is shifted right by
	    // height/tan(angle). For r=(0,0,100,30) at π/4 the corners are (0,30), (30,0), (130,0),
	    // (100,30).
	    columnID2Region  = new HashMap<Integer, ColumnHeaderCell>();
	    int colCount = tcm.getColumnCount();
	    
	    for (int i =0; i<colCount; i++) {
	    	
	      Rectangle r = super.getHeaderRect(i);
	      int[] xpoints1 = {r.x,(int)(r.height/Math.tan(angle))+r.x,(int)(r.height/Math.tan(angle))+r.x + r.width, r.x + r.width} ;
	      int[] ypoints1 = {r.y + r.height,r.y,r.y,r.y + r.height} ;
	      ColumnHeaderCell cc = new ColumnHeaderCell(xpoints1,ypoints1,4);
	      cc.setHeaderCellText(getTable().getColumnName(i));
	      // Icons are looked up by the same loop index as the regions, so both use view positions.
	      if (null != columnID2Image) cc.setImageIcon(columnID2Image.get(i));
	      columnID2Region.put(i, cc);
	    }
	}
	

	  private int getOffset() {
		  int offset = 0;
		  // The offset is 0 until the viewport has reported a change.
		  if (null != viewportRect) offset=(int)viewportRect.getX();
		  return offset;
	  }
	  
	  class ViewPortChangeListener implements ChangeListener  {
		  
		  public void stateChanged(ChangeEvent evt) {
		      JViewport vp = (JViewport)evt.getSource();
		      // The first event only records the rectangle. After that, only a change in x
		      // triggers a repaint, so vertical scrolling is ignored.
		      if (null == viewportRect)	viewportRect = vp.getViewRect();
		      
			  if (vp.getViewRect().x != viewportRect.x) {
				  viewportRect = vp.getViewRect();
				  repaint();
			  }
		  }
	  }

	    
	  /**
	   * Four-point polygon that carries a cell's column name and optional icon. The corner
	   * constants index its vertices.
	   */
	  class ColumnHeaderCell extends Polygon {

		private static final long serialVersionUID = 1L;
		
		static final int SWCorner = 0;
		static final int NWCorner = 1;
		static final int NECorner = 2;
		static final int SECorner = 3;
		
		private String headerCellText;
		private TableHeaderCellImageIcon image;

	    public ColumnHeaderCell( final int[] xpoints, final int[] ypoints, final int npoints ) {
	        super( xpoints, ypoints, npoints );
	    }
	    
	    /**
	     * 
	     * @param rectangle
	     * @return whether this cell is visible or in a specific rectangle;
	     */
	    public boolean isVisibleInRectangle(Rectangle rectangle) {
	    	boolean b = false;
	    	if (null != rectangle && this.intersects(rectangle)) b = true;
	    	return b; 
	    }

		public String getHeaderCellText() {
			return headerCellText;
		}

		public void setHeaderCellText(String headerCellText) {
			this.headerCellText = headerCellText;
		}

		public TableHeaderCellImageIcon getImageIcon() {
			return image;
		}

		public void setImageIcon(TableHeaderCellImageIcon image) {
			this.image = image;
		}

		public Point getPointForCoordinateNumber( int coord ) {
	        // A negative corner index throws IllegalArgumentException.
	        if (coord<0 || coord > npoints) throw new IllegalArgumentException();
	        return new Point(xpoints[coord],ypoints[coord]);
	    }

	    @Override
	    public String toString() {
	        StringBuffer rs = new StringBuffer("[ ");
	        for (int i=0; i<npoints; i++) {
	            rs.append("("+xpoints[i] + ","+ypoints[i]+") ");
	        }
	        rs.append(']');
	        return rs.toString();
	    }
	}
	  
	  class HeaderMouseListener  extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
		} 
	  }
	  
	  @Override
	public int columnAtPoint(Point point) {
		return screenPoint2Colum(point);
	}
	
	private int screenPoint2Colum(Point p) {
		int col =-1;
		// The pointer x is shifted by the scroll offset into the coordinates of the cells.
		Point sp = new Point(p.x + getOffset(), p.y);
		int result = super.columnAtPoint(sp);
		
		boolean stop = false;
		// A point past the last rectangle starts the search at the last column. Because the cells
		// lean right, the search then walks left until a cell contains the point, or returns -1
		// once no cell is left.
		if (-1 == result) result = columnID2Region.size()-1;
		// Example at π/4 with height 30 and two columns 100 wide: for (110,5), the rectangle test
		// gives column 1. Cell 1's left edge at y=5 is x=125, so the point misses it, while cell 0
		// spans x 25 to 125 there, so the result is 0.
		ColumnHeaderCell cell = columnID2Region.get(result);
		while (stop == false) {
			if (null == cell) {
				stop = true;
			} else if 	(cell.contains(sp)){
				//In translated coordinates
				stop = true;
				col=result;
			} else {
				cell = columnID2Region.get(--result);
			}
		}
		return col;
	}

	protected String maybeTruncateText(String input, FontMetrics fm, int x, int y, 
			int textHeight, ColumnHeaderCell poly) {
    	StringBuffer result = new StringBuffer();
    	// The leading space stays, so an untrimmed result is one space longer than the input. It
    	// is removed only when every character has been trimmed away.
    	result.append(' ').append(input);
        // Number of iterations is only proportional to length of string
        int stringWidth = fm.stringWidth(input);
        // Only the top-right corner of the text is tested; y is the baseline and textHeight is the
        // ascent, both in the rotated frame.
        Point topRightOfString = new Point(x + stringWidth, y-textHeight);
    	boolean isTruncRequired = false;
        boolean keepChecking = true;
        while (keepChecking) {
            if (poly.contains(topRightOfString)) {
            	keepChecking = false;
            } else {
            	// Characters are dropped one at a time from the end until that corner lies inside
            	// the polygon. The loop also stops once the buffer is empty.
            	if (result.toString().length()> 0) {
            		result.deleteCharAt(result.toString().length()-1);
            		stringWidth = fm.stringWidth(result.toString());
            		topRightOfString = new Point(x + stringWidth, y-textHeight);
            		isTruncRequired=true;
            	} else {
            		keepChecking = false;
            		isTruncRequired=true;
            	}
            }
        }
        // "..." is added after any trimming, even when every character was removed.
        if (isTruncRequired) result.append(DOT_DOT_DOT);
        return result.toString();
    }
	/**
	 * Returns the preferred with for column. This is the width so that we can display the entire label for the column.
	 * AngledTextHeader does a lot of rotating etc. to make this calculation. 
	 * For more info read JTableHeader.getHeaderRect(int column) doc and AngledTextTableHeader. paint()
	 * @param column
	 * @return
	 */
	public int getPreferredWidthForColumn(int column) {
		int colWidth = 0;
	    // Returns 0 when no Graphics is available. The column must be an existing view position,
	    // because its region is read without a null check.
	    Graphics g = getGraphics();
	    if (null != g) {
		    Graphics2D g2 = (Graphics2D) g;
		    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		        RenderingHints.VALUE_ANTIALIAS_ON);
		    AffineTransform t1 = AffineTransform.getTranslateInstance(0-getOffset(),
		        getHeight());
		    AffineTransform t2 = AffineTransform.getRotateInstance(-angle);
		    g2.transform(t1);
		    g2.transform(t2);
		    
		    Font font = (null==customFont)?getTable().getFont():customFont;
		    g2.setFont(font);
		    	    
		    FontMetrics fm = g2.getFontMetrics();
		    int ascent = fm.getAscent();
		    
		    this.updateDataFromSource();
		 	 
	    	ColumnHeaderCell cell = columnID2Region.get(column);

		      ColumnHeaderCell polarVector = getTranslatedCellHeader(cell);

		      Point lineStart = polarVector.getPointForCoordinateNumber(ColumnHeaderCell.SWCorner);
		      Point lineEnd = polarVector.getPointForCoordinateNumber(ColumnHeaderCell.SECorner);

		      // These are the same placement steps as paint: the middle of the bottom edge, plus
		      // 6, plus the icon margin, then the width of " " plus the name.
		      int topXLeftIndent = (lineStart.x + lineEnd.x)/2; // we want to move to the middle of the bottom edge
		      
		      int topYLeftCut = (lineStart.y + lineEnd.y)/2;
		      int leftXLeftCut = topXLeftIndent;

		      int textHeight = ascent;
		      leftXLeftCut += 6; // wanna get past line middle
		      int bottomLeftYLeftCut = topYLeftCut + textHeight/2;
		      
		      leftXLeftCut += ICON_SCALE_SIZE; // we want to move past icon 12x12 margin; 

		      String res = cell.getHeaderCellText();
		      int extra = fm.stringWidth(" " + res);
		      int rightXLeftCut = leftXLeftCut+extra;
		      Point rightBotLeftCut = new Point(rightXLeftCut, bottomLeftYLeftCut);
		      // The end of the text is mapped back to header space. Its x is measured from the
		      // header's left edge, not from the column's own left edge.
		      Point final2ScreenCut = this.getRevertedPoint(rightBotLeftCut);
		      colWidth = final2ScreenCut.x;
		}
	    return colWidth;
	}
	  
	  /**
	   * Pairs an image with a flag that paint uses to draw it upright about its centre instead of
	   * along the slant.
	   */
	  class TableHeaderCellImageIcon {
		  private final Image image;
		  private final boolean  shouldDrawRoated;
		public TableHeaderCellImageIcon(final Image image, final boolean shouldDrawRoated) {
			this.image = image;
			this.shouldDrawRoated = shouldDrawRoated;
		}
		public Image getImage() {
			return image;
		}
		public boolean shouldDrawRoated() {
			return shouldDrawRoated;
		}
	  }
	  
	 
}
