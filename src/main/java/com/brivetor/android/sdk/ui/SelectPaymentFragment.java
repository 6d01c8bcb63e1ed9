/*
 * Shows the payment method picker as a dialog. The dialog holds an amount and description row, a
 * divider, a list of payment methods and, in some cases, a footer row that opens a wider method
 * picker. newInstance stores the activity in the shared weak reference and returns the fragment
 * from a holder. onCreateView must run loadPaymentMethods before buildContentView, because the
 * header checks the method count and the list is given the adapter that loading created. The
 * content is set directly on the dialog, and onDestroy drops the view references so the fragment
 * object keeps none after teardown.
 */
package com.brivetor.android.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brivetor.android.sdk.BrivetorActivity;
import com.brivetor.android.sdk.model.PayRequest;
import com.brivetor.android.sdk.util.ImageUtils;
import com.brivetor.android.sdk.util.LayoutUtils;
import com.brivetor.android.sdk.util.PaymentMethodUtils;
import com.brivetor.android.sdk.util.BrivetorUtils;
import com.brivetor.android.sdk.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("NewApi")
public class SelectPaymentFragment extends BrivetorBaseFragment {

    public static final String TAG = "SelectPaymentFragment";

    private ListView listView;
    private PaymentMethodAdapter paymentAdapter;
    private ImageView iconView;
    private TextView titleView;
    private ArrayList paymentMethods;

    /**
     * Every call replaces the static activity reference, which other classes read through
     * activityRef, and then returns whatever SelectPaymentFragmentHolder provides.
     */
    public static SelectPaymentFragment newInstance(BrivetorActivity activity) {
        SelectPaymentFragment.activityRef = new WeakReference<>(activity);
        SelectPaymentFragment selectPaymentFragment = SelectPaymentFragmentHolder.getInstance();

        return selectPaymentFragment;
    }

    /**
     * Uses grey 0xFF999999 when pressed or focused and light 0xFFeeeeee otherwise. A
     * StateListDrawable uses the first entry whose states all match, so the pressed and focused
     * entries come before the enabled one. The empty state set, added last, catches every other
     * case.
     */
    public static Drawable createStateDrawable() {
        final StateListDrawable stateDrawable = new StateListDrawable();
        final GradientDrawable pressedShape = new GradientDrawable();

        final GradientDrawable defaultShape = new GradientDrawable();
        pressedShape.setColor(0xFF999999);
        defaultShape.setColor(0xFFeeeeee);
        stateDrawable.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedShape);
        stateDrawable.addState(new int[] {android.R.attr.state_focused, android.R.attr.state_enabled}, pressedShape);
        stateDrawable.addState(new int[] {android.R.attr.state_focused}, pressedShape);
        stateDrawable.addState(new int[] {android.R.attr.state_pressed}, pressedShape);
        stateDrawable.addState(new int[] {android.R.attr.state_focused}, pressedShape);
        stateDrawable.addState(new int[] {android.R.attr.state_enabled}, defaultShape);
        stateDrawable.addState(new int[]{}, defaultShape);

        return stateDrawable;
    }

    /**
     * Opens the further-methods dialog for the country given by BrivetorUtils.getDefaultCountry,
     * using this fragment's fragment manager.
     */
    public void showMorePayments() {
        SelectMorePaymentFragment.newInstance(BrivetorUtils.getDefaultCountry(getActivity())).showDialog(this.getFragmentManager(), SelectMorePaymentFragment.TAG);
    }

    /**
     * The state drawable becomes the ripple's content, so the grey press shade still shows beneath
     * the light ripple colour.
     */
    private void applyRipple(View paramView) {
        Drawable rippleDrawable = createStateDrawable();

        int[][] stateList = new int[][] {new int[] {android.R.attr.state_pressed}};
        int[] colorList = new int[] {0xffeeeeee};
        ColorStateList stateColorList = new ColorStateList(stateList, colorList);
        paramView.setBackground(new RippleDrawable(stateColorList, rippleDrawable, null));
    }

    /**
     * These static accessors let other classes in the package reach this fragment's private
     * fields.
     */
    public static ImageView getIconView(SelectPaymentFragment fragment) {
        return fragment.iconView;
    }

    public static TextView getTitleView(SelectPaymentFragment fragment) {
        return fragment.titleView;
    }

    public static ArrayList getPaymentMethods(SelectPaymentFragment fragment) {
        return fragment.paymentMethods;
    }

    /**
     * Builds a fresh row on every call rather than returning a cached one.
     */
    public static View getHeaderView(SelectPaymentFragment fragment) {
        return fragment.buildMethodRow();
    }

    /**
     * The result is stored in paymentMethods, and a new adapter is stored in paymentAdapter;
     * buildContentView reads both.
     */
    private void loadPaymentMethods() {
        final FragmentActivity activity = getActivity();

        if (BrivetorUtils.getPreferredPaymentMethods().length <= 0) {
            // Stored country first, then the default country, then the global list
            String[] country = new String[] {loadString("COUNTRY")};
            if (!StringUtils.isEmpty(country)) {
                paymentMethods = PaymentMethodUtils.getPaymentMethodsByCountry(activity, loadString("COUNTRY"));
            } else if (PaymentMethodUtils.hasPaymentMethods(activity, BrivetorUtils.getDefaultCountry(activity))) {
                paymentMethods = PaymentMethodUtils.getPaymentMethodsByCountry(activity, BrivetorUtils.getDefaultCountry(activity));
            }

            // The global list also covers a stored country that yields no methods, because the
            // check looks at the result rather than at which branch ran.
            if (paymentMethods == null || paymentMethods.size() == 0) {
                paymentMethods = PaymentMethodUtils.getPaymentMethodsByCountry(activity, "global");
            }

            // Filtering applies only on this country path; the preferred-methods path below skips
            // it.
            paymentMethods = BrivetorUtils.filterPaymentMethods(paymentMethods);
        } else {
            // Arrays.copyOfRange with end 7 yields a seven-element array; with nine preferred
            // names, for example, only the first seven are looked up.
            paymentMethods = PaymentMethodUtils.getPaymentMethods(activity, Arrays.copyOfRange(BrivetorUtils.getPreferredPaymentMethods(), 0, 7));
        }

        PaymentMethodAdapter adapter = new PaymentMethodAdapter(this);
        adapter.setItems(paymentMethods);

        paymentAdapter = adapter;
    }

    /**
     * buildHeader must run first because it creates listView, which the footer and adapter calls
     * then use. The returned header layout is the dialog's whole content, with the list inside it.
     */
    private View buildContentView() {
        View dialogHeader = buildHeader();
        int size = BrivetorUtils.getPreferredPaymentMethods().length;
        // The "other payment methods" row is left out when between one and six methods are preselected
        if (size <= 0 || size >= 7) {
            listView.addFooterView(buildOtherMethodsRow());
        } else {
            listView.removeFooterView(buildOtherMethodsRow());
        }

        listView.setAdapter(paymentAdapter);
        listView.setDrawSelectorOnTop(true);
        listView.setOnItemClickListener(new PaymentMethodItemClickListener(this));
        return dialogHeader;
    }

    private View buildHeader() {
        // The padding is 15dp at the sides and 17dp at the top and bottom, converted to pixels for
        // this screen.
        final int padding = dpToPx(17f);
        final int hPadding = dpToPx(15f);

        LinearLayout layout = LayoutUtils.createLinearLayout(getActivity(), LinearLayout.VERTICAL, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.setPadding(hPadding, padding, hPadding, padding);

        layout.addView(buildAmountRow());

        View divider = LayoutUtils.createDivider(getActivity());
        layout.addView(divider);

        listView = LayoutUtils.createListView(getActivity());
        final int paymentMethodsSize = paymentMethods.size();
        // listView is created even when the empty view is shown instead, so buildContentView can
        // still configure it.
        layout.addView(paymentMethodsSize > 0 ? listView : createEmptyView());
        return layout;
    }

    private View buildAmountRow() {
        final int margin = dpToPx(5f);

        final RelativeLayout layout = LayoutUtils.createRelativeLayout(getActivity(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setPadding(0, 0, 0, margin);

        TextView amountView = new TextView(getActivity());
        // Id 1 lets the description be placed with LEFT_OF and START_OF relative to this view.
        amountView.setId(1);
        RelativeLayout.LayoutParams params = LayoutUtils.createRelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // In right-to-left layouts, the relative start and end rules are added alongside the
        // absolute left and right ones.
        if (isRtl()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        amountView.setTextSize(20f);
        // Shows the amount, a space and the currency in upper case, so a currency of "usd" shows
        // as "USD". With no request both parts are empty and only the space remains.
        amountView.setText((payRequest != null ? (payRequest.getAmount()) : "") + " " + (payRequest != null ? payRequest.getCurrency().toUpperCase() : ""));
        // The width is capped at about four characters, and a longer amount is cut in the middle.
        amountView.setMaxEms(4);
        amountView.setSingleLine();
        amountView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        amountView.setTextColor(textColor());
        amountView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        layout.addView(amountView, params);

        TextView descView = new TextView(getActivity());
        params = LayoutUtils.createRelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.LEFT_OF, amountView.getId());
        if (isRtl()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            params.addRule(RelativeLayout.START_OF, amountView.getId());
            params.setMarginEnd(margin);
        }
        // The right margin keeps a 5dp gap between the description and the amount.
        params.rightMargin = margin;
        descView.setTextSize(20f);
        descView.setText(payRequest != null ? (payRequest.getDescription()) : "");
        descView.setMaxLines(2);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setTextColor(0xFF000000);
        descView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        layout.addView(descView, params);

        return layout;
    }

    /**
     * The row takes AbsListView.LayoutParams because it is used as a list row. Each call replaces
     * iconView and titleView, so getIconView and getTitleView return the newest row's views.
     */
    private View buildMethodRow() {
        final int margin = dpToPx(5f);
        final int pd = dpToPx(10f);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.setPadding(pd, pd, pd, pd);

        iconView = new ImageView(getActivity());
        // The icon is fixed at 40dp wide, with its height wrapped to the content.
        LinearLayout.LayoutParams params = LayoutUtils.createLinearParams(dpToPx(40.f), LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        if (isRtl()) {
            params.setMarginEnd(margin);
        }
        params.rightMargin = (margin);
        layout.addView(iconView, params);

        titleView = new TextView(getActivity());
        titleView.setTextSize(16f);
        titleView.setTextColor(0xFF000000);
        titleView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        params = LayoutUtils.createLinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        layout.addView(titleView, params);
        return layout;
    }

    /**
     * Builds the footer row, with the OTHER_PAYMENT_METHODS text at the start side and an arrow at
     * the end side. A tap anywhere on the row goes to OtherMethodsClickListener.
     */
    private android.view.View buildOtherMethodsRow() {
        int pd = dpToPx(10f);
        RelativeLayout methodsLayout = LayoutUtils.createDefaultRelativeLayout(getActivity());
        methodsLayout.setPadding(pd, pd, 0, pd);
        applyRipple(methodsLayout);

        TextView methodsView = new TextView(getActivity());
        RelativeLayout.LayoutParams params = LayoutUtils.createRelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (isRtl()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
        }
        methodsView.setTextSize(18f);
        methodsView.setTextColor(0xFF000000);
        // setPadding puts the 10dp gap on the right, and setPaddingRelative puts it on the end
        // side, which differs for right-to-left text.
        methodsView.setPadding(0, 0, pd, 0);
        methodsView.setPaddingRelative(0, 0, pd, 0);
        methodsLayout.addView(methodsView, params);
        methodsView.setText(string("OTHER_PAYMENT_METHODS"));
        methodsView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        methodsLayout.setOnClickListener(new OtherMethodsClickListener(this));

        ImageView arrowView = new ImageView(getActivity());
        arrowView.setId(1);
        // The arrow box is 30 by 40, passed as given rather than converted with dpToPx like the
        // other sizes here.
        params = LayoutUtils.createRelativeParams(30, 40);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (isRtl()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        Bitmap bitmap = ImageUtils.loadImage(getActivity(), "arrow");
        // Mirror the arrow for right-to-left layouts
        arrowView.setImageBitmap(isRtlLayout() ? scaleBitmap(bitmap, -1f, 1f) : bitmap);
        arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
        methodsLayout.addView(arrowView, params);
        return methodsLayout;
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.payRequest = (PayRequest) BrivetorUtils.getPayRequest();

        loadPaymentMethods();

        // The fragment must be showing as a dialog here, since the content goes straight onto
        // getDialog() and onCreateView returns null.
        Dialog dialog = getDialog();
        dialog.setContentView(buildContentView());
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the view fields stops the fragment object from holding this dialog's views
        // after it is destroyed.
        this.listView = null;
        this.iconView = null;
        this.titleView = null;
    }

    @Override
    public void onDismiss(DialogInterface paramDialogInterface) {
        super.onDismiss(paramDialogInterface);
        FragmentActivity activity = getActivity();
        // The activity is told about the dismissal only when it implements
        // DialogInterface.OnDismissListener.
        if ((activity instanceof DialogInterface.OnDismissListener)) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(paramDialogInterface);
        }
    }


}
