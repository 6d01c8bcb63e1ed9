package unnamed;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalsabex.damonps2.activity.WebViewActivity;

/**
 * A link in a text view that opens its URL in the in-app WebViewActivity.
 */
public class UrlClickSpan extends ClickableSpan {
    public final String url;

    public UrlClickSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(widget.getContext(), WebViewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_title", "");
        widget.getContext().startActivity(intent);
    }
}
