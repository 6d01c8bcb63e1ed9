package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dalsabex.damonps2.R;

/**
 * The consent dialog shown before anything else on first start: the user agreement and privacy
 * policy links, with agree and disagree. It cannot be cancelled; each button only calls the
 * listener, which decides whether to dismiss.
 */
public class PrivacyDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public final Activity activity;
    public ConfirmListener listener;
    public String title;

    public PrivacyDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
    }

    /**
     * A null title keeps the layout's one.
     */
    public void setCallback(String title, ConfirmListener listener) {
        this.listener = listener;
        if (title != null) {
            this.title = title;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_authority);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView titleView = findViewById(R.id.dialog_authority_title);
        if (title != null) {
            titleView.setText(title);
        }
        // The same agreement text as the permission dialog: two links opened in the in-app web
        // view.
        String htmlText = activity.getString(R.string.read_user_authorty1) + "<a href=\"" + AppConfig.getUserAgreementUrl()
                + "\"> " + activity.getString(R.string.read_user_authorty2) + " </a> " + activity.getString(R.string.read_user_authorty3)
                + "<a href=\"" + AppConfig.getPrivacyUrl(activity) + "\"> " + activity.getString(R.string.read_user_authorty4) + " </a>";
        TextView contentView = findViewById(R.id.dialog_authority_content);
        contentView.setText(AppUtils2.replaceUrlSpans(activity, Html.fromHtml(htmlText)));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.dialog_authority_agree).setOnClickListener(this::onAgreeClick);
        findViewById(R.id.dialog_authority_disagree).setOnClickListener(this::onDisagreeClick);
    }

    public final void onAgreeClick(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public final void onDisagreeClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
