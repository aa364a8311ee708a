// Small replacement for the China Mobile music SDK: catalogue queries by tag and by keyword, one page at a time.
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.MusicListRsp;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Both queries filter the catalogue read by Catalogue.songs(), answering code 100002 when it
 * cannot be read, then page() slices the matches: none gives code 100001; otherwise page 2 of size
 * 2 over 5 matches returns items 3–4 with total 5, and a page past the end returns an empty list.
 */
public class MusicQueryInterface {

    /** Songs carrying the tag; page counts from 1. */
    public static MusicListRsp getMusicsByTagId(Context context, String tagId, int page, int pageSize) {
        List<Catalogue.Song> songs = Catalogue.songs();
        if (songs == null) {
            return unavailable();
        }
        List<MusicInfo> matches = new ArrayList<MusicInfo>();
        for (Catalogue.Song song : songs) {
            if (song.tagIds.contains(tagId)) {
                matches.add(song.info);
            }
        }
        return page(matches, page, pageSize);
    }

    /**
     * Songs whose name or singer contains the URL-encoded (UTF-8) keyword, ignoring case. Every
     * search type searches both.
     */
    public static MusicListRsp getMusicsByKey(Context context, String key, String searchType, int page, int pageSize) {
        List<Catalogue.Song> songs = Catalogue.songs();
        if (songs == null) {
            return unavailable();
        }
        String keyword;
        try {
            keyword = URLDecoder.decode(key == null ? "" : key, "UTF-8").trim().toLowerCase(Locale.ROOT);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            keyword = key.trim().toLowerCase(Locale.ROOT);
        }
        List<MusicInfo> matches = new ArrayList<MusicInfo>();
        if (keyword.length() > 0) {
            for (Catalogue.Song song : songs) {
                if (song.info.getSongName().toLowerCase(Locale.ROOT).contains(keyword)
                        || song.info.getSingerName().toLowerCase(Locale.ROOT).contains(keyword)) {
                    matches.add(song.info);
                }
            }
        }
        return page(matches, page, pageSize);
    }

    private static MusicListRsp page(List<MusicInfo> matches, int page, int pageSize) {
        if (matches.isEmpty()) {
            return new MusicListRsp(Catalogue.NO_MATCH, "没有找到相关歌曲", 0, new ArrayList<MusicInfo>());
        }
        int from = Math.min(matches.size(), Math.max(0, page - 1) * pageSize);
        int to = Math.min(matches.size(), from + pageSize);
        return new MusicListRsp(Catalogue.SUCCESS, "成功", matches.size(), new ArrayList<MusicInfo>(matches.subList(from, to)));
    }

    private static MusicListRsp unavailable() {
        return new MusicListRsp(Catalogue.UNAVAILABLE, "曲库暂不可用", 0, new ArrayList<MusicInfo>());
    }
}
