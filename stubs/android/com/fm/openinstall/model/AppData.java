// Stand-in for the OpenInstall SDK (com.fm.openinstall), which no registry here serves and whose
// install-attribution service cannot be reached: the data a wake-up link carries.
package com.fm.openinstall.model;

public class AppData {

    private final String data;

    public AppData(String data) {
        this.data = data;
    }

    /** The link's parameters as a JSON object string. */
    public String getData() {
        return data;
    }
}
