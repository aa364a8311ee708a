/*
 * Handles a dialog click by registering an already downloaded track with the media provider and
 * making it the default ringtone. The row's ll_downloading view turns visible only after
 * DownloadTask succeeds, so that visibility gates the action. The file path is rebuilt from
 * DownloadTask's folder and the track's music id. The three checkboxes in the row set the
 * ringtone, notification and alarm flags on the inserted record.
 */
package com.android.suzhoumap.ui.cmmusic.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;

import com.android.suzhoumap.R;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.cmsc.cmmusic.common.data.MusicInfo;

import java.io.File;

final class RingtoneSetListener implements DialogInterface.OnClickListener {
    private final MusicInfo musicInfo;
	private final View view;
	final VibrateResultCallback owner;

	RingtoneSetListener(VibrateResultCallback owner,View view,MusicInfo info) {
		this.owner=owner;
	    this.view = view;
	    this.musicInfo = info;
    }

	@Override
    public final void onClick(DialogInterface dialog, int which) {
	    // 下载完成后才可设置
	    if (view.findViewById(R.id.ll_downloading).getVisibility() != View.VISIBLE) {
	        // Clicks before the download has finished do nothing.
	        return;
	    }
	    CheckBox check1 = (CheckBox) view.findViewById(R.id.checkbox1);
	    CheckBox check2 = (CheckBox) view.findViewById(R.id.checkbox2);
	    CheckBox check3 = (CheckBox) view.findViewById(R.id.checkbox3);

	    // This path finds the file only if DownloadTask was run with this track's music id as its
	    // file name.
	    String musicPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
	            + "/139cx/download/cmmusic/" + musicInfo.getMusicId() + ".mp3";

	    boolean check1Var = check1.isChecked();
	    boolean check2Var = check2.isChecked();
	    boolean check3Var = check3.isChecked();
	    // The context is reached through the callback's listener and adapter, and the same context
	    // is cast to BasicActivity below for the toast.
	    Context context = owner.vibrateListener.adapter.context;
	    // insert the values into the media provider
	    File file = new File(musicPath);
	    ContentValues values = new ContentValues();
	    values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
	    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
	    values.put(MediaStore.Audio.Media.IS_RINGTONE, check1Var);
	    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, check2Var);
	    values.put(MediaStore.Audio.Media.IS_ALARM, check3Var);
	    values.put(MediaStore.Audio.Media.IS_MUSIC, false);

	    Uri fileuri = MediaStore.Audio.Media.getContentUriForPath(file
	            .getAbsolutePath());
	    // insert returns the URI of the new media row, which becomes the ringtone target.
	    Uri uri = context.getContentResolver().insert(fileuri, values);

	    // The default set is always the phone ringtone; the checkboxes change only the flags
	    // stored on the media record.
	    int type = RingtoneManager.TYPE_RINGTONE;

	    // set as the default ringtone
	    RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
	    ((BasicActivity)owner.vibrateListener.adapter.context).showToast("设置成功");
    }
}
