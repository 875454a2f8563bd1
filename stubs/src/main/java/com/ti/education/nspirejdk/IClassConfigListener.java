/* Stand-in for the Nspire JDK's class configuration listener (host plug-in API, not available): told of class and display changes. */
package com.ti.education.nspirejdk;

public interface IClassConfigListener {

    void classStarted();

    void classEnded();

    void nameFormatChanged();

    void showingCorrectChanged(boolean newFlag);
}
