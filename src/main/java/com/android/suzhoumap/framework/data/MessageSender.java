/*
 * Lets a subclass push results to the Handler last set through setHandler, as Messages whose what
 * is a result code and whose obj is an optional payload. Each send reads the handler once into a
 * local and does nothing if none is set, so results produced before setHandler are dropped.
 */
package com.android.suzhoumap.framework.data;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ConcurrentHashMap;

public abstract class MessageSender {

	private Handler handler;

	private final ConcurrentHashMap registry;

	public MessageSender() {
		registry = new ConcurrentHashMap();
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final void sendMessage(int what, Object obj) {
		Handler current = handler;
		if (current != null) {
			synchronized (current) {
				if (obj == null) {
					current.sendEmptyMessage(what);
				} else {
					Message msg = new Message();
					msg.what = what;
					msg.obj = obj;
					current.sendMessage(msg);
				}
			}
		}
	}

	public final void sendEmpty(int what) {
		Handler current = handler;
		if (current != null) {
			synchronized (current) {
				current.sendEmptyMessage(what);
			}
		}
	}

	/**
	 * Unlike sendMessage, this always builds a Message, so a null obj still arrives as a message
	 * whose obj is null.
	 */
	public final void postMessage(int what, Object obj) {
		Handler current = handler;
		if (current != null) {
			synchronized (current) {
				Message msg = new Message();
				msg.what = what;
				msg.obj = obj;
				current.sendMessage(msg);
			}
		}
	}
}
