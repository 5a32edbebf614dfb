package com.caltabex.leopard.pojo;

/**
 * One ranking entry. open and playing are screen state only, never read from or sent to the server.
 */
public class TopBean implements com.fast.library.Adapter.multi.Item {

    private String title;
    /**
     * Kept as text, so a number or a string from the server both read.
     */
    private String hotIndex;
    /**
     * A stored video name, turned into a playable URL by /v1/file/pri; null when there is no video.
     */
    private String videoUrl;

    private transient boolean open;
    private transient boolean playing;

    public String getTitle() {
        return title;
    }

    public String getHotIndex() {
        return hotIndex;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
