// Stand-in for the translation client the code names e.i.a.a (its library is not identified and
// no registry serves it): translates a text through Google's web translate endpoint with OkHttp.
// new a(from, to, text).b(callback): a = the translation, w = the failure message, both on the
// main thread.
package e.i.a;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class a {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String from;
    private final String to;
    private final String text;

    public a(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    public void b(b_2 callback) {
        Handler main = new Handler(Looper.getMainLooper());
        HttpUrl url = new HttpUrl.Builder().scheme("https").host("translate.googleapis.com")
                .addPathSegments("translate_a/single")
                .addQueryParameter("client", "gtx")
                .addQueryParameter("sl", from)
                .addQueryParameter("tl", to)
                .addQueryParameter("dt", "t")
                .addQueryParameter("q", text)
                .build();
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.w(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        main.post(() -> callback.w("HTTP " + r.code()));
                        return;
                    }
                    // [[["translated part", "source part", ...], ...], ...]
                    JSONArray sentences = new JSONArray(r.body().string()).getJSONArray(0);
                    StringBuilder translated = new StringBuilder();
                    for (int i = 0; i < sentences.length(); i++) {
                        translated.append(sentences.getJSONArray(i).optString(0));
                    }
                    main.post(() -> callback.a(translated.toString()));
                } catch (IOException | JSONException e) {
                    main.post(() -> callback.w(e.getMessage()));
                }
            }
        });
    }

    /** a = the translated text, w = why the translation failed. */
    public interface b_2 {

        void a(String translatedText);

        void w(String failure);
    }
}
