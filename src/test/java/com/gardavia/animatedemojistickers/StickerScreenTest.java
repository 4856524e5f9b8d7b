/*
 * Drives the category screen, stickeremoji, and its per-sticker dialog under Robolectric, reaching
 * the screen through the intent that a home-screen tap starts. In the dialog, share_btn shares a
 * GIF copy, save_btn saves one, and send_btn adds the sticker to the favourites. The static
 * helpers here are shared with FavouritesScreenTest. Tests check the bytes copied to external
 * storage, the share chooser, the MyData JSON, the permission request made when writing is not
 * granted, and the three ways to leave the screen.
 */
package com.gardavia.animatedemojistickers;

import static com.gardavia.animatedemojistickers.HomeScreenTest.categoryIntent;
import static com.gardavia.animatedemojistickers.HomeScreenTest.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class StickerScreenTest {

    /** Opens the category at position as the home screen does, then the dialog of its sticker. */
    static stickeremoji openStickerDialog(int category, int sticker, boolean mayWrite) {
        // Permission is granted only on request; with mayWrite false the permission test relies on
        // Robolectric's starting state, in which it is not granted.
        if (mayWrite) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Built from a real home-screen tap, so the CategoryName and ImageLst extras are the ones
        // the app itself sends.
        stickeremoji activity = Robolectric.buildActivity(stickeremoji.class, categoryIntent(category)).setup().get();
        touch(activity.findViewById(R.id.StickerRecList), sticker, false);
        return activity;
    }

    static void click(int button) {
        // Presses a button in whichever dialog was shown last, so the sticker dialog must already
        // be open.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    static void clickNavigation(Toolbar toolbar) {
        // The navigation arrow is an ImageButton child of the toolbar; every ImageButton child
        // gets clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    static byte[] bytesOf(int resource) throws Exception {
        // Raw resource bytes, used to compare a GIF copy byte for byte with its source drawable.
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(resource)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void showsTheCategoryStickersAsGifs() {
        stickeremoji activity = Robolectric.buildActivity(stickeremoji.class, categoryIntent(0)).setup().get();
        assertEquals("Faces", activity.getTitle().toString());
        RecyclerView grid = activity.findViewById(R.id.StickerRecList);
        int[] stickers = {R.drawable.face_1, R.drawable.face_2, R.drawable.face_3};
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(stickers[i], (int) activity.lstImages.get(i).myImage);
            ImageView cell = grid.getLayoutManager().findViewByPosition(i).findViewById(R.id.imgStickers);
            assertTrue(cell.getDrawable() instanceof GifDrawable);
        }

        // The fav icon on a category screen opens the favourites page.
        activity.findViewById(R.id.fav).performClick();
        assertEquals(MyFavoritePage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareCopiesTheGifAndOffersIt() throws Exception {
        // Category 1 is Hearts and sticker 2 is heart_3; sharing copies its bytes to
        // sharingGif.gif and closes the dialog after starting the chooser.
        stickeremoji activity = openStickerDialog(1, 2, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(R.id.share_btn);
        File copy = new File(Environment.getExternalStorageDirectory(), "sharingGif.gif");
        assertArrayEquals(bytesOf(R.drawable.heart_3), Files.readAllBytes(copy.toPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", share.getType());
        assertEquals(Uri.fromFile(copy), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveCopiesTheGifToAFileThatAShareLeavesAlone() throws Exception {
        openStickerDialog(2, 0, true);
        click(R.id.save_btn);
        // The saved copy is named ima, then 19 digits and dashes, then .gif; [0] takes that one
        // file, whose path was also passed to the media scanner.
        File copy = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.matches("ima[-\\d]{19}\\.gif"))[0];
        assertEquals("Emoji saved", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.toString()));
        // Sharing party_2 writes only sharingGif.gif, so the saved file still holds party_1's
        // bytes.
        openStickerDialog(2, 1, true);
        click(R.id.share_btn);
        assertArrayEquals(bytesOf(R.drawable.party_1), Files.readAllBytes(copy.toPath()));
    }

    /** Points external storage at a folder that isn't there, as when storage is unavailable. */
    static void unmountStorage() {
        ShadowEnvironment.setExternalStorageDirectory(new File(Environment.getExternalStorageDirectory(), "unmounted/sdcard").toPath());
    }

    @Test
    public void withoutStorageShareAndSaveSayTheyFailed() {
        for (int button : new int[] {R.id.share_btn, R.id.save_btn}) {
            stickeremoji activity = openStickerDialog(0, 0, true);
            // Storage goes away after the dialog is open, so the failure comes from the write
            // itself: no chooser starts, and both buttons show the same failure toast.
            unmountStorage();
            click(button);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals("The emoji could not be saved", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void addToFavouritesKeepsTheEarlierOnes() {
        // Category 0 sticker 1 is face_2 and category 2 sticker 2 is party_3; the second add
        // appends, so MyData holds both in adding order.
        openStickerDialog(0, 1, true);
        click(R.id.send_btn);
        assertEquals("Emoji added to your favourites", ShadowToast.getTextOfLatestToast());
        openStickerDialog(2, 2, true);
        click(R.id.send_btn);
        String stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("MyData", null);
        assertEquals("[{\"myImage\":" + R.drawable.face_2 + "},{\"myImage\":" + R.drawable.party_3 + "}]", stored);
    }

    @Test
    public void withoutPermissionEachButtonOnlyAsksForIt() {
        for (int button : new int[] {R.id.share_btn, R.id.save_btn, R.id.send_btn}) {
            stickeremoji activity = openStickerDialog(0, 0, false);
            click(button);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
            // Robolectric records the permission request as a started activity with this action;
            // the null that follows shows nothing else, such as a chooser, was started.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        // After all three buttons, nothing is on storage and MyData is unset, and the dialog stays
        // open until OK closes it.
        assertEquals(0, Environment.getExternalStorageDirectory().list().length);
        assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("MyData", null));
        click(R.id.dialogButtonOK);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backHomeOrToolbarLeaves() {
        stickeremoji activity = Robolectric.buildActivity(stickeremoji.class, categoryIntent(0)).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(stickeremoji.class, categoryIntent(0)).setup().get();
        MenuItem home = new RoboMenuItem(R.id.home);
        // Selecting the home item returns true and finishes the screen, as back and the toolbar
        // arrow also do.
        assertTrue(activity.onOptionsItemSelected(home));
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(stickeremoji.class, categoryIntent(0)).setup().get();
        clickNavigation(activity.findViewById(R.id.my_toolbar));
        assertTrue(activity.isFinishing());
    }
}
