/* Stand-in for the Nspire JDK's activity extension (host plug-in API, not available): a data view over an activity model, with its actions. */
package com.ti.education.nspirejdk.activity;

import com.ti.education.nspirejdk.activity.model.IActivityListener;
import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.education.nspirejdk.activity.settingsModel.IDataViewSettings;

import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;

public interface IActivityExtension extends IActivityListener {

    /** The standard action categories ("Category" action value) shown first, in this order; other categories follow. */
    String[] CATEGORY_KEY_LIST = {};

    void init(IActivityModel model);

    void shutdown();

    JPanel getView();

    List<Action> getActions();

    void setDataViewSettings(IDataViewSettings settings);

    IDataViewSettings getDataViewSettings();
}
