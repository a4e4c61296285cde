/*
 * Shows a horoscope screen for one stored zodiac sign. loadStar reads the saved sign position,
 * shows that sign's icon, name and time from QMStarTools.list, and maps the position to an
 * astroid. requestFortune sends that astroid to the fortune API in a coroutine. On success it
 * caches the response in astroFortuneBean and redraws through constellationRadioOne. The radio
 * group's listener only redraws that cached response under another tab, so it makes no request of
 * its own. init must run before anything else, because it gives the tab drawable its bounds and
 * attaches the listeners. isInit makes sure it runs only once, and fortuneJob is the shared handle
 * that lets a new request or view teardown cancel the last one.
 */
package com.mc.clean.files.ui.constellation

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.RadioGroup
import app.util.PermissionUtils
import com.mc.clear.files.R
import com.mc.clean.files.api.ApiYHService
import com.mc.clean.files.api.YHRetrofitClient
import com.mc.clean.files.api.ASTRO_FORTUNE_URL
import com.mc.clean.files.ui.base.BaseYHFragment
import com.mc.clean.files.util.MmkvUtil
import com.mc.clean.files.util.RxUtils
import com.mc.clean.files.util.StatusBarUtil
import kotlinx.android.synthetic.main.fragment_constellation.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.LogUtils

/**
 * The five radio tabs share one set of result views. Each constellationRadio* method overwrites
 * some or all of them, so whichever method ran last decides what the user sees.
 */
class QMConstellationFragment : BaseYHFragment() {
    /**
     * Holds the last response whose msg was "ok". It stays null until the first success and is not
     * cleared when a later request fails, so the tabs keep drawing the earlier data in that case.
     */
    private var astroFortuneBean: AstroFortuneBean? = null
    /**
     * onDestroyView also cancels this job, so no result is drawn into a view that is already gone.
     */
    private var fortuneJob: Job? = null
    /**
     * This drawable is placed at the bottom of the checked tab. init gives it bounds once, because
     * setCompoundDrawables draws with the drawable's own bounds and shows nothing at zero size.
     */
    private var drawable: Drawable? = null
    /**
     * The sign id sent to the API. Its start value of 1 is the same id that loadStar picks for the
     * default position 3.
     */
    private var astroid: Int = 1
    /**
     * Set by the first init call, so that showing the fragment again does not attach the listeners
     * a second time or refetch.
     */
    private var isInit = false

    /**
     * Left empty; all setup happens in initView through init.
     */
    override fun initData() {}


    /**
     * The synthetic view properties used throughout this class, such as the radio buttons, rating
     * bars and text rows, come from this layout.
     */
    override fun setLayoutResId(): Int {
        return R.layout.fragment_constellation
    }

    /**
     * Goes through init so that the isInit guard also covers the later call from onHiddenChanged.
     */
    override fun initView() {
        init()
    }

    /**
     * Only request code 999 reloads the stored sign and refetches its fortune; any other result is
     * just passed to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999) {
            loadStar()
        }
    }

    /**
     * Builds the query from astroid, so loadStar must set astroid before it calls this method.
     */
    private fun requestFortune() {
        // A request for the sign chosen before must not answer after this one.
        fortuneJob?.cancel()
        // Runs on the main dispatcher, so the view writes in constellationRadioOne happen on the
        // UI thread. The scope is not tied to the fragment, which is why the job is kept and
        // cancelled by hand.
        fortuneJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val map = HashMap<String, Any>()
                map["appkey"] = "YOUR_APP_KEY"
                // astroid is read when the coroutine body runs, after loadStar has already set it.
                map["astroid"] = astroid
                // A new client for the fortune base URL is built on every request.
                val apiService: ApiYHService = YHRetrofitClient(ASTRO_FORTUNE_URL).service
                val astroFortuneBean = apiService.getAstroFortune(map)
                // Any msg other than "ok" is logged, and the method returns with the old cached
                // response in place and no redraw.
                if (astroFortuneBean.msg != "ok") {
                    LogUtils.e(astroFortuneBean.msg)
                    return@launch
                }
                // Written with the outer qualifier because the local val of the same name shadows
                // the field.
                this@QMConstellationFragment.astroFortuneBean = astroFortuneBean
                // Every successful load switches the screen back to the first tab, whichever tab
                // was checked before.
                constellationRadioOne()
            } catch (e: Exception) {
                LogUtils.e(e.toString())
            }
        }
    }

    /**
     * The order of steps matters. The drawable gets its bounds before loadStar can lead to a
     * redraw that uses it, and the tab listener is attached only after the first load has started.
     */
    private fun init() {
        if (isInit) {
            return
        }
        isInit = true
        StatusBarUtil.setPaddingSmart(requireActivity(), rl_constellation_top)

        // The bounds use the drawable's minimum size. For example, a drawable that is 40 wide and
        // 6 high gets the bounds (0, 0, 40, 6).
        drawable = resources.getDrawable(R.drawable.bg_3f9af4, null)
        if (drawable != null) {
            drawable!!.setBounds(
                0, 0, drawable!!.minimumWidth,
                drawable!!.minimumHeight
            )
        }
        loadStar();

        // Taps on the settings text go through RxUtils.doubleClick to a ConstellationEventListener
        // that holds this fragment.
        RxUtils.doubleClick(
            tv_star_setting,
            ConstellationEventListener(this@QMConstellationFragment)
        )

        // A tab change only redraws from the cached astroFortuneBean; no request is made here.
        constellation_radio_group.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            PermissionUtils.showGgInterstitial(requireActivity(), CheckedChangedAction)
            when (checkedId) {
                R.id.constellation_radio_one -> {
                    constellationRadioOne()
                }

                R.id.constellation_radio_two -> {
                    constellationRadioTwo()
                }

                R.id.constellation_radio_three -> {
                    constellationRadioThree()
                }

                R.id.constellation_radio_four -> {
                    constellationRadioFour()
                }

                R.id.constellation_radio_five -> {
                    constellationRadioFive()
                }
            }
        }
    }

    /**
     * Requires QMStarTools.list to hold all 12 signs, in order of the stored position from 1 to
     * 12.
     */
    private fun loadStar() {
        val list = QMStarTools.list
        // Returns before any request when the list is missing or does not hold exactly 12 signs.
        // astroid and the views then stay as they were.
        if (list == null || list!!.size != 12) {
            return
        }
        var starPosition = MmkvUtil.getInt("star_position")
        // A stored 0 is treated as position 3, which gives astroid 1.
        if (starPosition == 0) {
            starPosition = 3
        }
        // The mapping shifts the position by two places, following astroid = (starPosition + 9) %
        // 12 + 1. For example, 1 gives 11, 2 gives 12, 3 gives 1 and 12 gives 10. A value outside
        // 1 to 12 leaves astroid as it was.
        when (starPosition) {
            1 -> {
                astroid = 11
            }

            2 -> {
                astroid = 12
            }

            3 -> {
                astroid = 1
            }

            4 -> {
                astroid = 2
            }

            5 -> {
                astroid = 3
            }

            6 -> {
                astroid = 4
            }

            7 -> {
                astroid = 5
            }

            8 -> {
                astroid = 6
            }

            9 -> {
                astroid = 7
            }

            10 -> {
                astroid = 8
            }

            11 -> {
                astroid = 9
            }

            12 -> {
                astroid = 10
            }
        }
        Log.e("loadStar", starPosition.toString() + " == ")
        // Positions start at 1, so the entry at starPosition - 1 is used. iconId, name and time
        // must not be null here, or the !! operator throws.
        star_sign_icon.setImageResource(list[starPosition - 1].iconId!!)
        star_sign_name.text = list[starPosition - 1].name!!
        star_sign_time.text = list[starPosition - 1].time!!

        // Called after astroid has been set above, so the request asks for the sign that is now
        // shown.
        requestFortune()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops an unfinished request that would otherwise write into the synthetic views after
        // they are gone.
        fortuneJob?.cancel()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the fragment does nothing. Showing it again calls init, which does nothing after
        // its first run.
        if (hidden) return
        init()
    }


    /**
     * Draws the first tab: today's ratings and health, the week's text rows, and today's lucky
     * lines and summary. requestFortune also calls it after every successful load.
     */
    @SuppressLint("SetTextI18n")
    private fun constellationRadioOne() {
        constellation_radio_one.isSelected = true
        // If another tab was checked, this changes the group's checked id. The group listener then
        // fires and calls showGgInterstitial and this method once more; that nested call finds the
        // button already checked and does not fire again.
        constellation_radio_one.isChecked = true
        // Only the chosen tab is bold and carries the drawable. The other four are reset here
        // because one of them may still hold the previous selection.
        constellation_radio_one.setTypeface(null, Typeface.BOLD)
        constellation_radio_two.setTypeface(null, Typeface.NORMAL)
        constellation_radio_three.setTypeface(null, Typeface.NORMAL)
        constellation_radio_four.setTypeface(null, Typeface.NORMAL)
        constellation_radio_five.setTypeface(null, Typeface.NORMAL)
        constellation_radio_one.setCompoundDrawables(null, null, null, drawable);
        constellation_radio_two.setCompoundDrawables(null, null, null, null);
        constellation_radio_three.setCompoundDrawables(null, null, null, null);
        constellation_radio_four.setCompoundDrawables(null, null, null, null);
        constellation_radio_five.setCompoundDrawables(null, null, null, null);

        // Missing fields count as 0, so a null response sets all four ratings to 0.
        star_sign_rating_1.rating = (astroFortuneBean?.result?.today?.summary?:0).toFloat()
        star_sign_rating_2.rating = (astroFortuneBean?.result?.today?.love?:0).toFloat()
        star_sign_rating_3.rating = (astroFortuneBean?.result?.today?.money?:0).toFloat()
        star_sign_rating_4.rating = (astroFortuneBean?.result?.today?.career?:0).toFloat()
        val health = astroFortuneBean?.result?.today?.health?:0
        star_sign_progress.progress = health
        // Health is a score out of 5 and is shown as a percentage. For example, health 5 gives
        // (5.0 / 5) * 100 = 100.0, shown as "100.0%", and health 0 is shown as "0.0%".
        star_sign_progress_num.text = "${(health.toDouble()/5)*100}%"

        // Each text row is hidden when its text is null or empty; otherwise it is made visible and
        // its text is overwritten. So no row keeps showing text from an earlier sign or tab.
        if(astroFortuneBean?.result?.week?.job.isNullOrEmpty()){
            ll_employment_luck.visibility = View.GONE
        }else{
            ll_employment_luck.visibility = View.VISIBLE
            tv_employment_luck.text = astroFortuneBean?.result?.week?.job
        }

        if(astroFortuneBean?.result?.week?.love.isNullOrEmpty()){
            ll_love_luck.visibility = View.GONE
        }else{
            ll_love_luck.visibility = View.VISIBLE
            tv_love_luck.text = astroFortuneBean?.result?.week?.love
        }

        if(astroFortuneBean?.result?.week?.money.isNullOrEmpty()){
            ll_fortune_luck.visibility = View.GONE
        }else{
            ll_fortune_luck.visibility = View.VISIBLE
            tv_fortune_luck.text = astroFortuneBean?.result?.week?.money
        }

        if(astroFortuneBean?.result?.week?.career.isNullOrEmpty()){
            ll_work_fortune.visibility = View.GONE
        }else{
            ll_work_fortune.visibility = View.VISIBLE
            tv_work_fortune.text = astroFortuneBean?.result?.week?.career
        }

        if(astroFortuneBean?.result?.week?.health.isNullOrEmpty()) {
            ll_healthy_fortune.visibility = View.GONE
        }else{
            ll_healthy_fortune.visibility = View.VISIBLE
            tv_healthy_fortune.text = astroFortuneBean?.result?.week?.health
        }

        // Each line joins a fixed label, two tab characters and today's value: star, color or
        // number.
        ll_star_sign_5.text = "贵人星座\t\t${astroFortuneBean?.result?.today?.star}"
        ll_star_sign_6.text = "幸运颜色\t\t${astroFortuneBean?.result?.today?.color}"
        ll_star_sign_7.text = "幸运数字\t\t${astroFortuneBean?.result?.today?.number}"
        star_sign_content.text = astroFortuneBean?.result?.today?.presummary.toString()
    }

    /**
     * Draws the second tab in the same way as the first, but the ratings, health, lucky lines and
     * summary come from tomorrow. The text rows still come from week.
     */
    @SuppressLint("SetTextI18n")
    private fun constellationRadioTwo() {
        constellation_radio_two.isSelected = true
        constellation_radio_two.isChecked = true
        constellation_radio_one.setTypeface(null, Typeface.NORMAL)
        constellation_radio_two.setTypeface(null, Typeface.BOLD)
        constellation_radio_three.setTypeface(null, Typeface.NORMAL)
        constellation_radio_four.setTypeface(null, Typeface.NORMAL)
        constellation_radio_five.setTypeface(null, Typeface.NORMAL)
        constellation_radio_one.setCompoundDrawables(null, null, null, null);
        constellation_radio_two.setCompoundDrawables(null, null, null, drawable);
        constellation_radio_three.setCompoundDrawables(null, null, null, null);
        constellation_radio_four.setCompoundDrawables(null, null, null, null);
        constellation_radio_five.setCompoundDrawables(null, null, null, null);

        star_sign_rating_1.rating = (astroFortuneBean?.result?.tomorrow?.summary?:0).toFloat()
        star_sign_rating_2.rating = (astroFortuneBean?.result?.tomorrow?.love?:0).toFloat()
        star_sign_rating_3.rating = (astroFortuneBean?.result?.tomorrow?.money?:0).toFloat()
        star_sign_rating_4.rating = (astroFortuneBean?.result?.tomorrow?.career?:0).toFloat()
        val health = astroFortuneBean?.result?.tomorrow?.health?:0
        star_sign_progress.progress = health
        // Health is turned into a percentage in the same way as on the first tab.
        star_sign_progress_num.text = "${(health.toDouble()/5)*100}%"

        if(astroFortuneBean?.result?.week?.job.isNullOrEmpty()){
            ll_employment_luck.visibility = View.GONE
        }else{
            ll_employment_luck.visibility = View.VISIBLE
            tv_employment_luck.text = astroFortuneBean?.result?.week?.job
        }

        if(astroFortuneBean?.result?.week?.love.isNullOrEmpty()){
            ll_love_luck.visibility = View.GONE
        }else{
            ll_love_luck.visibility = View.VISIBLE
            tv_love_luck.text = astroFortuneBean?.result?.week?.love
        }

        if(astroFortuneBean?.result?.week?.money.isNullOrEmpty()){
            ll_fortune_luck.visibility = View.GONE
        }else{
            ll_fortune_luck.visibility = View.VISIBLE
            tv_fortune_luck.text = astroFortuneBean?.result?.week?.money
        }

        if(astroFortuneBean?.result?.week?.career.isNullOrEmpty()){
            ll_work_fortune.visibility = View.GONE
        }else{
            ll_work_fortune.visibility = View.VISIBLE
            tv_work_fortune.text = astroFortuneBean?.result?.week?.career
        }

        if(astroFortuneBean?.result?.week?.health.isNullOrEmpty()) {
            ll_healthy_fortune.visibility = View.GONE
        }else{
            ll_healthy_fortune.visibility = View.VISIBLE
            tv_healthy_fortune.text = astroFortuneBean?.result?.week?.health
        }

        // These lines use tomorrow's star, color and number after the same labels that the first
        // tab uses.
        ll_star_sign_5.text = "贵人星座\t\t${astroFortuneBean?.result?.tomorrow?.star}"
        ll_star_sign_6.text = "幸运颜色\t\t${astroFortuneBean?.result?.tomorrow?.color}"
        ll_star_sign_7.text = "幸运数字\t\t${astroFortuneBean?.result?.tomorrow?.number}"
        star_sign_content.text = astroFortuneBean?.result?.tomorrow?.presummary.toString()
    }

    /**
     * Draws the third tab: ratings and health from today and text rows from week. The lucky lines
     * and summary are not touched, so they keep what the last render wrote.
     */
    private fun constellationRadioThree() {
        constellation_radio_three.isSelected = true
        constellation_radio_three.isChecked = true
        constellation_radio_one.setTypeface(null, Typeface.NORMAL)
        constellation_radio_two.setTypeface(null, Typeface.NORMAL)
        constellation_radio_three.setTypeface(null, Typeface.BOLD)
        constellation_radio_four.setTypeface(null, Typeface.NORMAL)
        constellation_radio_five.setTypeface(null, Typeface.NORMAL)
        constellation_radio_one.setCompoundDrawables(null, null, null, null);
        constellation_radio_two.setCompoundDrawables(null, null, null, null);
        constellation_radio_three.setCompoundDrawables(null, null, null, drawable);
        constellation_radio_four.setCompoundDrawables(null, null, null, null);
        constellation_radio_five.setCompoundDrawables(null, null, null, null);

        // The ratings read today, the same source as the first tab.
        star_sign_rating_1.rating = (astroFortuneBean?.result?.today?.summary?:0).toFloat()
        star_sign_rating_2.rating = (astroFortuneBean?.result?.today?.love?:0).toFloat()
        star_sign_rating_3.rating = (astroFortuneBean?.result?.today?.money?:0).toFloat()
        star_sign_rating_4.rating = (astroFortuneBean?.result?.today?.career?:0).toFloat()
        val health = astroFortuneBean?.result?.today?.health?:0
        star_sign_progress.progress = health
        star_sign_progress_num.text = "${(health.toDouble()/5)*100}%"

        if(astroFortuneBean?.result?.week?.job.isNullOrEmpty()){
            ll_employment_luck.visibility = View.GONE
        }else{
            ll_employment_luck.visibility = View.VISIBLE
            tv_employment_luck.text = astroFortuneBean?.result?.week?.job
        }

        if(astroFortuneBean?.result?.week?.love.isNullOrEmpty()){
            ll_love_luck.visibility = View.GONE
        }else{
            ll_love_luck.visibility = View.VISIBLE
            tv_love_luck.text = astroFortuneBean?.result?.week?.love
        }

        if(astroFortuneBean?.result?.week?.money.isNullOrEmpty()){
            ll_fortune_luck.visibility = View.GONE
        }else{
            ll_fortune_luck.visibility = View.VISIBLE
            tv_fortune_luck.text = astroFortuneBean?.result?.week?.money
        }

        if(astroFortuneBean?.result?.week?.career.isNullOrEmpty()){
            ll_work_fortune.visibility = View.GONE
        }else{
            ll_work_fortune.visibility = View.VISIBLE
            tv_work_fortune.text = astroFortuneBean?.result?.week?.career
        }

        if(astroFortuneBean?.result?.week?.health.isNullOrEmpty()) {
            ll_healthy_fortune.visibility = View.GONE
        }else{
            ll_healthy_fortune.visibility = View.VISIBLE
            tv_healthy_fortune.text = astroFortuneBean?.result?.week?.health
        }

    }

    /**
     * Draws the fourth tab: ratings and health from today and text rows from month. Like the third
     * tab, it leaves the lucky lines and summary as they are.
     */
    private fun constellationRadioFour() {
        constellation_radio_four.isSelected = true
        constellation_radio_four.isChecked = true
        constellation_radio_one.setTypeface(null, Typeface.NORMAL)
        constellation_radio_two.setTypeface(null, Typeface.NORMAL)
        constellation_radio_three.setTypeface(null, Typeface.NORMAL)
        constellation_radio_four.setTypeface(null, Typeface.BOLD)
        constellation_radio_five.setTypeface(null, Typeface.NORMAL)
        constellation_radio_one.setCompoundDrawables(null, null, null, null);
        constellation_radio_two.setCompoundDrawables(null, null, null, null);
        constellation_radio_three.setCompoundDrawables(null, null, null, null);
        constellation_radio_four.setCompoundDrawables(null, null, null, drawable);
        constellation_radio_five.setCompoundDrawables(null, null, null, null);

        star_sign_rating_1.rating = (astroFortuneBean?.result?.today?.summary?:0).toFloat()
        star_sign_rating_2.rating = (astroFortuneBean?.result?.today?.love?:0).toFloat()
        star_sign_rating_3.rating = (astroFortuneBean?.result?.today?.money?:0).toFloat()
        star_sign_rating_4.rating = (astroFortuneBean?.result?.today?.career?:0).toFloat()
        val health = astroFortuneBean?.result?.today?.health?:0
        star_sign_progress.progress = health
        star_sign_progress_num.text = "${(health.toDouble()/5)*100}%"

        // Each month row is hidden when its text is null or empty, using the same rule as the week
        // rows.
        if(astroFortuneBean?.result?.month?.job.isNullOrEmpty()){
            ll_employment_luck.visibility = View.GONE
        }else{
            ll_employment_luck.visibility = View.VISIBLE
            tv_employment_luck.text = astroFortuneBean?.result?.month?.job
        }

        if(astroFortuneBean?.result?.month?.love.isNullOrEmpty()){
            ll_love_luck.visibility = View.GONE
        }else{
            ll_love_luck.visibility = View.VISIBLE
            tv_love_luck.text = astroFortuneBean?.result?.month?.love
        }

        if(astroFortuneBean?.result?.month?.money.isNullOrEmpty()){
            ll_fortune_luck.visibility = View.GONE
        }else{
            ll_fortune_luck.visibility = View.VISIBLE
            tv_fortune_luck.text = astroFortuneBean?.result?.month?.money
        }

        if(astroFortuneBean?.result?.month?.career.isNullOrEmpty()){
            ll_work_fortune.visibility = View.GONE
        }else{
            ll_work_fortune.visibility = View.VISIBLE
            tv_work_fortune.text = astroFortuneBean?.result?.month?.career
        }

        if(astroFortuneBean?.result?.month?.health.isNullOrEmpty()) {
            ll_healthy_fortune.visibility = View.GONE
        }else{
            ll_healthy_fortune.visibility = View.VISIBLE
            tv_healthy_fortune.text = astroFortuneBean?.result?.month?.health
        }

    }

    /**
     * Draws the fifth tab: ratings and health from today and text rows from year. The lucky lines
     * and summary keep whatever an earlier render wrote.
     */
    private fun constellationRadioFive() {
        constellation_radio_five.isSelected = true
        constellation_radio_five.isChecked = true
        constellation_radio_one.setTypeface(null, Typeface.NORMAL)
        constellation_radio_two.setTypeface(null, Typeface.NORMAL)
        constellation_radio_three.setTypeface(null, Typeface.NORMAL)
        constellation_radio_four.setTypeface(null, Typeface.NORMAL)
        constellation_radio_five.setTypeface(null, Typeface.BOLD)
        constellation_radio_one.setCompoundDrawables(null, null, null, null);
        constellation_radio_two.setCompoundDrawables(null, null, null, null);
        constellation_radio_three.setCompoundDrawables(null, null, null, null);
        constellation_radio_four.setCompoundDrawables(null, null, null, null);
        constellation_radio_five.setCompoundDrawables(null, null, null, drawable);

        star_sign_rating_1.rating = (astroFortuneBean?.result?.today?.summary?:0).toFloat()
        star_sign_rating_2.rating = (astroFortuneBean?.result?.today?.love?:0).toFloat()
        star_sign_rating_3.rating = (astroFortuneBean?.result?.today?.money?:0).toFloat()
        star_sign_rating_4.rating = (astroFortuneBean?.result?.today?.career?:0).toFloat()
        val health = astroFortuneBean?.result?.today?.health?:0
        star_sign_progress.progress = health
        star_sign_progress_num.text = "${(health.toDouble()/5)*100}%"

        // The year rows follow the same hide-when-empty rule as the week and month rows.
        if(astroFortuneBean?.result?.year?.job.isNullOrEmpty()){
            ll_employment_luck.visibility = View.GONE
        }else{
            ll_employment_luck.visibility = View.VISIBLE
            tv_employment_luck.text = astroFortuneBean?.result?.year?.job
        }

        if(astroFortuneBean?.result?.year?.love.isNullOrEmpty()){
            ll_love_luck.visibility = View.GONE
        }else{
            ll_love_luck.visibility = View.VISIBLE
            tv_love_luck.text = astroFortuneBean?.result?.year?.love
        }

        if(astroFortuneBean?.result?.year?.money.isNullOrEmpty()){
            ll_fortune_luck.visibility = View.GONE
        }else{
            ll_fortune_luck.visibility = View.VISIBLE
            tv_fortune_luck.text = astroFortuneBean?.result?.year?.money
        }

        if(astroFortuneBean?.result?.year?.career.isNullOrEmpty()){
            ll_work_fortune.visibility = View.GONE
        }else{
            ll_work_fortune.visibility = View.VISIBLE
            tv_work_fortune.text = astroFortuneBean?.result?.year?.career
        }

        if(astroFortuneBean?.result?.year?.health.isNullOrEmpty()) {
            ll_healthy_fortune.visibility = View.GONE
        }else{
            ll_healthy_fortune.visibility = View.VISIBLE
            tv_healthy_fortune.text = astroFortuneBean?.result?.year?.health
        }
    }
}
