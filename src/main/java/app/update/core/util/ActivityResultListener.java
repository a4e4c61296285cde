/*
 * Callback for ActivityResultHelper. data may be null when the started activity returned no
 * Intent.
 */
package app.update.core.util;

import android.content.Intent;

/**
 * UpdateManager's result callback: receives the result of an activity started
 * through ActivityResultHelper.
 */
public interface ActivityResultListener {
    void onActivityResult(int resultCode, Intent data);
}
