/*
 * Each crawl runs read() on a new thread and posts the result to the main looper, where the two
 * cancel fields decide whether the callback hears of it. Any failure while fetching or parsing
 * yields null content.
 */
package com.beltavia.localwire.web.crawler;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Reads a web page in the background for a link preview: the title, the description and the
 * preview image, from the page's Open Graph tags or else its title, description meta tag and
 * first image. The answer comes on the main thread; after cancel() none comes.
 */
public class UrlCrawler {

    private static final int TIMEOUT_MS = 15000;
    private static final String USER_AGENT = "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 (KHTML, like Gecko) Chrome Mobile Safari/537.36";

    /**
     * Every result is delivered through this handler, so onCrawlFinished always runs on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    /**
     * Counts the calls to cancel(); crawl() resets cancelled, so this count is what keeps an
     * older, cancelled crawl silent after a newer crawl starts.
     */
    private volatile int cancelCount;

    public void crawl(final CrawlCallback callback, final String url) {
        cancelled = false;
        final int startCancelCount = cancelCount;
        // Called on the caller's thread before the worker starts.
        callback.onPreCrawl();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final CrawledContent content = read(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, crawl A starts with the count at 0 and cancel() raises it
                        // to 1, then crawl B resets cancelled; A's result sees 1, not 0, and is
                        // dropped, while B's result is delivered.
                        if (!cancelled && cancelCount == startCancelCount) {
                            callback.onCrawlFinished(content, content == null);
                        }
                    }
                });
            }
        }, "UrlCrawler");
        worker.start();
    }

    /**
     * The worker runs on to its end: interrupting it fails its host lookup, which the JVM then
     * caches as unknown, so the next crawl of that host would fail too.
     */
    public void cancel() {
        cancelled = true;
        cancelCount++;
    }

    private CrawledContent read(String url) {
        try {
            // Jsoup throws on error status codes, non-HTML content and timeouts, and the catch
            // below turns all of these into null.
            Connection.Response response = Jsoup.connect(url)
                    .userAgent(USER_AGENT)
                    .timeout(TIMEOUT_MS)
                    .followRedirects(true)
                    .execute();
            Document document = response.parse();
            CrawledContent content = new CrawledContent();
            content.link = response.url().toString();
            String host = Uri.parse(content.link).getHost();
            // An address with no host part is shown whole.
            content.displayUrl = host == null ? content.link : host;
            content.title = firstOf(meta(document, "og:title"), document.title());
            content.description = firstOf(meta(document, "og:description"), meta(document, "description"));
            Element ogImage = document.select("meta[property=og:image], meta[name=og:image]").first();
            if (ogImage != null && !TextUtils.isEmpty(ogImage.attr("content"))) {
                // absUrl resolves a relative address against the page; when it gives nothing, the
                // raw attribute value is kept.
                String src = ogImage.absUrl("content");
                content.images.add(TextUtils.isEmpty(src) ? ogImage.attr("content") : src);
            }
            for (Element img : document.select("img[src]")) {
                String src = img.absUrl("src");
                // Images already listed are skipped, including the preview image when it resolved
                // to the same address.
                if (!TextUtils.isEmpty(src) && !content.images.contains(src)) {
                    content.images.add(src);
                }
            }
            return content;
        } catch (Exception e) {
            return null;
        }
    }

    private static String meta(Document document, String name) {
        Element element = document.select("meta[property=" + name + "], meta[name=" + name + "]").first();
        return element == null ? "" : element.attr("content");
    }

    private static String firstOf(String first, String second) {
        return TextUtils.isEmpty(first) ? second : first;
    }
}
