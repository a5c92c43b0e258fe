package cn.qz.on.avatar.event;

/**
 * A design chosen in the history: "random" or the design's path.
 */
public class ItemSelectEvent {
    private String key;

    public ItemSelectEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
