/* Stand-in for the host program's IDocumentApplication (host app framework, not available): a delegate that opens documents (the Review and Documents workspaces). */
package com.ti.et.phoenix.app;

import com.ti.et.phoenix.app.view.IDocFocusManager;

public interface IDocumentApplication extends IApplication {

    IDocFocusManager focusManager();

    int getWindowCount();

    int getDocumentCount();
}
