/* Stand-in for the Nspire JDK's data view settings (host plug-in API, not available): what a data view keeps per question, saved with the review settings. */
package com.ti.education.nspirejdk.activity.settingsModel;

import java.io.Serializable;

public interface IDataViewSettings extends Serializable {
}
