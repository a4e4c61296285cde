/*
 * One row of a scan list; its text is fixed, but isComplete can be changed afterwards.
 */
package com.mc.clean.files.ui.cooling

class PhoneCpuScanBean(val content: String, var isComplete: Boolean)
