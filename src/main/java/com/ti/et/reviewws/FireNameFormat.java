/*
 * Forwards each name-format change to NspireJDK.fireNameFormatChanged, dropping the NameFormat
 * argument, so the JDK side receives no format value.
 */
package com.ti.et.reviewws;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.eps.nav.host.actionSupport.INameFormatListener;
import com.ti.eps.nav.host.actionSupport.NameFormat;

class FireNameFormat implements INameFormatListener {

	public FireNameFormat() {}
	
	public void nameFormatChanged(NameFormat nameFormat) {
		NspireJDK.fireNameFormatChanged();
	}

}
