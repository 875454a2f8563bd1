package com.ti.et.reviewws.testplugin;

import com.ti.education.nspirejdk.activity.IActivityExtension;
import com.ti.education.nspirejdk.activity.IActivityExtensionFactory;
import com.ti.et.reviewws.ReviewWSAPI;

import java.util.List;

import javax.swing.Icon;

/**
 * Plugin quickly shows that a clicker plugin can be added via nspirejdk
 */
public class TestExtensionFactory implements IActivityExtensionFactory 
{
	private static final int RELEVANCE_VALUE = 1;
		
	/**
	 * called to provide an instance of the custom extension implementor class.
	 */
	@Override
	public IActivityExtension getExtensionInstance() 
	{
		return new TestExtension();
	}

	/**
	 * provides longer description for the dock in a tooltip.
	 */
	@Override
	public String getDescription() 
	{
		return "Test Plugin Description";
	}

	/**
	 * the icon for the dock.
	 */
	@Override
	public Icon getIcon( int size ) 
	{
		return  ReviewWSAPI.getApplication().getResourceManager().getImageIcon( "testplugin.icon" );
	}

	/**
	 * provides a short name for the dock and data view.
	 */
	@Override
	public String getTitle() 
	{
		return "Test Plugin Title";
	}

	/**
	 * provides the name for the type of dock that this is.
	 */
	@Override
	public String getDisplayName()
	{
		return "Test Plugin Displayable Name";
	}
	
	/**
	 * returns a string representation of this object.
	 */
	@Override
	public String toString()
	{
		return getTitle();
	}

	/**
	 * provides information about whether or not this extension is capable of
	 * visualizing the type of question passed in.
	 */
	@Override
	public int canVisualize( List<String> contributionFormatSpec ) 
	{
		return RELEVANCE_VALUE;
	}

	/**
	 * provide whether this factory extension is to be shared across question or not
	 */
	public FACTORY_MODE_TYPE getType()
	{
		return FACTORY_MODE_TYPE.INDIVIDUAL;
	}
	
    @Override
    public int hashCode() 
    {
          return 31 * (1) + 1;
    }    

    @Override
    public boolean equals ( Object obj ) 
    {
          boolean isEqual = false;
                
          if( ( obj != null ) && ( obj instanceof TestExtensionFactory ) ) 
          { 
                  TestExtensionFactory info = (TestExtensionFactory) obj;
                  isEqual = toString().equals( obj.toString() ) && getType().equals( info.getType() );
          }
                
          return isEqual;
    }
    
} // end TestExtensionFactory
