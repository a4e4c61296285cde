/*
 * Sets up the dialogs built on it. onCreate inflates the subclass layout, removes the title and
 * background, and blocks cancelling. onAttachedToWindow sizes the window and plays an optional
 * entry animation. dismiss plays an optional exit animation before closing. Subclasses supply the
 * layout, views, width ratio and both animators, and onCreate stores the displayMetrics that
 * window sizing reads later.
 */
package app.agreement.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.Window

import com.mc.clear.files.R

abstract class BaseDialog(private val context: Context) :
    Dialog(context, R.style.UpdateDialog) {
    private var widthRatio = 1.0f
    var width = 0
    var displayMetrics: DisplayMetrics? = null
    var showAnimator: AnimatorSet? = null
    var dismissAnimator: AnimatorSet? = null
    abstract fun getLayoutId(): Int
    abstract fun initViews()
    abstract fun createShowAnimator(): AnimatorSet?
    abstract fun createDismissAnimator(): AnimatorSet?
    abstract fun getWidthRatio(): Float

    /**
     * Closes the window straight through Dialog.dismiss and skips the exit animation. The animator
     * listeners call this, because calling the overridden dismiss there would start a new
     * animation.
     */
    fun dismissDirect() {
        super.dismiss()
    }

    override fun dismiss() {
        // A fresh animator is requested on every call, and null closes the dialog at once.
        dismissAnimator = createDismissAnimator()
        if (dismissAnimator == null) {
            dismissDirect()
            return
        }
        dismissAnimator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Both end and cancel close the window, so a cancelled exit animation still dismisses
            // the dialog.
            override fun onAnimationEnd(animation: Animator) {
                dismissDirect()
            }

            override fun onAnimationCancel(animation: Animator) {
                dismissDirect()
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        dismissAnimator?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val window = getWindow()
        widthRatio = getWidthRatio()
        // A ratio of 0 means wrap the content; otherwise, for example, 1080 px wide × 0.8 gives
        // 864 px. The !! needs onCreate to have stored displayMetrics first.
        width = if (widthRatio == 0f) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            (displayMetrics!!.widthPixels * widthRatio).toInt()
        }
        val layoutParams = window!!.attributes
        layoutParams.width = width
        window.attributes = layoutParams

        showAnimator = createShowAnimator()
        if (showAnimator != null) {
            showAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {


                }

                // A cancelled entry animation closes the dialog without playing the exit
                // animation.
                override fun onAnimationCancel(animation: Animator) {
                    dismissDirect()
                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            showAnimator?.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-positive id throws before anything is inflated, and requestWindowFeature must come
        // before setContentView.
        if (getLayoutId() <= 0) {
            throw RuntimeException("layout resId undefind")
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(getLayoutId())
            val window = getWindow()
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The back button and outside taps cannot close the dialog, so only dismiss calls do.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            displayMetrics = context.getResources().getDisplayMetrics()
            initViews()
        }
    }
}
