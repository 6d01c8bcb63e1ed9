/*
 * Shows a consent dialog whose bold text links to the user agreement and privacy policy, and
 * passes Confirm and Cancel taps to a ConfirmListener. onCreate loads the layout, sizes the window
 * and then calls setupViews, which binds both buttons and builds the linked text. Neither the back
 * key nor an outside tap closes it, and onClick never dismisses it, so closing it is left to the
 * listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalsabex.damonps2.R;

public class AgreementDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public TextView cancelView;
    public TextView confirmView;
    public ConfirmListener listener;

    public AgreementDialog(Context context, int style) {
        super(context, style);
        this.context = context;
    }

    /**
     * Must run after setContentView, because findViewById only searches the loaded layout and
     * would otherwise return null.
     */
    public final void setupViews() {
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);


        String preAgreement = context.getString(R.string.Tips_contents);
        String agreement = context.getString(R.string.read_user_authorty2);
        String between = context.getString(R.string.read_user_authorty3);
        String policy = context.getString(R.string.read_user_authorty4);
        String tipscontent_send = context.getString(R.string.tips_content_send);
        String tipscontent_send_two = context.getString(R.string.tips_content_send_two);

        // Builds the string preAgreement, the agreement link, between, the policy link, then
        // tipscontent_send_two, all inside one bold tag.
        String htmlStr1 = "<b>" + preAgreement + "<a href=\"" + AppConfig.getUserAgreementUrl() + "\">" + agreement + "</a> "
                + between + "<a href=\"" + AppConfig.getPrivacyUrl(context) + "\">" + policy + "</a>"+tipscontent_send_two+ "</b>";

        TextView tvContent = findViewById(R.id.tv_content);
        // The cast requires the dialog to be built with an Activity context, or it throws
        // ClassCastException.
        tvContent.setText(AppUtils2.replaceUrlSpans((Activity) context, Html.fromHtml(htmlStr1)));
        // Without this movement method, the link spans would show but not respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());


        TextView tip2 = findViewById(R.id.tv_contenttwo);
        tip2.setText(tipscontent_send);
    }

    /**
     * The message argument is ignored, and only the listener is stored.
     */
    public void setCallback(String message, ConfirmListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // A tap does nothing when no listener has been set or when it comes from any other view.
        if (view.getId() == R.id.tv_confirm) {
            if (listener != null) {
                listener.onConfirm();
            }

        } else if (view.getId() == R.id.tv_cancel) {

            if (listener != null) {
                listener.onCancel();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.my_confim_popup);
        Window window = getWindow();
        // The 30-pixel side padding keeps a gap at the edges once the width is set to
        // MATCH_PARENT.
        window.getDecorView().setPadding(30, 0, 30, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; //设置宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setupViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed so the dialog must be answered with a button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface ConfirmListener {

        void onConfirm();

        void onCancel();
    }


}
