/*
 * Holds a part's x, y, width and height as public ints and carries them through a Parcel.
 */
package cn.qz.on.avatar.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Placement of a part image on the 600x600 face canvas.
 */
public class ImageInfo implements Parcelable {
    public int x, y, w, h;

    public ImageInfo(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    protected ImageInfo(Parcel in) {
        // Java evaluates arguments left to right, so the four reads take x, y, w and h in the
        // order writeToParcel wrote them.
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order means changing the Parcel constructor to match.
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(w);
        dest.writeInt(h);
    }
}
