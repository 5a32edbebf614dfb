// Stand-in for the TakePhoto library (com.jph.takephoto), written for this app: the crop the app asks for
// (TakePhotoImpl keeps the largest centred part of the picture in this aspect).
package com.jph.takephoto.model;

public class CropOptions {

    private int aspectX;
    private int aspectY;

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        /** The stand-in has no crop screen of its own or another's, so this changes nothing. */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
