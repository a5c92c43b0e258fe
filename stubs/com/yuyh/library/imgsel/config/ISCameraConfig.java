// Stand-in for the yuyh image-selector library: the camera picker's settings, kept as given.
package com.yuyh.library.imgsel.config;

/**
 * ISNav drops this config, so no crop happens here, unlike the library.
 */
public class ISCameraConfig {

    public boolean needCrop;
    public int aspectX, aspectY, outputX, outputY;

    public static class Builder {

        private final ISCameraConfig config = new ISCameraConfig();

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        public ISCameraConfig build() {
            return config;
        }
    }
}
