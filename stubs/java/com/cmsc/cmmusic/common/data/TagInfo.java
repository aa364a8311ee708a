// Small replacement for the China Mobile music SDK: a catalogue tag (the app fills it from its own tag list).
package com.cmsc.cmmusic.common.data;

public class TagInfo {
    private String tagId;
    private String name;
    private String imgUrl;
    private String description;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
