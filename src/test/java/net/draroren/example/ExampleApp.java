/*
 * Hands the Application's two start hooks to the YMGameSDKManager singleton, each only after the
 * framework's own super call, so the SDK gets a base context that is already attached and an
 * application that is already created.
 */
package net.draroren.example;

import android.app.Application;
import android.content.Context;

import net.draroren.android.YMGameSDKManager;

/**
 * The example game's Application: hands its start to the SDK.
 */
public class ExampleApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        YMGameSDKManager.getInstance().appAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YMGameSDKManager.getInstance().appOnCreate(this);
    }
}
