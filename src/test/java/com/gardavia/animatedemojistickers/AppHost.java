/*
 * Boots the app under Robolectric and prints the title and categories of whatever activity the
 * launch intent names, asserting nothing.
 */
package com.gardavia.animatedemojistickers;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: Robolectric launches the manifest's launcher activity and this prints
 * what the home screen shows. Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() throws Exception {
        // The launcher is taken from the package manager, so the test follows whichever activity
        // the manifest marks as launcher; setup() then takes it through create, start and resume.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Screen: " + activity.getTitle());
        // The cast ties this loop to MainActivity; getResourceEntryName turns each picture id back
        // into its drawable name, such as cat_faces.
        for (DataClass category : ((MainActivity) activity).lstImages) {
            System.out.println("Category: " + category.myName + " ("
                    + activity.getResources().getResourceEntryName(category.myImage) + ")");
        }
    }
}
