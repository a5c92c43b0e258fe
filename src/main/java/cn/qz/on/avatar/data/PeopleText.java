/*
 * Holds text-tab state fixed at construction; only movedX and movedY can change afterwards, and
 * all of it is saved through Java serialization.
 */
package cn.qz.on.avatar.data;

import java.io.Serializable;
import java.util.List;

/**
 * State of the text tab: shown or not, text, type, size, colour and drag offset.
 */
public class PeopleText implements Serializable {
    private Boolean show;
    private String textContent;
    private int typePos;
    private int seekPath;
    private List<Integer> color;
    public float movedX, movedY;

    public PeopleText(Boolean show, String textContent, int typePos, int seekPath, List<Integer> color) {
        this.show = show;
        this.textContent = textContent;
        this.typePos = typePos;
        this.seekPath = seekPath;
        this.color = color;
    }

    /**
     * show is a boxed Boolean and may be null, so callers that unbox it must check it first.
     */
    public Boolean getShow() {
        return show;
    }

    public String getTextContent() {
        return textContent;
    }

    public int getTypePos() {
        return typePos;
    }

    public int getSeekPath() {
        return seekPath;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this state.
     */
    public List<Integer> getColor() {
        return color;
    }

    public float getMovedX() {
        return movedX;
    }

    public float getMovedY() {
        return movedY;
    }
}
