/*
 * Gson beans for one tab's cell list: objectFromData parses the json text into a list of ItemsBean
 * cells, each of which can hold ItemBean children.
 */
package cn.qz.on.avatar.gson;

import com.google.gson.Gson;

import java.util.List;

/**
 * Gson bean of a tab's item list (the tab's nexturl file).
 */
public class ConfigImageFromData {
    private List<ItemsBean> items;

    public static ConfigImageFromData objectFromData(String str) {
        // Gson fills the private fields by matching field names to json keys, so renaming a field
        // breaks that key. Absent keys leave lists null and ints 0, and malformed text makes Gson
        // throw.
        return new Gson().fromJson(str, ConfigImageFromData.class);
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * A grid cell: thumbnail, part image, layer, colour, child parts and, for colour cells, the
     * layers it recolours.
     */
    public static class ItemsBean {
        private String log;
        private String icon;
        private int tips;
        private List<Integer> color;
        private List<ItemBean> item;
        private List<Integer> sence;

        public String getLog() {
            return log;
        }

        public String getIcon() {
            return icon;
        }

        public int getTips() {
            return tips;
        }

        public List<Integer> getColor() {
            return color;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public List<Integer> getSence() {
            return sence;
        }

        /**
         * A cell's child part: its own image, layer and edit flag.
         */
        public static class ItemBean {
            private String icon;
            private int tips;
            private boolean edit;

            public String getIcon() {
                return icon;
            }

            public int getTips() {
                return tips;
            }

            public boolean isEdit() {
                return edit;
            }
        }
    }
}
