/* Stand-in for the host's portfolio-folder error (Navigator host, not available): the folder of a portfolio item is missing or cannot be made. */
package com.ti.eps.nav.host.model.portfolio;

public class PortfolioFolderNotFoundException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String path;

    public PortfolioFolderNotFoundException(String path) {
        super("Portfolio folder not found: " + path);
        this.path = path;
    }

    /** The folder that was not found. */
    public String getPath() {
        return path;
    }
}
