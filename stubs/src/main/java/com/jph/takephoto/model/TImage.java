// Stand-in for the TakePhoto library (com.jph.takephoto), written for this app: one picture handed back.
package com.jph.takephoto.model;

public class TImage {

    private final String path;

    private TImage(String path) {
        this.path = path;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    public String getPath() {
        return path;
    }
}
