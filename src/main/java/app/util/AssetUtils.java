/*
 * Reads bundled asset files as text, checking first that the asset exists by listing its parent
 * directory and comparing entry names. readAssetText calls assetExists before opening anything, so
 * an empty or missing path gives an empty string. I/O failures in either method are printed and
 * become the empty string or false.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.base.SingletonManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class AssetUtils extends SingletonManager {

    public static String readAssetText(String str, Context context) {
        String empty = "";
        if (assetExists(str, context)) {
            try {
                InputStream open = context.getAssets().open(str);
                byte[] bytes = new byte[open.available()];
                open.read(bytes);
                open.close();
                // On KitKat and later the bytes are decoded as UTF-8. Older releases look up a
                // charset by a decoded name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return new String(bytes, StandardCharsets.UTF_8);
                }
                return new String(bytes, Charset.forName( StringDecoder2.decode( new byte[]{}, 180)));
            } catch (IOException e) {
                e.printStackTrace();
                return empty;
            }
        } else {
            return empty;
        }
    }

    public static boolean assetExists(String str, Context context) {
        boolean exists = false;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        AssetManager assets = context.getAssets();
        try {
            String dirPath = "";
            // split the path into directory and file name
            if (str.lastIndexOf( StringDecoder.decodeString( new byte[]{}, 230)) > 0) {
                dirPath = str.substring(0, str.lastIndexOf( StringDecoder2.decode( new byte[]{}, 147)));
                str = str.substring(str.lastIndexOf( StringDecoder2.decode( new byte[]{}, 116)) + 1, str.length());
            }
            String[] list = assets.list(dirPath);
            if (list != null) {
                for (String name : list) {
                    // Names are compared exactly, so an entry differing only in case counts as
                    // absent.
                    if (name.equals(str)) {
                        exists = true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exists;
    }
}
