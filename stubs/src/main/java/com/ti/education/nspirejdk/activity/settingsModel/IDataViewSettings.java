/* Stand-in for the host program's IDataViewSettings (the maker's code, not available): only the members that this tree calls. */
package com.ti.education.nspirejdk.activity.settingsModel;

public class IDataViewSettings {
}
