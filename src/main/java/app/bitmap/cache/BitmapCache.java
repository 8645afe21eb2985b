/*
 * Downloads images with OkHttp, downsamples and recompresses them toward an 80 KB target, stores
 * them in an app-private directory under the SHA-1 of the URL, and hands bitmaps to LoadCallback
 * listeners. loadImage is the entry point. If the URL's mapped file still decodes, loadFromDisk
 * serves it through a DiskLoadTask. If the URL is already downloading, the call joins that
 * download's waiting set. Otherwise a request is enqueued. key2FilePathCache maps URLs to files
 * and pendingCallbacks maps in-flight URLs to listeners; dispatchSuccess and dispatchFailure drain
 * and remove a URL's set through MainThread.
 */
package app.bitmap.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.base.SingletonManager;
import app.task.TaskExecutor;

import app.util.DebugLog;
import app.util.HashUtils;
import app.util.MainThread;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

public class BitmapCache extends SingletonManager {

    /**
     * Listener for one loadImage call. A download shared by several calls notifies each registered
     * listener once, while a disk hit calls only the listener that was passed in.
     */
    public interface LoadCallback {
        void onSuccess(String url, Bitmap bitmap);

        void onFailure(String url, String error);
    }

    /**
     * Obtained from SingletonManager by class and cast; the caches below are instance fields, so
     * callers share them only through this one instance.
     */
    public static BitmapCache getInstance() {
        return (BitmapCache) SingletonManager.getInstance(BitmapCache.class);
    }

    @Deprecated
    public BitmapCache() {
        new LruCache<>(500);
    }

    /**
     * Size target in bytes (81920) for stored files, and also the unit of the
     * raw-versus-recompress estimate in onResponse.
     */
    private static final int MAX_RAW_FILE_SIZE = 80 * 1024;

    public OkHttpClient http = new OkHttpClient();
    /**
     * Maps a request URL to the absolute path of its cached file, with at most 500 entries.
     * Eviction drops only the mapping, not the file. The map lives only in memory, so a new
     * instance starts empty and its first saveToDisk clears the directory.
     */
    public LruCache<String, String> key2FilePathCache = new LruCache<>(500);

    /**
     * A URL key here means a download is in flight; its set collects every LoadCallback waiting on
     * it until dispatchSuccess or dispatchFailure removes the key.
     */
    public ConcurrentHashMap<String, Set<LoadCallback>> pendingCallbacks =
            new ConcurrentHashMap<>();


    /**
     * Starts or joins a load of url and reports to cb later, returning nothing itself. Order
     * matters: a decodable disk copy wins over a pending download, and the pending check comes
     * before any request is built, so concurrent calls for one URL share a single network fetch.
     */
    public void loadImage(final Context context, final String url, final LoadCallback cb) {

        if (isFileCached(url)) {
            DebugLog.debug(StringDecoder2.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 252)+url);
            loadFromDisk(url, cb);
            return;
        }

        // Joins the in-flight download; the null branch covers the key vanishing between
        // containsKey and get.
        if (pendingCallbacks.containsKey(url)) {
            DebugLog.debug(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 230)+url);
            Set<LoadCallback> pending = pendingCallbacks.get(url);
            if (pending == null) {
                pending = new HashSet<>();
                pendingCallbacks.put(url, pending);
            }
            pending.add(cb);
            return;
        }

        try {
            // Only the part after the last separator is URL-encoded, and only when
            // isUrlEncodingNeeded matches it. The head keeps the separator. Example: a separator
            // at index 20 gives start 21, head url[0..21) and tail url[21..]. With no separator,
            // lastIndexOf returns -1, start is 0 and the URL is sent unchanged.
            int index = url.lastIndexOf(StringDecoder2.decode(new byte[]{}, 252));
            int start = index+1;
            String fileName = url;
            if(start>0) {
                fileName = url.substring(start);
                if(isUrlEncodingNeeded(fileName)) {
                    fileName = URLEncoder.encode(fileName, StringDecoder.decode(new byte[]{}, 244));
                }
                String headUrl = url.substring(0, start);
                fileName = headUrl+fileName;
            }

            Request.Builder builder = new Request.Builder();
            builder.get();
            builder.url(fileName);
            Request request = builder.build();
            DebugLog.debug(StringDecoder.decode(new byte[]{}, 18),
                    StringDecoder2.decode(new byte[]{}, 236)+url);
            DebugLog.debug(StringDecoder2.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 189)+fileName);
            //排队列表
            final Set<LoadCallback> cbs = new HashSet<>();
            cbs.add(cb);
            // Registered before enqueue, so a second loadImage for this URL arriving before the
            // response lands in this set instead of starting another fetch.
            pendingCallbacks.put(url, cbs);

            // OkHttp runs these callbacks on its own threads; both paths end in dispatch, which
            // posts the listener calls through MainThread.
            http.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    BitmapCache.notifyFailure(BitmapCache.this, url, StringDecoder2.decode(new byte[]{}, 136) + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The whole body is read into memory and decoded up to three times from
                        // this array.
                        byte[] downloadData = response.body().bytes();

                        final BitmapFactory.Options opt = new BitmapFactory.Options();
                        // The bounds-only pass fills outWidth and outHeight without allocating
                        // pixels.
                        opt.inJustDecodeBounds = true;

                        ByteArrayInputStream bis = new ByteArrayInputStream(downloadData);
                        BitmapFactory.decodeStream(bis, null, opt);
                        bis.close();
                        int resolution = 1024*256;
                        int T = MAX_RAW_FILE_SIZE;
                        // Integer division, so bodies under 81920 bytes give -1 and bodies of
                        // 81920 to 163839 bytes give 0.
                        int inSampleSize_T = (downloadData.length/(T)) - 1;
                        // Sample factor bringing the image to at most 262144 pixels. Example:
                        // 2048x1536 is 3145728 pixels, 12 times the limit; sqrt 3.46 rounds up to
                        // 4, so decoding yields 512x384.
                        int inSampleSize_RES = calculateSampleSize(opt, -1, resolution);
                        int best = inSampleSize_RES;
                        opt.inSampleSize = inSampleSize_RES;
                        if(inSampleSize_RES>1){
                            // Sampling by s cuts pixels by s squared, so the byte count is divided
                            // by s*s first. Example: 409600 bytes with s = 4 gives 25600, then
                            // /81920 = 0, minus 1 = -1.
                            inSampleSize_T = (downloadData.length/(inSampleSize_RES*inSampleSize_RES)/(T)) - 1;
                        }

                        //下载的结果是图片的宽高，以此判断是否要压缩
                        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 137)+formatSize(downloadData.length));
                        if(inSampleSize_T>1) {
                            DebugLog.debug(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 72)+opt.inSampleSize);
                        }
                        opt.inJustDecodeBounds = false;
                        //按照比例被压缩的就进去抽象缓存一下就完事……
                        if(best>=2||(inSampleSize_T>=0)) {
                            bis = new ByteArrayInputStream(downloadData);

                            Bitmap bitmap = BitmapFactory.decodeStream(bis, null, opt);
                            bis.close();
                            if (bitmap != null) {
                                DebugLog.debug(StringDecoder2.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 182));
                                // The return value is ignored, so a PNG re-decode inside
                                // compressAndStore affects only the stored file.
                                compressAndStore(context, 90, url, bitmap);

                                if (bitmap != null) {
                                    notifySuccess(BitmapCache.this, url, bitmap);
                                    return;
                                }
                            }
                            notifyFailure(BitmapCache.this, url, StringDecoder2.decode(new byte[]{}, 130));
                            return;
                        }
                        else {
                            DebugLog.debug(StringDecoder.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 120));
                            // Small images are stored byte for byte, without recompressing.
                            writeBytes(BitmapCache.this, context, url, downloadData);
                        }
                        DebugLog.debug(StringDecoder.decode(new byte[]{}, 16), StringDecoder2.decode(new byte[]{}, 125)+key2FilePathCache.get(url));
                        File file = new File(key2FilePathCache.get(url));
                        DebugLog.debug(StringDecoder.decode(new byte[]{}, 66), file.exists()+StringDecoder2.decode(new byte[]{}, 151)+key2FilePathCache.get(url)+StringDecoder.decode(new byte[]{}, 213)+file.getTotalSpace());
                        // Decodes the file just written to confirm it is readable; a null result
                        // leads to decodeBytes on the downloaded array.
                        Bitmap bitmapKey = BitmapFactory.decodeFile(key2FilePathCache.get(url));
                        if (bitmapKey == null) {
                            DebugLog.debug(StringDecoder.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 171));
                            decodeBytes(downloadData);
                        }
                        //处理通知成功
                        bis = new ByteArrayInputStream(downloadData);
                        // Full-size decode from memory for the listeners; on this path the image
                        // is at most 262144 pixels.
                        Bitmap bitmap = BitmapFactory.decodeStream(bis);
                        bis.close();
                        if (bitmap != null) {
                            notifySuccess(BitmapCache.this, url, bitmap);
                            return;
                        }
                        // 后备方案：交给 Glide 再加载一次
                        Future<Bitmap> bitmapFuture = Glide.with(context)
                                .asBitmap().load(url)
                                .submit();
                        Bitmap bitmap_glide = null;
                        try{
                            // get() blocks this OkHttp thread until Glide finishes; any exception
                            // is printed and treated as no bitmap.
                            bitmap_glide = bitmapFuture.get();
                        }catch(Throwable t){
                            t.printStackTrace();
                        }
                        if(bitmap_glide!=null) {
                            notifySuccess(BitmapCache.this, url, bitmap_glide);
                            return;
                        }
                        //最终视为失败
                        notifyFailure(BitmapCache.this, url, StringDecoder2.decode(new byte[]{}, 130));
                    } catch (Throwable t) {
                        // Any throwable from reading or decoding ends as a failure for every
                        // waiting listener.
                        t.printStackTrace();
                        notifyFailure(BitmapCache.this, url, StringDecoder.decode(new byte[]{}, 145)+t.getMessage());
                        return;
                    }
                }
            });
        } catch (Throwable t) {
            // Reached for errors before the request is enqueued, such as a URL the request builder
            // rejects or a failed encode. dispatchFailure acts only if the URL already has a
            // pending set.
            dispatchFailure(url, StringDecoder2.decode(new byte[]{}, 68) + t.getMessage());
        }
    }

    /**
     * Encodes bitmap, writes it via saveToDisk and returns the bitmap it last encoded: either the
     * input or a smaller RGB_565 re-decode on the PNG path. Opaque images become JPEG with falling
     * quality. Images with alpha stay PNG and are downsampled once if still over 80 KB. An
     * IOException is printed and skips the write.
     */
    public final Bitmap compressAndStore(Context context, int quality, String url, Bitmap bitmap) {
        ByteArrayOutputStream bos = null;

        try {
            bos = new ByteArrayOutputStream();

            // 判断 Bitmap 是否有 alpha 通道
            boolean hasAlpha = bitmap.hasAlpha();
            if (!hasAlpha) {
                DebugLog.debug(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 188));
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

                // 质量为 90 时先压缩一次，之后超出大小则每次降低 5
                for (; bos.toByteArray().length > MAX_RAW_FILE_SIZE && quality > 5 || quality == 90; quality -= 5) {
                    bos.reset();
                    bitmap.compress(compressFormat, quality, bos);
                }
            } else {
                DebugLog.debug(StringDecoder2.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 37));
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
                // PNG is lossless and Android ignores quality for it, so only downsampling can
                // shrink the output.
                bitmap.compress(compressFormat, quality, bos);
                //最后，判断大小
                if(bos.toByteArray().length> MAX_RAW_FILE_SIZE){
                    DebugLog.debug(StringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 245)+formatFileSize(bos.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    ByteArrayInputStream bisx = new ByteArrayInputStream(bos.toByteArray());
                    BitmapFactory.decodeStream(bisx, null, options);
                    // Targets at most 65536 pixels. Example: 1024x1024 is 16 times that; sqrt 4
                    // gives factor 4, yielding 256x256.
                    int sampleSize = calculateSampleSize(options, -1, 256*256);
                    options.inSampleSize = sampleSize;
                    options.inJustDecodeBounds = false;

                    //优先压缩图片效果
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bisx = new ByteArrayInputStream(bos.toByteArray());
                    // Replaces the input reference, so the method returns this smaller bitmap
                    // instead of the original.
                    bitmap = BitmapFactory.decodeStream(bisx, null, options);
                    bos.reset();
                    bitmap.compress(compressFormat, quality, bos);
                }
            }
            //总之压缩之后，你要是不能达到目标，只能认命
            saveToDisk(context, url, bos.toByteArray());
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Static forwarders that take the instance explicitly; the download callback reaches dispatch
     * and saveToDisk through notifySuccess, notifyFailure and writeBytes.
     */
    public static void notifySuccess(BitmapCache mgr, String url, Bitmap bitmap) {
        mgr.dispatchSuccess(url, bitmap);
    }

    public static void notifyFailure(BitmapCache mgr, String url, String error) {
        mgr.dispatchFailure(url, error);
    }

    public static LruCache getFilePathCache(BitmapCache mgr) {
        return mgr.key2FilePathCache;
    }

    public static Bitmap compressAndCache(BitmapCache mgr, Context context, int quality, String url, Bitmap bitmap) {
        return mgr.compressAndStore(context, quality, url, bitmap);
    }

    public static void writeBytes(BitmapCache mgr, Context context, String url, byte[] data) {
        mgr.saveToDisk(context, url, data);
    }

    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    public static ConcurrentHashMap getPendingCallbacks(BitmapCache mgr) {
        return mgr.pendingCallbacks;
    }

    public static void releaseCallbacks(BitmapCache mgr, String url) {
        mgr.removeCallbacks(url);
    }

    /**
     * Writes rawBytes to a file named by the SHA-1 hex of realUrl inside an app-private directory
     * (mode 0), so the same URL always overwrites the same file. The path is recorded only after a
     * successful write. On an IOException it stays unmapped and isFileCached stays false.
     */
    public final void saveToDisk(Context context, String realUrl, byte[] rawBytes) {

        File imgDir = context.getDir(StringDecoder2.decode(new byte[]{}, 83), 0);
        //缓存记录为空时，清空目录中遗留的文件
        prepareCacheDir(imgDir);

        try {
            //每张图片以 url 的哈希值为文件名
            String fileName = HashUtils.sha1Hex(realUrl);
            File cacheFile = new File(imgDir.getAbsolutePath(), fileName);

            DebugLog.debug(StringDecoder2.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 2)+cacheFile.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(cacheFile);
            fos.write(rawBytes);
            DebugLog.debug(StringDecoder2.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 239)+formatFileSize(cacheFile.length()));
            fos.flush();
            fos.close();

            key2FilePathCache.put(realUrl, cacheFile.getAbsolutePath());
        } catch (IOException e) {
            DebugLog.debug(StringDecoder.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 52)+e.getMessage()+"");
        }
    }

    /**
     * Fails at once on the calling thread when no path is mapped. Otherwise decoding happens on
     * TaskExecutor via DiskLoadTask, which reads the mapping again when it runs.
     */
    public final void loadFromDisk(String fakeUrl, LoadCallback cb) {
        if (key2FilePathCache == null || key2FilePathCache.get(fakeUrl) == null) {
            cb.onFailure(fakeUrl, StringDecoder.decode(new byte[]{}, 119));
            return;
        }
        TaskExecutor.getInstance().execute(new DiskLoadTask(this, fakeUrl, cb));
    }

    /**
     * 目录不存在时创建它；缓存记录为空时清空目录中的文件
     */
    public final void prepareCacheDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            // The map is empty for a new instance, so files left from earlier runs, which nothing
            // maps to, are deleted here. Files of evicted entries stay in place while the map is
            // non-empty.
            if (key2FilePathCache.size() == 0) {
                File[] files = dir.listFiles();
                if (files == null || files.length <= 0) {
                    return;
                }
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    public final boolean isFileCached(String url) {
        // Decodes the whole file on the calling thread, so a deleted or unreadable file counts as
        // not cached and triggers a fresh download.
        return key2FilePathCache.get(url) != null && BitmapFactory.decodeFile(key2FilePathCache.get(url)) != null;
    }

    /**
     * Decodes data at full size, returning null if BitmapFactory can't read it. The SoftReference
     * is read back at once while rawBitmap still holds the bitmap, so the result is rawBitmap
     * itself.
     */
    public static Bitmap decodeBytes(byte[] data) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        ByteArrayInputStream is = new ByteArrayInputStream(data);

        Bitmap rawBitmap = BitmapFactory.decodeStream(is, null, opt);
        SoftReference<Bitmap> bitmapRef = new SoftReference<>(rawBitmap);
        Bitmap bitmap = bitmapRef.get();
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Does nothing unless url has a pending set. The set is read inside the posted runnable, so
     * listeners that join before it runs are notified too. The key is then removed, letting the
     * next loadImage start fresh.
     */
    public final void dispatchFailure(final String url, final String message) {
        if (pendingCallbacks.containsKey(url)) {
            MainThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Set<LoadCallback> set = pendingCallbacks.get(url);
                    if (set != null && set.size() > 0) {
                        Iterator<LoadCallback> iter = set.iterator();
                        while (iter.hasNext()) {
                            LoadCallback tmp = iter.next();
                            tmp.onFailure(url, message);
                        }
                        set.clear();
                    }
                    removeCallbacks(url);
                }
            });
        }
    }

    /**
     * Each listener gets its own mutable RGB_565 copy, and a failed copy becomes a failure for
     * that listener only. Once all copies are made the source is recycled, so a bitmap passed here
     * must not be used again by the caller. With an empty set the source is not recycled.
     */
    public final void dispatchSuccess(final String url, final Bitmap source) {
        if (pendingCallbacks.containsKey(url)) {
            MainThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Set<LoadCallback> set = pendingCallbacks.get(url);
                    if (set != null && set.size() > 0) {
                        Iterator<LoadCallback> iter = set.iterator();
                        while (iter.hasNext()) {
                            LoadCallback tmp = iter.next();
                            try {
                                Bitmap result = source.copy(Bitmap.Config.RGB_565, true);
                                if (result != null) {
                                    tmp.onSuccess(url, result);
                                }
                                else {
                                    tmp.onFailure(url, StringDecoder.decode(new byte[]{}, 100));
                                }
                            } catch (Exception e) {
                                tmp.onFailure(url, StringDecoder2.decode(new byte[]{}, 19));
                            }
                        }
                        set.clear();
                        if (source != null && !source.isRecycled()) {
                            source.recycle();
                        }
                    }
                    removeCallbacks(url);
                }
            });
        }
    }



    public final void removeCallbacks(String url) {
        pendingCallbacks.remove(url);
    }



    /**
     * 将初始采样率调整为 2 的幂（不超过 8 时）或 8 的倍数
     */
    public static int calculateSampleSize(final BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateRawSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // Example: an initial size of 3 becomes 4, 5 becomes 8, 10 rounds up to 16 and 17 to 24.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }



    /**
     * 按最小边长和最大像素数计算初始采样率
     */
    public static int calculateRawSampleSize(final BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // Smallest factor keeping w*h/factor² within maxNumOfPixels. Example: 1000x800 with 100000
        // pixels gives sqrt 8 = 2.83, so 3.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // Largest factor keeping both sides at least minSideLength. Example: 1000x800 with 100
        // gives min(10, 8) = 8; a value of -1 disables this bound.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 把字节转换成图片文件大小的字符串
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 118));
        String fileSizeString = null;

        // Units step by 1024: 1536 bytes falls in the second branch and is formatted as 1.5
        // through the DecimalFormat pattern before its suffix; 0 gets its own fixed string.
        if (size == 0) {
            fileSizeString = StringDecoder.decode(new byte[]{}, 85);
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + StringDecoder.decode(new byte[]{}, 181);
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + StringDecoder.decode(new byte[]{}, 226);
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + StringDecoder2.decode(new byte[]{}, 224);
        } else {
            fileSizeString = df.format((double) size / 1073741824) + StringDecoder.decode(new byte[]{}, 160);
        }
        return fileSizeString;
    }

    public boolean isUrlEncodingNeeded(String fileName) {
        // The pattern is compiled on every call and uses find, so a match anywhere in the tail
        // triggers encoding of the whole tail.
        return Pattern.compile(StringDecoder2.decode(new byte[]{}, 48)).matcher(fileName).find();
    }
}
