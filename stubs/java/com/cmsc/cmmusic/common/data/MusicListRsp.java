// Small replacement for the China Mobile music SDK: one page of a catalogue query, with the count of all matches.
package com.cmsc.cmmusic.common.data;

import java.util.List;

public class MusicListRsp extends Result {
    private final String resCounter;
    private final List<MusicInfo> musics;

    public MusicListRsp(String resCode, String resMsg, int total, List<MusicInfo> musics) {
        super(resCode, resMsg);
        this.resCounter = String.valueOf(total);
        this.musics = musics;
    }

    /** The number of all matches, as text. */
    public String getResCounter() {
        return resCounter;
    }

    public List<MusicInfo> getMusics() {
        return musics;
    }
}
