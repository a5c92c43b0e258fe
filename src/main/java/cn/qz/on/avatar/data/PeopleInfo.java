/*
 * Records one placed part of a design in public fields. Being Serializable, its lists and drag
 * offsets are saved with it.
 */
package cn.qz.on.avatar.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One placed part of a design: layer, tab, image, colours and drag offset.
 */
public class PeopleInfo implements Serializable {
    public int sencePos;
    public int tabPos;
    public String Filename;
    public List<Integer> colorFrom;
    public List<Integer> colorTo;
    public List<Integer> sences;
    public float movedX, movedY;

    /**
     * Only four fields are set here; colorTo and sences stay null and the offsets stay 0 until
     * set.
     */
    public PeopleInfo(int sencePos, List<Integer> colorFrom, int tabPos, String filename) {
        this.sencePos = sencePos;
        this.colorFrom = colorFrom;
        this.tabPos = tabPos;
        this.Filename = filename;
    }

    public int getSencePos() {
        return sencePos;
    }

    public void setFilename(String filename) {
        Filename = filename;
    }

    public void setColorFrom(List<Integer> colorFrom) {
        this.colorFrom = colorFrom;
    }

    public List<Integer> getColorTo() {
        return colorTo;
    }

    public void setColorTo(List<Integer> colorTo) {
        this.colorTo = colorTo;
    }

    public void setSences(List<Integer> sences) {
        this.sences = sences;
    }

    /**
     * Deep copy: the lists are copied too, so later edits of the live entry leave it unchanged.
     */
    @Override
    public PeopleInfo clone() {
        // Filename is a String and the list elements are Integers, both immutable, so copying the
        // lists is all a deep copy needs.
        PeopleInfo info = new PeopleInfo(sencePos, copy(colorFrom), tabPos, Filename);
        info.colorTo = copy(colorTo);
        info.sences = copy(sences);
        info.movedX = movedX;
        info.movedY = movedY;
        return info;
    }

    private static List<Integer> copy(List<Integer> list) {
        // A null list stays null in the copy instead of becoming empty.
        return list == null ? null : new ArrayList<>(list);
    }
}
