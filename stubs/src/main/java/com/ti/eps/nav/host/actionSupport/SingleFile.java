/* Stand-in for the host's single file to send (Navigator host, not available): goes straight into the destination
 * folder. */
package com.ti.eps.nav.host.actionSupport;

import java.io.File;

public class SingleFile extends SendableToClass {

    public SingleFile(File file) {
        super(file);
    }

    @Override
    public String getRelativePath() {
        return "";
    }

    @Override
    public int getRelativeNestedLevel() {
        return 0;
    }
}
