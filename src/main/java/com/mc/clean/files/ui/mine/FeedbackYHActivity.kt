/*
 * Collects a feedback text, a contact phone number and a feedback category, checks them, and hands
 * a filled FeedYHbackBean to FeedbackViewModel.getFeedback. initView wires every listener. The
 * radio group writes the chosen category into feedbackType, and the commit button reads it when
 * building the bean. startObserve subscribes to the view model's result LiveData, which shows the
 * returned message and closes the screen. A customer-service dialog, kept in mDialog and reused,
 * lets the user copy a fixed number to the clipboard.
 */
package com.mc.clean.files.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import app.util.PermissionUtils
import com.mc.clean.files.R.id
import com.mc.clean.files.bean.FeedYHbackBean
import com.mc.clean.files.ui.base.BaseYHVMActivity
import com.mc.clean.files.util.AppUtils
import com.mc.clean.files.util.DeviceUtils
import com.mc.clean.files.util.StatusBarUtil
import com.mc.clean.files.util.StringUtils
import com.mc.clean.files.util.ToastUtils
import com.mc.clean.files.vm.FeedbackViewModel
import com.mc.clear.files.R
import org.jetbrains.anko.textColor
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackYHActivity : BaseYHVMActivity<FeedbackViewModel>() {
    /**
     * Category code sent with the bean: 1, 2, 3 or 99, depending on the checked radio button. It
     * starts at 1, so submitting without touching the group sends category 1.
     */
    var feedbackType = 1
    override fun setLayoutId(): Int = R.layout.yh_activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rlTop) //获取到标题容器的高度 更改高度
        StatusBarUtil.darkMode(this) //设置状态栏文字颜色
        val tvTitle = findViewById<TextView>(id.tv_title)
        tvTitle.setText("意见反馈")
        val ivBack = findViewById<ImageView>(id.iv_back)
        ivBack.setOnClickListener(object : View.OnClickListener {
            //关闭页面
            override fun onClick(view: View) {
                finish()
            }
        })
        val editIdea = findViewById<EditText>(id.et_idea)

        editIdea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            // Fires on every change while the text is 200 characters or longer, deletions
            // included, so the toast can repeat. It only warns and neither trims nor blocks input.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                val editIdea = findViewById<EditText>(id.et_idea)
                if (editIdea.text.length >= 200) {
                    ToastUtils.showShort("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        val etphone = findViewById<EditText>(id.et_phone)
        etphone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {}
        })
        val rgFeedback = findViewById<RadioGroup>(id.rg_feedback)
        rgFeedback.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
                // Each branch sets feedbackType and recolours all four buttons so that only the
                // checked one uses color_383838 and the rest use color_888888. For example,
                // checking rb_gz gives feedbackType 3. Any other id leaves both the type and the
                // colours as they were.
                when (checkedId) {
                    R.id.rb_jy -> {
                        feedbackType = 1
                        val rb_jy = findViewById<RadioButton>(id.rb_jy)
                        rb_jy.textColor = resources.getColor(R.color.color_383838)
                        val rb_ts = findViewById<RadioButton>(id.rb_ts)
                        rb_ts.textColor = resources.getColor(R.color.color_888888)
                        val rb_gz = findViewById<RadioButton>(id.rb_gz)
                        rb_gz.textColor = resources.getColor(R.color.color_888888)
                        val rb_qt = findViewById<RadioButton>(id.rb_qt)
                        rb_qt.textColor = resources.getColor(R.color.color_888888)
                    }
                    R.id.rb_ts -> {
                        feedbackType = 2
                        val rb_jy = findViewById<RadioButton>(id.rb_jy)
                        rb_jy.textColor = resources.getColor(R.color.color_888888)
                        val rb_ts = findViewById<RadioButton>(id.rb_ts)
                        rb_ts.textColor = resources.getColor(R.color.color_383838)
                        val rb_gz = findViewById<RadioButton>(id.rb_gz)
                        rb_gz.textColor = resources.getColor(R.color.color_888888)
                        val rb_qt = findViewById<RadioButton>(id.rb_qt)
                        rb_qt.textColor = resources.getColor(R.color.color_888888)
                    }
                    R.id.rb_gz -> {
                        feedbackType = 3
                        val rb_jy = findViewById<RadioButton>(id.rb_jy)
                        rb_jy.textColor = resources.getColor(R.color.color_888888)
                        val rb_ts = findViewById<RadioButton>(id.rb_ts)
                        rb_ts.textColor = resources.getColor(R.color.color_888888)
                        val rb_gz = findViewById<RadioButton>(id.rb_gz)
                        rb_gz.textColor = resources.getColor(R.color.color_383838)
                        val rb_qt = findViewById<RadioButton>(id.rb_qt)
                        rb_qt.textColor = resources.getColor(R.color.color_888888)
                    }
                    R.id.rb_qt -> {
                        feedbackType = 99
                        val rb_jy = findViewById<RadioButton>(id.rb_jy)
                        rb_jy.textColor = resources.getColor(R.color.color_888888)
                        val rb_ts = findViewById<RadioButton>(id.rb_ts)
                        rb_ts.textColor = resources.getColor(R.color.color_888888)
                        val rb_gz = findViewById<RadioButton>(id.rb_gz)
                        rb_gz.textColor = resources.getColor(R.color.color_888888)
                        val rb_qt = findViewById<RadioButton>(id.rb_qt)
                        rb_qt.textColor = resources.getColor(R.color.color_383838)
                    }
                    else -> {}
                }
            }
        })
        ivBack.setOnClickListener(object : View.OnClickListener {
            //关闭页面
            override fun onClick(view: View) {
                finish()
            }
        })
        val tvCommit = findViewById<TextView>(id.tv_commit)
        tvCommit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val etphone = findViewById<EditText>(id.et_phone)
                // Checks run in order: phone length and format first, then non-empty content and
                // phone. The first failure shows a toast and returns before the view model is
                // called. For example, a 10-digit number stops here even if the content is empty.
                // The length test uses the untrimmed text.
                if (etphone.text.toString().length != 11
                    || !PermissionUtils.isValidPhone(
                        findViewById<EditText>(id.et_phone).getText()
                            .toString()
                    )
                ) {
                    ToastUtils.showShort("请输入正确的手机号码")
                    return
                }
                // The trim drops every character whose code is at or below a space, so content
                // made only of whitespace or control characters counts as empty.
                if (StringUtils.isEmpty(
                        findViewById<EditText>(id.et_idea).getText().toString()
                            .trim { it <= ' ' }) || StringUtils.isEmpty(
                        findViewById<EditText>(id.et_phone).getText()
                            .toString().trim { it <= ' ' })
                ) {
                    ToastUtils.showShort("反馈内容或者联系人不能为空")
                    return
                }
                if (findViewById<EditText>(id.et_phone).text.toString().length == 11) {
                    // The request takes the current field values: content and contact are trimmed,
                    // version and device id come from the utility classes, and the app source is a
                    // fixed string.
                    val feedYHbackBean = FeedYHbackBean()
                    feedYHbackBean.appSource = ("wjqlgj") //应用来源
                    feedYHbackBean.appVersion = (
                        AppUtils.getAppVersionName()
                    ) //应用版本
                    feedYHbackBean.deviceId = (DeviceUtils.getUniqueDeviceId()) //设备id
                    feedYHbackBean.content = (
                        findViewById<EditText>(id.et_idea).getText()
                            .toString().trim { it <= ' ' }) //反馈内容
                    feedYHbackBean.contactInformation = (
                        findViewById<EditText>(id.et_phone).getText()
                            .toString().trim { it <= ' ' }) //联系方式
                    feedYHbackBean.feedbackType = (feedbackType) //反馈类型
                    // Nothing is returned here; the outcome arrives later through the LiveData
                    // observed in startObserve.
                    mViewModel.getFeedback(feedYHbackBean)
                } else {
                    ToastUtils.showShort("反馈内容或者联系人不能为空")
                }
            }
        })
        //客服
        val tvLxkf = findViewById<TextView>(id.tv_lxkf)
        tvLxkf.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showContact() //展示客服
            }
        })
    }

    override fun initData() {
    }

    override fun startObserve() {
        // Bound to this activity's lifecycle. Every emitted message is shown as a toast and then
        // finish() is called, so any value from the view model closes the screen, whatever its
        // text.
        mViewModel.getFeedbackData().observe(this, object : Observer<String> {
            override fun onChanged(message: String) {
                ToastUtils.showShort(message)
                finish()
            }
        })
    }

    /**
     * Supplies the FeedbackViewModel instance through Koin's getViewModel extension.
     */
    override fun initVM(): FeedbackViewModel {
        return getViewModel<FeedbackViewModel>()
    }

    /**
     * Created on the first showContact call and reused afterwards; it is dismissed rather than
     * cleared, so later calls show the same Dialog.
     */
    private var mDialog: Dialog? = null
    private fun showContact() {
        if (mDialog == null) mDialog = Dialog(this, R.style.DialogTheme2)
        // The content view is set again on every call, so the close and copy listeners below are
        // attached to the newly inflated views each time.
        mDialog!!.setContentView(R.layout.yh_dialog_kf)
        val ivFock = mDialog!!.findViewById<View>(R.id.iv_fock)
        ivFock.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mDialog!!.dismiss()
            }
        })
        val tvCopy = mDialog!!.findViewById<View>(R.id.tv_copy)
        tvCopy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val clipboard =
                    getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // Puts the fixed string on the system clipboard as plain text under the label
                // "Label". The confirmation toast uses the application context.
                clipboard.setPrimaryClip(
                    ClipData.newPlainText(
                        "Label",
                        "100200300"
                    )
                )
                Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
            }
        })
        mDialog!!.setCanceledOnTouchOutside(true) // 外部点击取消
        mDialog!!.show()
    }
}
