package com.evleza.ggvschlerapp;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Website extends Fragment
{
    private String url = "https://www.school.example/";
    View myView;

    /**Erstellt das Layout und lädt die Schulwebsite in den WebView
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        myView = inflater.inflate(R.layout.website_layout, container, false);
        WebView webView = myView.findViewById(R.id.webView);
        // Links open inside the app, not in the browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return myView;
    }
}
