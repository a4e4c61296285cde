/*
 * Stores the agreement-accepted flag as agreement_status in the app_config SPUtils store, and the
 * getter passes false as its default.
 */
package app.agreement.store

import com.mc.clean.files.util.SPUtils

object AgreementSettings {
    fun getAgreementStatus(): Boolean {
        return SPUtils.getInstance("app_config").getBoolean("agreement_status", false)
    }
    fun setAgreementStatus(status: Boolean) {
        SPUtils.getInstance("app_config").put("agreement_status", status)
    }
}
