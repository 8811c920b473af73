/*
 * Extends the common loading dialog with a message. The text is kept in a field and written into
 * the first TextView found by a depth-first walk of the window's view tree. This happens both when
 * the text is set and again right after show(), so text set before showing still appears.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltanor.common.dialog.CommonLoadingDialog;

/** The loading dialog with a text (shown in the layout's first text view). */
public class LoadingDialog extends CommonLoadingDialog {

    private CharSequence text;

    public LoadingDialog(Context context) {
        super(context);
    }

    public void setText(CharSequence text) {
        this.text = text;
        applyText(getWindow() == null ? null : getWindow().getDecorView());
    }

    public void showLoading() {
        show();
        applyText(getWindow() == null ? null : getWindow().getDecorView());
    }

    public void hideLoading() {
        dismiss();
    }

    /**
     * Returns true once a TextView has taken the text, which stops the walk; null text leaves the
     * views as they are.
     */
    private boolean applyText(View view) {
        if (text == null || view == null) {
            return false;
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (applyText(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
