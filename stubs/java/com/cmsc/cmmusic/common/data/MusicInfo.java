// Small replacement for the China Mobile music SDK: one song of the catalogue.
package com.cmsc.cmmusic.common.data;

public class MusicInfo {
    private final String musicId;
    private final String songName;
    private final String singerName;
    private final String count;
    private final String crbtListenDir;

    public MusicInfo(String musicId, String songName, String singerName, String count, String crbtListenDir) {
        this.musicId = musicId;
        this.songName = songName;
        this.singerName = singerName;
        this.count = count;
        this.crbtListenDir = crbtListenDir;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSingerName() {
        return singerName;
    }

    /** How often the song was played, as text. */
    public String getCount() {
        return count;
    }

    /** The address the ringback preview plays from. */
    public String getCrbtListenDir() {
        return crbtListenDir;
    }
}
