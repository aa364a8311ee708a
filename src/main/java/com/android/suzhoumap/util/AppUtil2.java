/*
 * Static helpers for text checks, request URL building, a date lookup and DES text encryption. The
 * main path is buildSignedUrl. It appends device, account, location and app fields to the caller's
 * parameter list and joins them into a query string. For three known service prefixes it then
 * encrypts everything after the prefix with DESCodec. encryptDes produces the encrypted timestamp
 * parameter, using toHex for the output, and decryptDes reverses it through hexToBytes; both use
 * the desKey field. buildSignedUrl and getYesterdayDayOfMonth both shift the clock by AppDroid's
 * lastUpdate offset.
 */
package com.android.suzhoumap.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.avos.avoscloud.AVInstallation;
import com.gaeainfo.codec.DESCodec;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class AppUtil2 {

    /**
     * Blank counts as empty: null, "" and "   " all return true, because the text is trimmed
     * before the comparison.
     */
    public static boolean isEmpty(String stringToCheck) {
        return stringToCheck == null || stringToCheck.trim().equals("");
    }

    /** Whether the text holds a symbol that a name may not hold, such as @#$/-. */
    public static boolean containsSpecialChar(String str) {
        // Null gives false. find() matches a symbol anywhere in the text, so "a@b" is true, while
        // plain letters and digits give false.
        return str != null && Pattern.compile("[@#$/\\-%&*^~<>|\\\\'\"]").matcher(str).find();
    }

    /**
     * Whitespace-only input also becomes "", because the test is isEmpty rather than a plain null
     * check.
     */
    public static String nullToEmpty(String str) {
        return isEmpty(str) ? "" : str;
    }

    /**
     * Only the length is checked: any 11-character text, digits or not, returns true, while null
     * or blank returns false.
     */
    public static boolean isElevenDigits(String stringToCheck) {
        return !isEmpty(stringToCheck) && stringToCheck.length() == 11;
    }

    /**
     * 是否属于已知的移动号段
     */
    public static boolean isMobileNumber(String str) {
        // Accepts the prefixes 134-139, 147, 150-152, 157-159, 182-184, 187 and 188, followed by
        // exactly eight digits, so every match has 11 digits. For example, 13812345678 matches and
        // 13312345678 does not. str must not be null, since Pattern.matcher throws on null input.
        String regex = "^((13[4-9])|147|(15[012789])|(18[23478]))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Adds its fields to the caller's own list, so that list grows and should not be passed to a
     * second call. The url should carry no query of its own, because "?" is appended
     * unconditionally below.
     */
    public static String buildSignedUrl(String url, List<NameValuePair> params) {

        String[] secret = AppDroid.getInstance().getDeviceIds();

        String channel = SharedPrefsDb.getInstance()
                                      .getString("channel", "Default").trim();
        params.add(new BasicNameValuePair("channel", channel));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                                    Locale.CHINA);
        // Current time plus AppDroid's lastUpdate offset; getYesterdayDayOfMonth applies the same
        // shift.
        final long thenMs = System.currentTimeMillis()
                            + AppDroid.getInstance().lastUpdate;

        sdf.format(thenMs);

        // The shifted millisecond count, encrypted by encryptDes and returned as lowercase hex.
        String t = encryptDes(String.valueOf(thenMs)).toLowerCase();

        params.add(new BasicNameValuePair("t", t));

        String deviceId = secret[0];
        params.add(new BasicNameValuePair("deviceId", deviceId));
        String imsi = AppDroid.getInstance().deviceIds;
        params.add(new BasicNameValuePair("imsi", imsi));

        String installationId = AVInstallation.getCurrentInstallation()
                                              .getInstallationId();
        params.add(new BasicNameValuePair("installationId", installationId));

        String uniqueId = PrefsInstanceHolder.instance.getUniqueId();
        params.add(new BasicNameValuePair("uniqueId", uniqueId));

        // The phone parameter is always sent. It holds the account id only when that id has 11
        // characters; otherwise it is empty.
        if (!isEmpty(PrefsInstanceHolder.instance.getAccountId())
            && isElevenDigits(PrefsInstanceHolder.instance.getAccountId())) {
            String phone = PrefsInstanceHolder.instance.getAccountId();
            params.add(new BasicNameValuePair("phone", phone));
        } else {
            params.add(new BasicNameValuePair("phone", ""));
        }
        // 增加位置信息到url
        if (AppDroid.getInstance().currentLocation != null) {
            List<Double> list = new ArrayList<Double>();
            list.add(AppDroid.getInstance().currentLocation.getLatitude());
            list.add(AppDroid.getInstance().currentLocation.getLongitude());
            // Latitude then longitude, packed into one string by PolylineCodec.
            String location = PolylineCodec.encodeList(list);
            params.add(new BasicNameValuePair("location", location));
        }
        if (!isEmpty(NetworkUtil.getNetworkType())) {
            String network = NetworkUtil.getNetworkType();
            params.add(new BasicNameValuePair("network", network));
        }
        params.add(new BasicNameValuePair("version",
                                          AppDroid.getInstance().getApplicationContext()
                                                  .getResources()
                                                  .getString(R.string.app_version)));
        params.add(new BasicNameValuePair("versionCode",
                                          AppDroid.getInstance().getApplicationContext()
                                                  .getResources()
                                                  .getString(R.string.app_version_code)));
        params.add(new BasicNameValuePair("os", "android"));
        params.add(new BasicNameValuePair("source", "app"));

        // Each pair becomes name=value&. Non-empty values are URL-encoded as UTF-8, and empty ones
        // are written as they are. A pair whose encoding throws is logged and left out.
        if (params != null && params.size() > 0) {
            url += "?";

            String value = null;

            for (NameValuePair param : params) {
                try {
                    if (isEmpty(param.getValue())) {
                        url += param.getName() + "=" + param.getValue() + "&";
                    } else {
                        value = URLEncoder.encode(param.getValue(), "utf-8");
                        url += param.getName() + "=" + value + "&";
                    }
                } catch (Exception e) {
                    ErrorLogger.logError(e);
                }
            }

            // Drops the trailing & left by the last pair.
            url = url.substring(0, url.length() - 1);
        }

        // 对已知接口前缀之后的部分加密
        if (url.startsWith("http://svc.geo.example/cmcc139/")) {

            try {
                url = "http://svc.geo.example/cmcc139/"
                      + DESCodec.encrypt(url.substring(31), GaeaInfoUtil.makeInterfaceAESKey());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (url.startsWith("http://svc.geo.example/api/")) {

            try {
                url = "http://svc.geo.example/api/"
                      + DESCodec.encrypt(url.substring(27), GaeaInfoUtil.makeInterfaceAESKey());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (url.startsWith("http://svc.geo.example/log/")) {

            try {
                url = "http://svc.geo.example/log/"
                      + DESCodec.encrypt(url.substring(27), GaeaInfoUtil.makeInterfaceAESKey());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Reads the CHANNEL entry from this package's manifest meta-data. Any failure, including a
     * missing meta-data bundle, is printed and returns null. buildSignedUrl takes its channel from
     * SharedPrefsDb instead.
     */
    public static String getChannel() {
        ApplicationInfo appInfo;
        String channel = null;
        try {
            appInfo = AppDroid.getInstance().getPackageManager()
                              .getApplicationInfo(AppDroid.getInstance().getPackageName(),
                                                  PackageManager.GET_META_DATA);

            channel = appInfo.metaData.getString("CHANNEL");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return channel;
    }

    /**
     * 获取前一天的日期
     */
    public static int getYesterdayDayOfMonth() {
        // Uses the same lastUpdate-shifted clock as buildSignedUrl, in the default time zone. When
        // the shifted time falls on the 1st of a month, Calendar rolls back into the previous
        // month, so the result is that month's last day, such as 31 or 30.
        final long thenMs = System.currentTimeMillis()
                            + AppDroid.getInstance().lastUpdate;

        //当前时间
        Date curDate = new Date(thenMs);

        new Date();

        //得到日历
        Calendar calendar = Calendar.getInstance();

        //把当前时间赋给日历
        calendar.setTime(curDate);

        //设置为前一天
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        //得到前一天的时间
        Date yester = calendar.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd", Locale.CHINA);

        String date = dateFormat.format(yester);
        String currentdate = dateFormat.format(curDate);

        System.out.println("前一天的时间是：" + date);
        System.out.println("当前的时间是：" + currentdate);

        return Integer.parseInt(date);
    }

    private static String desKey = "DES_KEY_PLACEHOLDER";

    /**
     * DESKeySpec reads the first 8 bytes of the key's UTF-8 form and throws if there are fewer.
     * Any exception makes this method return null without logging. Cipher "DES" uses the
     * provider's default mode and padding, which decryptDes must match.
     */
    private static String encryptDes(String plainText) {
        String encryptedString = null;
        try {

            byte[] plaintext = plainText.getBytes("UTF8");
            byte[] rawKeyData = desKey.getBytes("UTF8");

            // Create a key
            DESKeySpec keySpec = new DESKeySpec(rawKeyData);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

            SecretKey key = keyFactory.generateSecret(keySpec);

            // Create the cipher
            Cipher cipher = Cipher.getInstance("DES");

            SecureRandom sr = new SecureRandom();

            // Initialize the cipher for encryption
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);
            // Two hex characters per cipher byte, so the output is twice as long as the
            // ciphertext.
            encryptedString = toHex(cipher.doFinal(plaintext));
        } catch (Exception e) {
            return null;
        }
        return encryptedString;
    }

    /**
     * DES解密<br>
     * 输入为16进制字符串
     */
    public static String decryptDes(String text) {
        // Reverses encryptDes with the same desKey and cipher defaults. Malformed hex, a different
        // key or bad padding is logged and returns null.
        String decryptedString = null;
        try {

            byte[] encText = hexToBytes(text);

            byte[] rawKeyData = desKey.getBytes("UTF8");
            SecureRandom sr = new SecureRandom();

            // Create a key
            DESKeySpec keySpec = new DESKeySpec(rawKeyData);

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

            SecretKey key = keyFactory.generateSecret(keySpec);

            // Create the cipher
            Cipher cipher = Cipher.getInstance("DES");
            // Initialize the cipher for decryption

            cipher.init(Cipher.DECRYPT_MODE, key, sr);
            byte[] plainText = cipher.doFinal(encText);

            decryptedString = new String(plainText, "UTF-8");

        } catch (Exception e) {
            ErrorLogger.logError(e);
            return null;
        }
        return decryptedString;

    }

    /**
     * Masking with 0xFF maps a signed byte to 0-255, and one-digit results get a leading 0. For
     * example, byte 10 gives "0a" and byte -1 gives "ff".
     */
    private static String toHex(byte[] buf) {
        StringBuffer strbuf = new StringBuffer("");
        for (int i = 0; i < buf.length; i++) {
            int temp = ((buf[i]) & 0xFF);

            String hex = Integer.toHexString(temp);
            if (hex.length() == 1) {
                strbuf.append("0").append(hex);
            } else {
                strbuf.append(hex);
            }
        }
        return strbuf.toString();
    }

    //16进制转byte数组
    private static byte[] hexToBytes(String hex) {
        // Reads two characters per byte, so "0aff" gives {10, -1} after the cast to byte. An odd
        // length makes the last new String call throw, and non-hex characters make parseInt throw;
        // decryptDes catches both.
        byte[] b1 = hex.getBytes();
        int b1Count = b1.length;
        byte[] b2 = new byte[b1Count / 2];
        for (int n = 0; n < b1Count; n += 2) {
            String item = new String(b1, n, 2);
            b2[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b2;
    }

}
