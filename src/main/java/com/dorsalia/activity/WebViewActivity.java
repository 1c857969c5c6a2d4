package com.dorsalia.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.mobile.R;

/**
 * Shows a page under the "title" extra: the "htmlData" extra when it is non-empty, else the "url"
 * extra.
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);

        String title = "", url = "", htmlData = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title", "");
            url = bundle.getString("url", "");
            htmlData = bundle.getString("htmlData", "");
        }
        txtToolbarTitle.setText(title);
        // Links open inside this view instead of handing off to a browser.
        webView.setWebViewClient(new WebViewClient());
        if (htmlData.length() > 0) {
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(url);
        }
    }

    @OnClick(R.id.btnBack)
    public void onBack() {
        onBackPressed();
    }
}
