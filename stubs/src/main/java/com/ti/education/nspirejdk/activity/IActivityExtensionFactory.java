/* Stand-in for the Nspire JDK's activity extension factory (host plug-in API, not available): describes a data view and makes its instances. */
package com.ti.education.nspirejdk.activity;

import java.util.List;

import javax.swing.Icon;

public interface IActivityExtensionFactory {

    /** GROUP: one instance shared by the questions; INDIVIDUAL: one per question. */
    enum FACTORY_MODE_TYPE { GROUP, INDIVIDUAL }

    IActivityExtension getExtensionInstance();

    String getTitle();

    String getDisplayName();

    String getDescription();

    Icon getIcon(int size);

    /** @return how well the data view shows the given contribution formats (0: not at all, 11: perfectly) */
    int canVisualize(List<String> contributionFormats);

    FACTORY_MODE_TYPE getType();
}
