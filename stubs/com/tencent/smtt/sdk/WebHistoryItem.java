// Stands in for X5's WebHistoryItem: one page of the back/forward list.
package com.tencent.smtt.sdk;

public class WebHistoryItem {
    private final String url;
    private final String title;

    WebHistoryItem(android.webkit.WebHistoryItem item) {
        url = item == null ? null : item.getUrl();
        title = item == null ? null : item.getTitle();
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
