/*
 * Shows a non-cancelable dialog asking the user to accept a privacy agreement, with the confirm
 * button disabled until the agreement checkbox is checked. onCreate wires the views and turns two
 * link texts inside the message into clickable UrlLinkSpans. Confirm and cancel both install a
 * dismiss listener before dismissing, so their follow-up work runs after the dialog closes.
 * Confirm notifies the privacy and profile services and then the callback. Cancel runs
 * cancelAction, or, when none is set, finishes activities and exits the app.
 */
package unnamed;

import com.daltanor.common.base.BaseDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daltanor.common.event.ProfileUpdateEvent;
import com.daltanor.common.event.UpdatePrivacyEvent;
import com.daltanor.common.router.Router;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.utils.ActivityStack;

import java.util.Objects;

/**
 * 隐私协议弹窗：同意协议后继续使用
 */
public final class PrivacyAgreementDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 回调函数：点击确认按钮后执行
     */
    public ConfirmDialogListener callback;
    /**
     * 取消按钮的回调函数：未设置时退出 App
     */
    public VoidAction cancelAction;
    /**
     * Both fields are assigned in onCreate, which also registers the click listeners, so clicks
     * from these views arrive only after the fields are set.
     */
    public Button btnConfirm;
    public CheckBox cbAgreement;

    public PrivacyAgreementDialog(Context context) {
        super(context);
        Objects.requireNonNull(context);
    }

    /**
     * 设置点击确认按钮的回调
     */
    public final void setCallback(ConfirmDialogListener callback) {
        this.callback = callback;
    }

    /**
     * 添加完整的 URL 链接
     *
     * @param sb    用于拼接的主体
     * @param msg   全部显示的内容
     * @param child 需要显示为链接的文字
     * @param url   链接地址
     */
    public final void addLinkSpan(SpannableString sb, String msg, String child, String url) {
        // Kotlin's indexOf with ignoreCase false finds the first case-sensitive match starting
        // from index 0, so only that first occurrence becomes a link.
        int start = kotlin.text.StringsKt.indexOf(msg, child, 0, false);
        // An empty child would match at 0 with zero length, so it is rejected along with text that
        // is not found, and is only logged.
        if (child.length() == 0 || start < 0) {
            Logger.warn("协议链接文字未出现在正文中:{}", child);
        } else {
            // The span covers child's characters within msg: with msg "Read the Privacy Policy"
            // and child "Privacy Policy", start is 9 and end is 9 + 14 = 23.
            sb.setSpan(new UrlLinkSpan(url, this), start, start + child.length(), 33);
        }
    }

    /**
     * 设置取消按钮操作的回调
     */
    public final void setCancelAction(VoidAction action) {
        this.cancelAction = action;
    }

    @Override
    public void onClick(View v) {
        Objects.requireNonNull(v);
        int id = v.getId();
        // Tapping the agreement row toggles the checkbox itself, then syncs the confirm button to
        // it.
        if (id == IdRes.layoutAgreement) {
            cbAgreement.setChecked(!cbAgreement.isChecked());
            btnConfirm.setEnabled(cbAgreement.isChecked());

        } else if (id == IdRes.cbAgreement) {
            // A CheckBox has already toggled its own state when its click listener runs, so only
            // the button needs syncing.
            btnConfirm.setEnabled(cbAgreement.isChecked());

        } else if (id == IdRes.btnConfirm) {
            // The listener is set before dismiss, so the service notifications and
            // onConfirmDismiss run after the dialog closes, while onConfirmClick below runs before
            // it closes.
            setOnDismissListener((dialog) -> {
                ServiceLocator.get(UpdatePrivacyEvent.class).onPrivacyApply();
                ServiceLocator.get(ProfileUpdateEvent.class).onUpdatePublicIpInfo();
                ConfirmDialogListener confirmDialogListener = this.callback;
                if (confirmDialogListener != null) {
                    confirmDialogListener.onConfirmDismiss(this);
                }
            });
            ConfirmDialogListener confirmDialogListener = this.callback;
            if (confirmDialogListener != null) {
                confirmDialogListener.onConfirmClick(this);
            }
            dismiss();

        } else if (id == IdRes.btnCancel) {
            VoidAction action = this.cancelAction;
            if (action != null) {
                // A cancelAction that has been set replaces the default exit and runs after
                // dismissal.
                setOnDismissListener((dialog) -> {
                    action.invoke();
                });
                dismiss();

            } else {
                // With no cancelAction, dismissal calls ActivityStack.finishAll and then posts
                // exitApp to the main handler, so the exit runs in a later message than the
                // finishing.
                setOnDismissListener((dialog) -> {
                    ActivityStack.finishAll();
                    AppTools.getMainHandler().post(() -> {
                        ActivityStack.exitApp();
                    });
                });
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("onCreate");
        setContentView(LayoutRes.dialogPrivacy);
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (window != null) {
            window.setWindowAnimations(0);
        }
        // Touching outside cannot close the dialog, and onKeyDown blocks back, so the buttons are
        // the way to close it from the UI.
        setCancelable(false);
        View view = findViewById(IdRes.cbAgreement);
        Objects.requireNonNull(view, "null cannot be cast to non-null type android.widget.CheckBox");
        cbAgreement = (CheckBox) view;
        findViewById(IdRes.layoutAgreement).setOnClickListener(this);
        View viewById = findViewById(IdRes.btnConfirm);
        Objects.requireNonNull(viewById, "null cannot be cast to non-null type android.widget.Button");
        btnConfirm = (Button) viewById;
        // Confirm starts disabled and only becomes enabled when onClick syncs it to the checkbox.
        btnConfirm.setEnabled(false);
        cbAgreement.setOnClickListener(this);
        ViewUtils2.expandTouchArea(cbAgreement);
        btnConfirm.setOnClickListener(this);
        findViewById(IdRes.btnCancel).setOnClickListener(this);
        TextView tvMsg = (TextView) findViewById(IdRes.tvMsg);
        tvMsg.setOnClickListener(this);

        String msg = StringUtils2.getString(StringRes.privacyMessage);
        String linkPrivacy = StringUtils2.getString(StringRes.privacyLinkText);
        String linkLicense = StringUtils2.getString(StringRes.licenseLinkText);
        SpannableString sb = new SpannableString(msg);
        addLinkSpan(sb,
                msg,
                linkPrivacy,
                "https://statics.vendor.example/web/privacy_zh.html"
        );
        addLinkSpan(sb,
                msg,
                linkLicense,
                "https://statics.vendor.example/web/license_zh.html"
        );
        tvMsg.setText(sb);
        tvMsg.setHighlightColor(ColorUtils.getColor(ColorRes.linkHighlight));
        // LinkMovementMethod routes taps on the spans to UrlLinkSpan.onClick; without it the links
        // would show but not respond.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Objects.requireNonNull(event);
        // return 屏蔽
        if (keyCode == 4) {
            // Returning true consumes the key, so the base class never handles it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void show() {
        // Guards against showing the dialog twice; the debug log runs either way.
        if (!isShowing()) {
            super.show();
        }
        Logger.debug("show");
    }

    /**
     * Clickable span that opens its URL through Router.Web with the dialog's context, drawn in the
     * link color with an underline.
     */
    public static final class UrlLinkSpan extends ClickableSpan {

        private final String url;
        private final PrivacyAgreementDialog dialog;

        public UrlLinkSpan(String url, PrivacyAgreementDialog dialog) {
            this.url = url;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View widget) {
            Objects.requireNonNull(widget);
            Logger.debug("打开协议:{}", url);
            Router.Web.createHomeStation()
                    .setUrl(url)
                    .start(dialog.getContext());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            Objects.requireNonNull(ds);
            super.updateDrawState(ds);
            ds.setColor(ColorUtils.getColor(ColorRes.linkText));
            ds.setUnderlineText(true);
        }
    }
}
