// Stand-in for Anko's TextView.textColor property (org.jetbrains.anko, not served here): it can
// only be set.
package org.jetbrains.anko

import android.widget.TextView

var TextView.textColor: Int
    @Deprecated("textColor can only be set", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("textColor can only be set")
    set(v) = setTextColor(v)
