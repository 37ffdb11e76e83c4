/*
 * Wraps one app-wide Volley RequestQueue for GET requests that return JSON, and delivers the
 * "data" array of each response to a Listener. getInstance builds the single instance on first use
 * with double-checked locking. The queue uses a HurlStack network and a disk cache under the app
 * cache directory. pendingUrls holds the full URL of each request in flight, so a second
 * addRequest for the same URL is dropped while the first is pending; entries leave the list on
 * success, on error, or through cancelAll by tag.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class VolleyManager {
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Volatile so the double-checked locking in Companion.getInstance publishes a fully built
     * instance.
     */
    public static volatile VolleyManager instance = null;

    public RequestQueue requestQueue;

    public ArrayList<String> pendingUrls;

    /**
     * Only the application context's cache directory is used, so the passed context is not
     * retained. The queue starts at once, and nothing here stops it.
     */
    public VolleyManager(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (this.requestQueue == null) {
            Context applicationContext = context.getApplicationContext();
            HurlStack httpStack = new HurlStack();
            BasicNetwork network = new BasicNetwork(httpStack);
            File file = new File(applicationContext.getCacheDir(), "volley");
            DiskBasedCache diskCache = new DiskBasedCache(file);
            RequestQueue queue = new RequestQueue(diskCache, network);
            queue.start();
            this.requestQueue = queue;
        }
        if (this.pendingUrls == null) {
            this.pendingUrls = new ArrayList<>();
        }
    }

    /**
     * Cancels every queued request whose tag is the same String object (compared with ==, not
     * equals). It also drops each cancelled request's URL from pendingUrls so that URL can be
     * requested again.
     */
    public final void cancelAll(@NotNull String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        RequestQueue queue = this.requestQueue;
        if (queue != null) {
            queue.cancelAll(request -> {
                boolean matches = false;
                if (request.getTag() == tag) {
                    matches = true;
                }
                if (matches && this.pendingUrls != null) {
                    this.pendingUrls.remove(request.getUrl());
                }
                return matches;
            });
        }
    }

    public final void addRequest(@NotNull String url, @Nullable Map<String, String> map,
                                 @NotNull final Listener listener, @NotNull String tag) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(tag, "tag");
        final Ref.ObjectRef<String> urlRef = new Ref.ObjectRef<>();
        urlRef.element = url;
        // With a null or empty map the URL is used unchanged, without a '?'.
        if (map != null && !map.isEmpty()) {
            StringBuilder urlBuilder = new StringBuilder(url);
            urlBuilder.append("?");
            for (Map.Entry<String, String> paramsEntry : map.entrySet()) {
                urlBuilder.append(paramsEntry.getKey());
                urlBuilder.append("=");
                urlBuilder.append(Uri.encode(paramsEntry.getValue()));
                urlBuilder.append("&");
            }
            // Trim '&' from both ends of the built url
            char[] trimChars = {'&'};
            int end = urlBuilder.length() - 1;
            int start = 0;
            int startFound = 0;
            while (start <= end) {
                char ch = urlBuilder.charAt(startFound == 0 ? start : end);
                int index = 0;
                while (true) {
                    // trimChars has one entry, so index ends as 0 when ch is '&' and as -1
                    // otherwise.
                    if (index >= 1) {
                        index = -1;
                        break;
                    } else if (ch == trimChars[index]) {
                        break;
                    } else {
                        index++;
                    }
                }
                boolean isTrimChar = index >= 0;
                if (startFound == 0) {
                    if (!isTrimChar) {
                        startFound = 1;
                    } else {
                        start++;
                    }
                } else if (!isTrimChar) {
                    break;
                } else {
                    end--;
                }
            }
            urlRef.element = urlBuilder.subSequence(start, end + 1).toString();
        }
        ArrayList<String> urls = this.pendingUrls;
        // Deduplicates by the final URL. If that URL is already pending, the call returns without
        // queuing anything and the listener is never called for it.
        if (urls == null || !urls.contains(urlRef.element)) {
            if (urls != null) {
                urls.add(urlRef.element);
            }
            JsonObjectRequest volleyRequest = new JsonObjectRequest(urlRef.element, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A response without a "data" array throws and is reported as a
                                // failure with code "-1".
                                JSONArray data = response.getJSONArray("data");
                                listener.onResult(true, "0", data);
                            } catch (Throwable ignored) {
                                listener.onResult(false, "-1", null);
                            }
                            // The URL is released only after the listener runs, so a listener that
                            // requests the same URL again right away is dropped as a duplicate.
                            ArrayList<String> urls = VolleyManager.this.pendingUrls;
                            if (urls != null) {
                                urls.remove(urlRef.element);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {

                    listener.onResult(false, "-1", null);
                    ArrayList<String> urls = VolleyManager.this.pendingUrls;
                    if (urls != null) {
                        urls.remove(urlRef.element);
                    }
                }
            });
            // The tag lets cancelAll find this request later.
            volleyRequest.setTag(tag);
            RequestQueue queue = this.requestQueue;
            if (queue != null) {
                queue.add(volleyRequest);
            }
        }
    }

    @NotNull
    public static VolleyManager getInstance(@NotNull Context context) {
        // The context passed on the first call builds the instance; contexts passed later are
        // ignored.
        return Companion.getInstance(context);
    }

    public interface Listener {

        /**
         * code is "0" with the data array on success, and "-1" with null data on any failure.
         */
        void onResult(boolean success, @NotNull String code, @Nullable JSONArray data);
    }

    public static final class Companion
    {

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {}

        @NotNull
        public final VolleyManager getInstance(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            VolleyManager instance = VolleyManager.instance;
            if (instance == null) {
                synchronized (this) {
                    instance = VolleyManager.instance;
                    if (instance == null) {
                        instance = new VolleyManager(context);
                        VolleyManager.instance = instance;
                    }
                }
            }
            return instance;
        }
    }
}
