/*
 * Shows the terms-of-use page inside a WebView with JavaScript turned on.
 */
package app.mensajeria.empleado.almomento;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class Politicasyprivacidad extends AppCompatActivity {
    private WebView miWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politicasyprivacidad);

        miWebView = (WebView) findViewById(R.id.webview);
        miWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        miWebView.setWebViewClient(new WebViewClient());
        miWebView.loadUrl("https://www.politicas.example/politicas-de-uso-mensajero/");

    }
}
