/*
 * Turns an apps.xml stream into a list of AppInfo with the Android pull parser. One loop walks the
 * events: an app start tag creates a new current entry, known field tags fill that entry from the
 * text that follows them, and the app end tag adds the entry to the list.
 */
package com.android.suzhoumap.ui.menu.appshare.parser;

import android.util.Xml;

import com.android.suzhoumap.ui.menu.appshare.model.AppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AppXmlParser  {
	
	/**
	 * apps and currentApp are instance fields carried across events of one parse; apps is replaced
	 * at START_DOCUMENT, so each parse call returns a new list.
	 */
	List apps = null;
	AppInfo currentApp = null;
	
	
	public final List parse(InputStream inStream) throws IOException,
			XmlPullParserException {

		XmlPullParser parser = Xml.newPullParser(); //使用Pull接口解析 
		parser.setInput(inStream, "UTF-8");//设置输入 
		int eventType = parser.getEventType();//获取事件类型 
		
		while(eventType != XmlPullParser.END_DOCUMENT){//循环解析
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:apps = new ArrayList();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("app")) {//解析app
					// Field tags are only handled inside an app element, since currentApp is null
					// before the first app start tag and after each app end tag.
					currentApp = new AppInfo();
				} else if (parser.getName().equals("name")) {//解析app.name
					// A field tag steps once to its text event and reads it there, then the loop's
					// own next() moves on: for <name>Bus</name> the name START_TAG advances to
					// TEXT "Bus", sets it, and the following step lands on the name END_TAG, which
					// is ignored.
					eventType = parser.next();
					currentApp.setName(parser.getText());
				} else if (parser.getName().equals("size")) {//解析app.size
					eventType = parser.next();
					currentApp.setSize(parser.getText());
				} else if (parser.getName().equals("iconName")) {//解析app.iconName
					eventType = parser.next();
					currentApp.setIconName(parser.getText());
				} else if (parser.getName().equals("summary")) {//解析app.summary
					eventType = parser.next();
					currentApp.setSummary(parser.getText());
				} else if (parser.getName().equals("desc")) {//解析app.desc
					eventType = parser.next();
					currentApp.setDesc(parser.getText());
				} else if (parser.getName().equals("downloadUrl")) {//解析app.downloadUrl
					eventType = parser.next();
					currentApp.setDownloadUrl(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				if(parser.getName().equals("app")){//解析结束标签，将app添加到集合中，重置app对象。
					apps.add(currentApp);
					currentApp = null;
				}
				break;
			default:
				break;
			}
			
			eventType = parser.next();//循环读取下一组标签
		}
		
		return apps;
	}

}
