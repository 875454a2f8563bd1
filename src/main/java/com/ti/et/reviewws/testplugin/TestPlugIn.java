package com.ti.et.reviewws.testplugin;

import com.ti.education.nspirejdk.IPlugIn;
import com.ti.education.nspirejdk.NspireJDK;

/**
 * {@link IPlugIn} for testing
 */
public class TestPlugIn implements IPlugIn 
{

    public void init()
    {
	    // registers the test extension factory
	    NspireJDK.registerActivityExtension( new TestExtensionFactory() );
    }


} // end TestPlugIn
