package app.util;

import android.content.Context;

import g.c.b.j_2;
import g.c.b.o;
import g.c.b.p;
import g.c.b.q;
import g.c.b.u;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import l.m.c.g_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class VolleyManager {
    @NotNull
    public static final Companion Companion = new Companion(null);
    public static volatile VolleyManager instance = null;

    public p requestQueue;

    public ArrayList<String> pendingUrls;

    public VolleyManager(Context context) {
        g_2.d(context, "context");
        if (this.requestQueue == null) {
            Context applicationContext = context.getApplicationContext();
            g.c.b.w.f httpStack = new g.c.b.w.f();
            g.c.b.w.b network = new g.c.b.w.b(httpStack);
            File file = new File(applicationContext.getCacheDir(), "volley");
            g.c.b.w.d diskCache = new g.c.b.w.d(file);
            p queue = new p(diskCache, network);
            g.c.b.d cacheDispatcher = queue.i;
            if (cacheDispatcher != null) {
                cacheDispatcher.e = true;
                cacheDispatcher.interrupt();
            }
            j_2[] networkDispatcherArr = queue.h;
            for (j_2 networkDispatcher : networkDispatcherArr) {
                if (networkDispatcher != null) {
                    networkDispatcher.e = true;
                    networkDispatcher.interrupt();
                }
            }
            g.c.b.d networkDispatcher2 = new g.c.b.d(queue.c, queue.d, queue.e, queue.g);
            queue.i = networkDispatcher2;
            networkDispatcher2.start();
            int i = 0;
            while (true) {
                j_2[] networkDispatcherArr2 = queue.h;
                if (i >= networkDispatcherArr2.length) {
                    break;
                }
                j_2 networkDispatcher3 = new j_2(queue.d, queue.f, queue.e, queue.g);
                networkDispatcherArr2[i] = networkDispatcher3;
                networkDispatcher3.start();
                i++;
            }
            this.requestQueue = queue;
        }
        if (this.pendingUrls == null) {
            this.pendingUrls = new ArrayList<>();
        }
    }

    public final void cancelAll(@NotNull String tag) {
        g_2.d(tag, "tag");
        p queue = this.requestQueue;
        if (queue != null) {
            synchronized (queue.b) {
                for (o request : queue.b) {
                    boolean matches = false;
                    if (request.n == tag) {
                        matches = true;
                    }
                    if (matches) {
                        request.b();
                    }
                }
            }
        }
    }

    public final void addRequest(@NotNull String url, @Nullable Map<String, String> map,
                                 @NotNull final Listener listener, @NotNull String tag) {
        g_2.d(url, "url");
        g_2.d(listener, "listener");
        g_2.d(tag, "tag");
        final l.m.c.p<String> urlRef = new l.m.c.p<>();
        urlRef.a = url;
        boolean useNetworkQueue = true;
        if (map != null && !map.isEmpty()) {
            StringBuilder urlBuilder = new StringBuilder(url);
            urlBuilder.append("?");
            g_2.c(urlBuilder, "intactUrl.append(\"?\")");
            for (Map.Entry<String, String> paramsEntry : map.entrySet()) {
                urlBuilder.append(paramsEntry.getKey());
                urlBuilder.append("=");
                urlBuilder.append(paramsEntry.getValue());
                urlBuilder.append("&");
                g_2.c(urlBuilder, "intactUrl.append(it.key)\u2026end(it.value).append(\"&\")");
            }
            // Trim '&' from both ends of the built url
            char[] trimChars = {'&'};
            g_2.d(urlBuilder, "$this$trim");
            g_2.d(trimChars, "chars");
            int end = urlBuilder.length() - 1;
            int start = 0;
            int startFound = 0;
            while (start <= end) {
                char charAt = urlBuilder.charAt(startFound == 0 ? start : end);
                g_2.d(trimChars, "$this$contains");
                g_2.d(trimChars, "$this$indexOf");
                int index = 0;
                while (true) {
                    if (index >= 1) {
                        index = -1;
                        break;
                    } else if (charAt == trimChars[index]) {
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
            urlRef.a = urlBuilder.subSequence(start, end + 1).toString();
        }
        ArrayList<String> arrayList = this.pendingUrls;
        if (arrayList == null || !arrayList.contains(urlRef.a)) {
            ArrayList<String> arrayList2 = this.pendingUrls;
            if (arrayList2 != null) {
                arrayList2.add(urlRef.a);
            }
            g.c.b.w.g_2 volleyRequest = new g.c.b.w.g_2(urlRef.a, null,
                    new q.b() {
                        @Override
                        public void a(Object response) {
                            JSONObject json = (JSONObject) response;
                            try {
                                JSONArray data = json.getJSONArray("data");
                                listener.onResult(true, "0", data);
                            } catch (Throwable ignored) {
                                listener.onResult(false, "-1", null);
                            }
                            ArrayList<String> arrayList = VolleyManager.this.pendingUrls;
                            if (arrayList != null) {
                                arrayList.remove(urlRef.a);
                            }
                        }
                    }, new q.a() {
                @Override
                public final void a(u error) {

                    listener.onResult(false, "-1", null);
                    ArrayList<String> arrayList = VolleyManager.this.pendingUrls;
                    if (arrayList != null) {
                        arrayList.remove(urlRef.a);
                    }
                }
            });
            volleyRequest.n = tag;
            p queue = this.requestQueue;
            if (queue != null) {
                volleyRequest.h = queue;
                synchronized (queue.b) {
                    queue.b.add(volleyRequest);
                }
                volleyRequest.g_4 = Integer.valueOf(queue.a.incrementAndGet());
                volleyRequest.a("add-to-queue");
                if (volleyRequest.i_3) {
                    useNetworkQueue = false;
                }
                (useNetworkQueue ? queue.d : queue.c).add(volleyRequest);
            }
        }
    }

    public interface Listener {

        void onResult(boolean success, @NotNull String code, @Nullable JSONArray data);
    }

    public static final class Companion
    {

        public Companion(l.m.c.f marker) {}

        @NotNull
        public final VolleyManager getInstance(@NotNull Context context) {
            g_2.d(context, "context");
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
