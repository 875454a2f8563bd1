/* Stand-in for the host's error handler interface (Navigator host, not available): shows an error of a workspace. */
package com.ti.eps.nav.exports;

import com.ti.et.resourceManagement.exports.IResourceManagement;

public interface IErrorHandler {
    void showError(String key);

    void showError(String key, Exception e);

    void showError(String key, String logText, StringBuffer message, IResourceManagement resourceManagement);

    void showNonLocalizedError(String message);

    void showNonLocalizedError(String messageKey, Exception e);
}
