// Stand-in for the yuyh image-selector library: the list picker's settings, kept as given.
package com.yuyh.library.imgsel.config;

/**
 * Nothing reads these fields here: ISNav drops the config, so the picker never applies selection
 * limits, colours, titles, camera or crop, as the library's picker does.
 */
public class ISListConfig {

    public boolean multiSelect;
    public boolean rememberSelected;
    public int maxNum;
    public int btnBgColor;
    public int btnTextColor;
    public int statusBarColor;
    public String title;
    public int titleColor;
    public int titleBgColor;
    public String allImagesText;
    public int aspectX, aspectY, outputX, outputY;
    public boolean needCamera;
    public boolean needCrop;

    public static class Builder {

        private final ISListConfig config = new ISListConfig();

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            config.rememberSelected = rememberSelected;
            return this;
        }

        public Builder maxNum(int maxNum) {
            config.maxNum = maxNum;
            return this;
        }

        public Builder btnBgColor(int color) {
            config.btnBgColor = color;
            return this;
        }

        public Builder btnTextColor(int color) {
            config.btnTextColor = color;
            return this;
        }

        public Builder statusBarColor(int color) {
            config.statusBarColor = color;
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            config.titleColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder allImagesText(String text) {
            config.allImagesText = text;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            config.needCamera = needCamera;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public ISListConfig build() {
            return config;
        }
    }
}
