package com.beltavia.localwire.web.crawler;

/**
 * Told when a page read starts and when it has ended; isNull is true when nothing could be read.
 */
public interface CrawlCallback {

    void onPreCrawl();

    void onCrawlFinished(CrawledContent content, boolean isNull);
}
