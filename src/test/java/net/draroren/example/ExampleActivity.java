/*
 * Forwards each lifecycle step of the example game's Activity, with the Activity itself, to the
 * shared YMGameSDKManager. The tests rely on it to drive the SDK, as they drive the Activity
 * through Robolectric and read what reached tracking, TeaAgent and the float menu.
 */
package net.draroren.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.draroren.android.YMGameSDKManager;

/**
 * The example game's Activity: hands each lifecycle step to the SDK.
 */
public class ExampleActivity extends Activity {
    /**
     * The one SDK manager shared with the tests, which call it directly as well.
     */
    private final YMGameSDKManager sdk = YMGameSDKManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is called after super in every step except onDestroy.
        sdk.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK hears destroy before super runs, while the Activity is not yet destroyed; this
        // is where the float menu is cancelled in the tests.
        sdk.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on unchanged, including a null Intent.
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }
}
