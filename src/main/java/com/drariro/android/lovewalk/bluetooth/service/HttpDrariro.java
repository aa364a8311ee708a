/*
 * Sends form-encoded HTTP POST requests and returns the response body as a string. http builds the
 * body from a map, percent-encoding each key and value with encode, while sendPost sends an
 * already built body as is and is the call UploadThread uses. Both print exceptions to standard
 * error instead of throwing and return whatever text was read, so an empty string can mean either
 * an empty reply or a failed request.
 */
package com.drariro.android.lovewalk.bluetooth.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpDrariro {
	/**
	 * 向指定 URL 发送POST方法的请求
	 * 
	 * @param url
	 *            发送请求的 URL
	 * @param param
	 *            请求参数
	 * @return 所代表远程资源的响应结果
	 */

	public static String http(final String url, Map param) {
		HttpURLConnection httpUrlConnection = null;

		// Builds key=value pairs joined by &; for a map holding a=1 and b=x y the loop gives
		// a=1&b=x+y&, and setLength then cuts off the trailing &.
		final StringBuffer buf = new StringBuffer();
		if (param != null) {
			Set set = param.entrySet();
			Iterator it = set.iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				buf.append(encode((String) entry.getKey())).append("=")
						.append(encode((String) entry.getValue())).append("&");
			}
			buf.setLength(buf.length() - 1);
		}
		System.out.println("send_url:" + url);
		System.out.println("send_data:" + buf.toString());
		try {
			final URL append = new URL(url);
			httpUrlConnection = (HttpURLConnection) append.openConnection();
			httpUrlConnection.setRequestMethod("POST");
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setUseCaches(false);
			httpUrlConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			// Send request
			final OutputStreamWriter wr = new OutputStreamWriter(
					httpUrlConnection.getOutputStream(), "UTF-8");
			wr.write(buf.toString());
			wr.flush();
			wr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Get Response
		final StringBuffer response = new StringBuffer();
		BufferedReader reader = null;
		try {
			// Each line read gets a newline appended, so a non-empty result always ends with \n.
			reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				response.append(line);
				response.append("\n");
			}
		} catch (Exception e){ e.printStackTrace(); }
		finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Disconnecting in finally releases the connection whether reading succeeded or threw.
			if (httpUrlConnection != null)
				httpUrlConnection.disconnect();
		}

		return response.toString();
	}

	/**
	 * 向指定 URL 发送POST方法的请求
	 * 
	 * @param url
	 *            发送请求的 URL
	 * @param param
	 *            请求参数，请求参数应该是 name1=value1&name2=value2 的形式。
	 * @return 所代表远程资源的响应结果
	 */
	public static String sendPost(String url, String param) {

		PrintWriter out = null;
		BufferedReader in = null;
		// Stays empty if any step before or during reading throws, so callers see a zero-length
		// string on failure.
		String result = "";
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection conn = realUrl.openConnection();
			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// 发送POST请求必须设置如下两行
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// 获取URLConnection对象对应的输出流
			out = new PrintWriter(conn.getOutputStream());
			// 发送请求参数
			out.print(param);
			// flush输出流的缓冲
			out.flush();
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			String line;
			// Lines are concatenated with no separator, so a one-line body of 1;42 comes back as
			// exactly 1;42 for UploadThread to split, and a multi-line body loses its line breaks.
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 使用finally块来关闭输出流、输入流
		finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Percent-encodes in UTF-8 through URLEncoder; String.valueOf turns a null argument into the
	 * text null before encoding. The checked exception is rethrown unchecked because every Java
	 * platform must support UTF-8.
	 */
	static String encode(String s) {
		try {
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
