/*
 * A mutable tab description, filled through setters and passed between components as a Parcelable;
 * the Parcel carries four strings, two flags and two ints.
 */
package cn.qz.on.avatar.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab of the editor, built from an item of config1.json.
 */
public class LayoutNode implements Parcelable {
    private String title;
    private String icon;
    private String log;
    private String nextUrl;
    private boolean edit;
    private boolean delete;
    private int tips;
    private int layer;

    public LayoutNode() {
    }

    /**
     * Reads must follow writeToParcel field by field: four strings, two flag bytes, then tips and
     * layer. Reordering either side shifts every later value.
     */
    protected LayoutNode(Parcel in) {
        title = in.readString();
        icon = in.readString();
        log = in.readString();
        nextUrl = in.readString();
        // Each flag travels as one byte, written as 1 or 0; any nonzero byte reads back as true.
        edit = in.readByte() != 0;
        delete = in.readByte() != 0;
        tips = in.readInt();
        layer = in.readInt();
    }

    public static final Creator<LayoutNode> CREATOR = new Creator<LayoutNode>() {
        @Override
        public LayoutNode createFromParcel(Parcel in) {
            return new LayoutNode(in);
        }

        @Override
        public LayoutNode[] newArray(int size) {
            return new LayoutNode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so an unset string comes back as null.
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(log);
        dest.writeString(nextUrl);
        dest.writeByte((byte) (edit ? 1 : 0));
        dest.writeByte((byte) (delete ? 1 : 0));
        dest.writeInt(tips);
        dest.writeInt(layer);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public boolean getEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean getDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    /**
     * ViewPageAdapter compares tips with PeopleInfo.sencePos; there and in ImageViewFragment, a
     * value below 0 marks a colour tab.
     */
    public int getTips() {
        return tips;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }
}
