/*
 * Shared no-argument function object; invoking it has no effect.
 */
package com.mc.clean.files.ui.constellation

object CheckedChangedAction : () -> Unit {
    override fun invoke() {
        // No operation
    }
}
