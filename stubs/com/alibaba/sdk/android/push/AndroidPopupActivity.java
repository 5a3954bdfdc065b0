// Stands in for Alibaba push's AndroidPopupActivity: opened from a vendor notification, it hands
// the intent's "title", "summary" and "extra" (a HashMap) to onSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra("title")) {
            Map<String, String> extra = (Map<String, String>) getIntent().getSerializableExtra("extra");
            onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"),
                    extra != null ? extra : new HashMap<>());
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
