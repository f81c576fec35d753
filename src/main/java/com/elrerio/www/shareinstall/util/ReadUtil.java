/*
 * Supplies the three lookups behind the install parameter: a payload at the end of the installed
 * APK file, the first clipboard item, and a JSON POST to a remote address. Each returns the raw
 * string it found or null and leaves JSON parsing to the caller. readApk relies on toShort to
 * decode the payload length, and readRemote relies on doRequest to send the body and collect the
 * reply.
 */
package com.elrerio.www.shareinstall.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadUtil {
    /**
     * 读取 apk 文件末尾写入的参数
     * @param context
     * @return
     */
    public static String readApk(final Context context) {
        // getPackageCodePath points at the APK the app runs from, which is opened read-only.
        File sourceApk = new File(context.getPackageCodePath());
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(sourceApk, "r");
            long fileLength = raf.length();
            String MAGIC = "!XMX!";
            byte[] magic = new byte[MAGIC.getBytes().length];
            // Expected tail layout, read backwards from the end: the marker bytes, then a 2-byte
            // little-endian length, then the UTF-8 payload. For a 1000-byte file and a 5-byte
            // marker, the marker sits at offsets 995 to 999 and the length at 993 to 994. A length
            // of 20 then puts the payload at 973 to 992.
            raf.seek(fileLength - magic.length);
            raf.readFully(magic);
            // A tail that does not match the marker means no payload was appended.
            if (!MAGIC.contentEquals(new String(magic))) {
                //未找到 MAGIC_BYTES
                LogUtil.e("readApk MAGIC invalid");
                return null;
            }
            byte[] lengthBytes = new byte[2];
            raf.seek(fileLength - magic.length - lengthBytes.length);
            raf.readFully(lengthBytes);
            short commentLen = toShort(lengthBytes, 0);
            byte[] buffer = new byte[commentLen];
            raf.seek(fileLength - magic.length - lengthBytes.length - buffer.length);
            raf.readFully(buffer);
            return new String(buffer, "utf-8");

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes little-endian, so bytes 0x14 0x00 become 20 and 0x00 0x01 become 256.
     */
    private static short toShort(byte[] b, int off) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(b[off]);
        buffer.put(b[off+1]);
        return buffer.getShort(0);
    }

    /**
     * 读剪切板
     * @param clipboardManager
     * @return
     */
    public static String readClipboard(final ClipboardManager clipboardManager) {
        // Only the first clip item is read, and only on API 16 and later, where getHtmlText
        // exists.
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            // 普通文字在剪切板
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                // 低版本不支持
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    String html = item.getHtmlText();
                    if (item.getText() != null) {
                        String text = item.getText().toString();
                        // The HTML text is only logged. The plain text is what gets returned.
                        if (!TextUtils.isEmpty(html) && html.contains("code")) {
                            LogUtil.d("readClipboard html:" + html);
                            // 打印出来 给个参考
                        }
                        // The plain text must contain the substring code to count. Anything else
                        // gives null.
                        if (!TextUtils.isEmpty(text) && text.contains("code")) {
                            return text;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取远程地址
     *
     * @param context
     * @param url
     * @return
     */
    public static String readRemote(final Context context, String url) {
        if (TextUtils.isEmpty(url))
            return null;
        String icode = null;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize needs API 17. On older devices the point stays 0 by 0, and those zeros are
        // sent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            manager.getDefaultDisplay().getRealSize(point);
        }
        JSONObject jsonObject=new JSONObject();
        try {
            // The body is a JSON object with the real screen width and height, for example
            // {"wsw":1080,"wsh":2340}.
            jsonObject.put("wsw",point.x);
            jsonObject.put("wsh",point.y);
            icode = doRequest(url, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return icode;
    }

    private static String doRequest(String url, String params) {
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        DataOutputStream dos = null;
        try {
            URL realURL = new URL(url);

            if (url.toLowerCase().startsWith("https:")) {
                connection = (HttpsURLConnection) realURL.openConnection();
            } else {
                connection = (HttpURLConnection) realURL.openConnection();
            }
            connection.setRequestMethod("POST");
            // Waits up to 5 seconds to connect and 3 seconds between reads. A timeout raises an
            // IOException, and the method returns null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(3000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Post 请求不能使用缓存
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            dos = new DataOutputStream(connection.getOutputStream());
            // getBytes uses the platform default charset, which is UTF-8 on Android and matches
            // the declared content type.
            dos.write(params.getBytes());
            dos.flush();
            dos.close();

            // Only an HTTP 200 reply is read. Any other status falls through to return null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StringBuilder builder = new StringBuilder();
                is = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is));
                String tmp;
                while ((tmp = reader.readLine()) != null) {
                    // Each line gets a trailing newline, so the returned text always ends with
                    // one.
                    builder.append(tmp).append("\n");
                }
                reader.close();

                return builder.toString();
            }
        } catch (ArrayIndexOutOfBoundsException | IOException e) {
            e.printStackTrace();
        } finally {
            // Releases the output stream, the input stream and the connection whatever the outcome
            // of the request.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

}
