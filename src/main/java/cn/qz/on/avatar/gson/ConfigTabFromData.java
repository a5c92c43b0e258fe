/*
 * Gson beans for the editor's top-level config. objectFromData parses the whole json text into one
 * ItemsBean holding the tab list, the default parts with their child parts, and a few layer
 * numbers. The beans only have getters, so every value comes from the json.
 */
package cn.qz.on.avatar.gson;

import com.google.gson.Gson;

import java.util.List;

/**
 * Gson bean of assets/xml/config1.json: the tabs, the default parts and the eye layers.
 */
public class ConfigTabFromData {
    private ItemsBean items;

    public static ConfigTabFromData objectFromData(String str) {
        // Each call builds a new Gson. Field names must match the json keys; missing keys leave
        // lists null and ints 0, and malformed text makes Gson throw.
        return new Gson().fromJson(str, ConfigTabFromData.class);
    }

    public ItemsBean getItems() {
        return items;
    }

    public static class ItemsBean {
        /**
         * Single layer numbers read from json keys with these exact names; 0 when the key is
         * absent.
         */
        private int sencePosYanBai;
        private int sencePosYanZhu;
        private List<Integer> sencePosAndColoursImage;
        private List<DefBean> def;
        private List<ItemBeanX> item;

        public int getSencePosYanBai() {
            return sencePosYanBai;
        }

        public int getSencePosYanZhu() {
            return sencePosYanZhu;
        }

        public List<Integer> getSencePosAndColoursImage() {
            return sencePosAndColoursImage;
        }

        public List<DefBean> getDef() {
            return def;
        }

        public List<ItemBeanX> getItem() {
            return item;
        }

        /**
         * A default part: the tab index it belongs to, its image, colour, layer and child parts.
         */
        public static class DefBean {
            /**
             * A tab index stored as text, so a reader must parse it before using it as a position.
             */
            private String tab;
            private String icon;
            private List<Integer> color;
            private int tips;
            private List<ItemBean> item;

            public String getTab() {
                return tab;
            }

            public String getIcon() {
                return icon;
            }

            public List<Integer> getColor() {
                return color;
            }

            public int getTips() {
                return tips;
            }

            public List<ItemBean> getItem() {
                return item;
            }

            /**
             * A default part's child. Unlike the cell children in ConfigImageFromData, it has a
             * colour but no edit flag.
             */
            public static class ItemBean {
                private String icon;
                private List<Integer> color;
                private int tips;

                public String getIcon() {
                    return icon;
                }

                public List<Integer> getColor() {
                    return color;
                }

                public int getTips() {
                    return tips;
                }
            }
        }

        /**
         * A tab. edit, delete and tips are strings in the json.
         */
        public static class ItemBeanX {
            /**
             * Every field is a String, so the caller must turn edit, delete and tips into the
             * flags and number that LayoutNode holds.
             */
            private String title;
            private String icon;
            private String log;
            private String nexturl;
            private String edit;
            private String delete;
            private String tips;

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public String getLog() {
                return log;
            }

            public String getNexturl() {
                return nexturl;
            }

            public String getEdit() {
                return edit;
            }

            public String getDelete() {
                return delete;
            }

            public String getTips() {
                return tips;
            }
        }
    }
}
