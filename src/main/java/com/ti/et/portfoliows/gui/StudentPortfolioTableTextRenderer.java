package com.ti.et.portfoliows.gui;

import com.ti.et.portfoliows.model.PortfolioItem;
import com.ti.et.portfoliows.model.PortfolioItemFormattedString;
import com.ti.et.portfoliows.utils.LocaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer used by the student portfolio tables. It shows the display value of portfolio items,
 * formats decimals as percentages and timestamps as localized dates, sets the alignment depending
 * on whether the cell holds an Icon, and can alternate the background color of the rows.
 */
public class StudentPortfolioTableTextRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;
	
	// Default to center
	private int textAlignment = SwingConstants.CENTER;
	// Default to center
	private int iconAlignment = SwingConstants.CENTER;
	// Cached copy of the student icon - if it's present in the table...
	private Icon studentIcon = null;
	// Background color
	private Color evenRowColor;
	// Background color
	private Color oddRowColor;	
	// Base Font Size
	private int fontSize = 12;
	
	protected void setTextAlignment(int textAlignment)
	{
		this.textAlignment = textAlignment;
	}	

	protected void setIconAlignment(int iconAlignment)
	{
		this.iconAlignment = iconAlignment;
	}
	
	protected void setEvenRowColor(Color color)
	{
		evenRowColor = color;
	}	
	
	protected void setOddRowColor(Color color)
	{
		oddRowColor = color;
	}		
	
	protected void setFontSize(int fontSize)
	{
		this.fontSize = fontSize;
	}	
	
	@Override
	public void setIcon(Icon icon) 
	{
		if(icon != null && studentIcon == null)
		{
			studentIcon = icon;
		}
		super.setIcon(icon);
	}

	/**
	 * Convert a decimal value to a formatted percentage string using the default percentage format
	 * @param decimal the BigDecimal value
	 * @return the formatted String
	 */
	static public String getDecimalAsFormattedPercentageString(BigDecimal decimal)
	{
		// The percent format scales by 100, so the value is divided by 100 first
		NumberFormat percentFormat = NumberFormat.getPercentInstance();

		return percentFormat.format(decimal.divide(BigDecimal.valueOf(100)));
	}
	

	@Override
	public Component getTableCellRendererComponent(JTable table, Object rawValue, boolean isSelected, boolean hasFocus, int row, int column) 
	{
		// This is where we want to store our cell value ... default to the raw one
		Object cellValue = rawValue;

		if(rawValue instanceof PortfolioItem)
		{
			PortfolioItem portfolioItem = (PortfolioItem) rawValue;
			// set the "display" item for this value
			cellValue = portfolioItem.getDisplay();
			
		}
		
		if(cellValue instanceof BigDecimal)
		{
			cellValue = getDecimalAsFormattedPercentageString((BigDecimal) cellValue);
		}
		
		JLabel comp = (JLabel) super.getTableCellRendererComponent(table, cellValue, isSelected, hasFocus, row, column);

		//	Reset Icon, text and horizontal alignment
		if(cellValue instanceof Icon) 
		{
			comp.setIcon((Icon) cellValue);
			comp.setText(null);			
			// Set the alignment of the icon
			comp.setHorizontalAlignment(iconAlignment);
		}
		else
		{
			// Special Handling/formatting for PortfolioItemFormattedStrings
			if(cellValue instanceof PortfolioItemFormattedString)
			{
				// If they gave us an PortfolioItemFormattedString then use the style
				comp.setIcon(null);
				comp.setHorizontalAlignment(textAlignment);
				comp.setFont(getFont().deriveFont(((PortfolioItemFormattedString) cellValue).getFontStyle()));
			}
			// Special Handling/formatting for Timestamps (event date columns)
			else if(cellValue instanceof Timestamp)
			{
				comp.setIcon(null);
				comp.setHorizontalAlignment(textAlignment);
				Date date = new Date(((Timestamp)cellValue).getTime());
				String localizedDate = LocaleUtils.getLocalizedMonthDayDate(date);
				comp.setText(localizedDate);
			}
			else
			{
				// Remove the icon for portfolio items, otherwise show the student icon
				if (rawValue instanceof PortfolioItem)
				{
					comp.setIcon(null);
				}
				else
				{
					// Set the student icon, if there is one
					comp.setIcon(studentIcon);
				}

				// Set the alignment of the text
				comp.setHorizontalAlignment(textAlignment);
			}
		}

		// Foreground color
		if(isSelected) 
		{
		  comp.setForeground(UIManager.getColor("textHighlightText"));
		}
		else
		{
			Color cellColor = UIManager.getColor("textText");
			
			// Special Handling/formatting for PortfolioItemFormattedStrings
			if(cellValue instanceof PortfolioItemFormattedString)
			{
				cellColor = ((PortfolioItemFormattedString) cellValue).getColor();				
			}
			comp.setForeground(cellColor);
		}
		
		//This allows rows to have 2 different background colors and alternates between the two
		if(!isSelected)
		{
			if((evenRowColor != null) && (oddRowColor != null))
			{
				if(row % 2 == 0)
				{
					comp.setBackground(evenRowColor);
				}else{
					comp.setBackground(oddRowColor);
				}
			}
		}
		
		comp.setFont(getFont().deriveFont(getFont().getStyle(),(float)fontSize));
		
		return comp;
	}
}
