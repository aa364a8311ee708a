// Small replacement for the China Mobile music SDK: the song catalogue, read once from the class-path file com/cmsc/cmmusic/catalogue.txt.
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.data.MusicInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class Catalogue {
    static final String SUCCESS = "000000";
    static final String NO_MATCH = "100001";
    static final String UNAVAILABLE = "100002";
    static final String UNPAID = "100003";

    /** Where previews and vibrate rings are served (the backend's host). */
    static final String MEDIA_BASE = "http://api.example/cmmusic/";

    static final class Song {
        final MusicInfo info;
        final List<String> tagIds;

        Song(MusicInfo info, List<String> tagIds) {
            this.info = info;
            this.tagIds = tagIds;
        }
    }

    private static List<Song> songs;

    private Catalogue() {
    }

    /**
     * The songs in file order, or null when the file cannot be read. Each line holds, separated
     * by tabs: id, song name, singer, play count, tag ids separated by commas; # starts a comment.
     */
    static synchronized List<Song> songs() {
        if (songs == null) {
            InputStream in = Catalogue.class.getResourceAsStream("/com/cmsc/cmmusic/catalogue.txt");
            if (in == null) {
                return null;
            }
            List<Song> read = new ArrayList<Song>();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().length() == 0 || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    if (f.length < 5) {
                        continue;
                    }
                    MusicInfo info = new MusicInfo(f[0], f[1], f[2], f[3], MEDIA_BASE + "listen/" + f[0] + ".mp3");
                    read.add(new Song(info, Arrays.asList(f[4].split(","))));
                }
                reader.close();
            } catch (IOException e) {
                return null;
            }
            songs = Collections.unmodifiableList(read);
        }
        return songs;
    }

    static Song find(String musicId) {
        List<Song> all = songs();
        if (all != null) {
            for (Song song : all) {
                if (song.info.getMusicId().equals(musicId)) {
                    return song;
                }
            }
        }
        return null;
    }
}
