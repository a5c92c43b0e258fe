package cn.qz.on.avatar.interfaces;

import java.util.List;

/**
 * Colour picker to editor: apply a colour, and the current colour and target layers.
 */
public interface OnSelectColorChange {
    void setColorChange(List<Integer> color, List<Integer> senceValue);

    List<Integer> getColorValue();

    List<Integer> getSenceValue();
}
