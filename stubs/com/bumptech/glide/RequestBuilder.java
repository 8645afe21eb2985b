// Stand-in for Glide's RequestBuilder: loads an http(s) url or a file path on a background thread and decodes it.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.FutureTarget;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class RequestBuilder<T> {
    public static final ExecutorService loader = Executors.newCachedThreadPool();

    public final Context context;
    public final boolean asBitmap;
    public String model;
    public int resourceId;
    public int errorId;
    public int placeholderId;
    public boolean centerCrop;

    public RequestBuilder(Context context, boolean asBitmap) {
        this.context = context;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<T> load(String model) {
        this.model = model;
        return this;
    }

    /**
     * Only sets the ImageView scale type in into(). Glide crops the decoded bitmap itself, so
     * results from submit() are never cropped in this stub.
     */
    public RequestBuilder<T> centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestBuilder<T> error(int drawableId) {
        errorId = drawableId;
        return this;
    }

    public RequestBuilder<T> placeholder(int drawableId) {
        placeholderId = drawableId;
        return this;
    }

    public FutureTarget<T> submit() {
        final Future<T> future = loader.submit(new Callable<T>() {
            @Override
            public T call() throws IOException {
                return result(decode());
            }
        });
        return new FutureTarget<T>() {
            public boolean cancel(boolean interrupt) {
                return future.cancel(interrupt);
            }

            public boolean isCancelled() {
                return future.isCancelled();
            }

            public boolean isDone() {
                return future.isDone();
            }

            public T get() throws InterruptedException, ExecutionException {
                return future.get();
            }

            public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                return future.get(timeout, unit);
            }
        };
    }

    public void into(final ImageView view) {
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        // Unlike Glide, an earlier request on the same view is not cancelled and nothing is
        // cached. Each call decodes again, so a slower earlier load can land last.
        loader.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = decode();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    if (errorId != 0) {
                        main.post(() -> view.setImageResource(errorId));
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public T result(Bitmap bitmap) {
        return (T) (asBitmap ? bitmap : new BitmapDrawable(context.getResources(), bitmap));
    }

    /**
     * Decodes at full size, with no downsampling to the target view as Glide does.
     */
    public Bitmap decode() throws IOException {
        if (resourceId != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            if (bitmap == null) {
                throw new IOException("cannot decode resource " + resourceId);
            }
            return bitmap;
        }
        if (model == null) {
            throw new IOException("no model");
        }
        Bitmap bitmap;
        if (model.startsWith("http://") || model.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(model).openConnection();
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } else {
            bitmap = BitmapFactory.decodeFile(model);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + model);
        }
        return bitmap;
    }
}
