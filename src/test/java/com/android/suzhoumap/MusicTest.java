/*
 * Exercises the ringtone screens under Robolectric against stub data: the tag grid, a tag's songs
 * loaded a page at a time, and keyword search. It also covers playing a preview, ordering a
 * ringback and setting a downloaded ring as the ringtone. Each test calls AppHost.prepare, starts
 * an activity and uses AppHost.until to wait for the stub data to show. Robolectric's static
 * shadows carry what the app showed or wrote back to the assertions: the latest dialog, the latest
 * toast, the media info and the registered content providers.
 */
package com.android.suzhoumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;

import com.android.suzhoumap.logic.music.player.AudioPlayer;
import com.android.suzhoumap.ui.cmmusic.view.MusicInfoAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.ui.cmmusic.CmMusicActivity;
import com.android.suzhoumap.ui.cmmusic.MusicListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Ringtones: tags, a tag's songs 20 a page, ordering a ringback (billing: unpaid). */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {




    @Before
    public void setUp() {
        AppHost.prepare();
    }

    @Test
    public void tagSongsAndAnUnpaidRingback() throws Exception {
        CmMusicActivity tags = AppHost.start(CmMusicActivity.class, new Intent());
        AppHost.until(() -> AppHost.shows(tags, "儿歌"));
        GridView grid = (GridView) tags.findViewById(R.id.tag_list);
        // The grid holds five tags; item 4 is the last one.
        assertEquals(5, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(4);

        MusicListActivity songs = (MusicListActivity) AppHost.follow(5000, MusicListActivity.class);
        AppHost.until(() -> AppHost.shows(songs, "拍手歌"));
        ListView list = (ListView) songs.findViewById(R.id.result);
        // Songs are counted as adapter rows minus footer views, because the list carries a loading
        // footer; this tag yields 4.
        assertEquals(4, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertTrue(AppHost.visibleTexts(songs).contains("4470"));

        AppHost.until(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        row.findViewById(R.id.buy_ringback).performClick();
        // The test waits until ShadowAlertDialog has recorded a dialog before reading its message.
        AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("未完成支付，彩铃未订购", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextTwenty() throws Exception {
        MusicListActivity songs = AppHost.start(MusicListActivity.class,
                new Intent().putExtra("TagId", "101").putExtra("TagName", "流行"));
        ListView list = (ListView) songs.findViewById(R.id.result);
        // The first page holds 20 of the tag's songs.
        AppHost.until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 20);
        // The list's private scroll listener is read by reflection. After moving the selection to
        // the last row, the test can then report an idle scroll state by hand.
        Field field = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        android.widget.AbsListView.OnScrollListener scroll = (android.widget.AbsListView.OnScrollListener) field.get(list);
        // the 22 songs of the tag: the second page holds the last two
        list.setSelection(list.getCount() - 1);
        AppHost.until(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // The first idle report at the end loads page two: 20 + 2 = 22 songs.
        scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppHost.until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 22);
        list.setSelection(list.getCount() - 1);
        AppHost.until(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // The second idle report at the end finds no more songs: a toast says so and the footer is
        // removed.
        scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("没有更多结果了", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void aKeywordSearchListsTheMatchingSongs() throws Exception {
        CmMusicActivity tags = AppHost.start(CmMusicActivity.class, new Intent());
        tags.findViewById(R.id.search_button).performClick();
        MusicListActivity songs = (MusicListActivity) AppHost.follow(5000, MusicListActivity.class);
        ((TextView) songs.findViewById(R.id.search_keyword)).setText("平江路");
        songs.findViewById(R.id.search_button).performClick();
        AppHost.until(() -> AppHost.shows(songs, "江南乐团"));
        ListView list = (ListView) songs.findViewById(R.id.result);
        // Exactly one song matches the keyword.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void aSongPlaysAndItsVibrateRingBecomesTheRingtone() throws Exception {
        // Every data source reports a duration of 3000 ms and prepares with no delay, so the
        // shadow player can start playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Mounted external storage lets the download be written under the external storage
        // directory checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MusicListActivity songs = AppHost.start(MusicListActivity.class,
                new Intent().putExtra("TagId", "105").putExtra("TagName", "儿歌"));
        ListView list = (ListView) songs.findViewById(R.id.result);
        AppHost.until(() -> list.getChildCount() > 1 && AppHost.shows(songs, "小星星变奏"));
        list.getChildAt(0).findViewById(R.id.play_progress).performClick();
        Field field = MusicInfoAdapter.class.getDeclaredField("player");
        field.setAccessible(true);
        // Because of its footer, the list's adapter is a HeaderViewListAdapter. MusicInfoAdapter
        // and its private player are therefore reached through getWrappedAdapter.
        AudioPlayer player = (AudioPlayer) field.get(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
        AppHost.until(() -> player.mediaPlayer.isPlaying());
        // The preview URL ends in the song id.
        assertEquals(DataSource.toDataSource("http://api.example/cmmusic/listen/600902000012.mp3"),
                shadowOf(player.mediaPlayer).getDataSource());

        list.getChildAt(0).findViewById(R.id.download_vibrate).performClick();
        AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The test waits until the dialog shows its downloading panel before registering the store
        // and confirming.
        AppHost.until(() -> dialog.findViewById(R.id.ll_downloading).getVisibility() == View.VISIBLE);
        // the device's media store (Robolectric's own rejects _data, as stores for newer targets do)
        List<ContentValues> media = new ArrayList<ContentValues>();
        // This provider records each insert and returns the row count as the new id, so the first
        // insert gets id 1.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { media.add(v); return ContentUris.withAppendedId(u, media.size()); }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // Confirming the dialog sets the ring. Idling then runs the posted work so the success
        // toast can be read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // three seconds of frames for an id ending in 2
        File ring = new File(Environment.getExternalStorageDirectory(), "139cx/download/cmmusic/600902000012.mp3");
        assertEquals(3 * 38 * 417, ring.length());
        // The inserted row points at the downloaded file and flags it as a ringtone.
        assertEquals(ring.getAbsolutePath(), media.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(Boolean.TRUE, media.get(0).getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // The default ringtone URI ends in 1, the id the stub provider returned for the first
        // insert.
        assertEquals(1, ContentUris.parseId(RingtoneManager.getActualDefaultRingtoneUri(songs, RingtoneManager.TYPE_RINGTONE)));
    }
}
