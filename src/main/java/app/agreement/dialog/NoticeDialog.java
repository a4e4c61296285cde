/*
 * Shows a notice dialog on top of BaseDialog. It gives BaseDialog the layout, a width ratio of 0.8
 * and no show or dismiss animators, and wires its views in initViews. The close icon only
 * dismisses. The action button first runs the optional ConfirmListener and then dismisses, and the
 * style chosen at construction picks that button's label.
 */
package app.agreement.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.clear.files.R;

public class NoticeDialog extends BaseDialog {
    /**
     * Set by the caller before the button is pressed; when it is null, the action button just
     * dismisses.
     */
    public ConfirmListener callback;
    public int style;

    public NoticeDialog(final Context context, int style) {
        super(context);
        this.style = style;
    }

    public interface ConfirmListener {
        void onConfirm();
    }


    @Override
    public void initViews() {
        // Touching outside closes the dialog just as the close icon does, without calling the
        // listener. Style 1 labels the action button for going to settings; any other value gives
        // an acknowledge label.
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_pre_set))
                .setText(style == 1 ? "去设置" : "知道了");
        ((ImageView) findViewById(R.id.iv_pre_cancle))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        dismiss();
                    }
                });
        ((TextView) findViewById(R.id.tv_pre_set))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The listener runs before dismiss, so it runs while the dialog is still
                        // showing.
                        if (callback != null) {
                            callback.onConfirm();
                        }
                        dismiss();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_dialog_bz;
    }

    @Override
    public AnimatorSet createShowAnimator() {
        return null;
    }

    @Override
    public AnimatorSet createDismissAnimator() {
        return null;
    }

    @Override
    public float getWidthRatio() {
        return 0.8f;
    }
}
