/*
 * A mutable grid-cell model with plain getters and setters. dataNode holds child cells of the same
 * type, and toString prints the whole tree.
 */
package cn.qz.on.avatar.gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid cell as the editor uses it: an image part (type 1) or a colour (type 2).
 */
public class DataNode {
    private String icon;
    private String log;
    private String nextUrl;
    private int tips;
    private int type;
    private boolean edit;
    private boolean delete;
    /**
     * A flag kept apart from delete; the two are set and read independently.
     */
    private boolean deleteAdd;
    /**
     * A colour as a list of ints plus the layers it targets; both are null until set.
     */
    private List<Integer> colorNode;
    private List<Integer> senceNode;
    private ArrayList<DataNode> dataNode;

    public String getIcon() {
        return icon;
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

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public int getTips() {
        return tips;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }

    public void setType(int type) {
        this.type = type;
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

    public boolean getDeleteAdd() {
        return deleteAdd;
    }

    public void setDeleteAdd(boolean deleteAdd) {
        this.deleteAdd = deleteAdd;
    }

    /**
     * Returns the stored list, so edits through it change this node.
     */
    public List<Integer> getColorNode() {
        return colorNode;
    }

    public void setColorNode(List<Integer> colorNode) {
        this.colorNode = colorNode;
    }

    public List<Integer> getSenceNode() {
        return senceNode;
    }

    public void setSenceNode(List<Integer> senceNode) {
        this.senceNode = senceNode;
    }

    public ArrayList<DataNode> getDataNode() {
        return dataNode;
    }

    /**
     * Stores the list it is given, not a copy, so the caller's later changes show here.
     */
    public void setDataNode(ArrayList<DataNode> dataNode) {
        this.dataNode = dataNode;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, so child nodes appear in full inside their
        // parent.
        return "DataNode{icon=" + icon + ", log=" + log + ", nextUrl=" + nextUrl + ", tips=" + tips
                + ", type=" + type + ", edit=" + edit + ", delete=" + delete + ", deleteAdd=" + deleteAdd
                + ", colorNode=" + colorNode + ", senceNode=" + senceNode + ", dataNode=" + dataNode + "}";
    }
}
