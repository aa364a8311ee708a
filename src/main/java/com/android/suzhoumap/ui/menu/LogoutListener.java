/*
 * When the user confirms the exit prompt, stops the app's background tasks for the activity
 * hosting the given menu fragment.
 */
package com.android.suzhoumap.ui.menu;

import android.content.DialogInterface;

import com.android.suzhoumap.AppDroid;

/**
 * 
 * 退出程序监听器
 * 
 */
final class LogoutListener implements DialogInterface.OnClickListener {

    /**
     * Fragment whose host activity is passed on when the button is pressed.
     */
    final MenuFragment fragment;

    LogoutListener(final MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        AppDroid.getInstance();
        AppDroid.stopBackgroundTasks(fragment.getActivity());
    }
}
