/*
 * Registers a fresh one-shot launcher for each request, launches the Intent, and removes the
 * registration when the result comes back.
 */
package app.update.core.util;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * UpdateManager's helper: starts an Intent for a result from the Activity
 * (through the androidx Activity Result registry) and hands the result to the listener once.
 */
public class ActivityResultHelper {
    /**
     * Shared by all instances, so every registration gets its own key: update_result_0, then
     * update_result_1.
     */
    private static final AtomicInteger nextKey = new AtomicInteger();
    private final Activity activity;

    public ActivityResultHelper(Activity activity) {
        this.activity = activity;
    }

    public void startActivityForResult(Intent intent, final ActivityResultListener listener) {
        // One-slot holder. The callback needs its own launcher, and that launcher doesn't exist
        // yet when the lambda is created.
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        // The activity must be a ComponentActivity; anything else makes this cast throw
        // ClassCastException.
        ActivityResultLauncher<Intent> started = ((ComponentActivity) activity).getActivityResultRegistry()
                .register("update_result_" + nextKey.getAndIncrement(),
                        new ActivityResultContracts.StartActivityForResult(), result -> {
                            // Unregistering on the first result limits each registration to one
                            // use.
                            launcher[0].unregister();
                            if (listener != null) listener.onActivityResult(result.getResultCode(), result.getData());
                        });
        // Filled before launch, so the slot is already set when the result arrives.
        launcher[0] = started;
        started.launch(intent);
    }
}
