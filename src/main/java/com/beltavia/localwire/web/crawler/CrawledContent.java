package com.beltavia.localwire.web.crawler;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * What a link preview shows of a page: its address, title, description and images.
 */
@Getter
public class CrawledContent {

    /** The address read, after redirects. */
    String link = "";
    /** The host of the address, as shown under the title. */
    String displayUrl = "";
    String title = "";
    String description = "";
    /** Image addresses, the page's own preview image first. */
    List<String> images = new ArrayList<>();
}
