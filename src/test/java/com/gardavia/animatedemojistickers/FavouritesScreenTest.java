/*
 * Drives the favourites screen, MyFavoritePage, under Robolectric. Favourites are first stored
 * from sticker dialogs on the Faces category screen, and the page is then opened from the intent
 * that the fav icon starts. Tests tap or long-press grid cells through HomeScreenTest.touch and
 * press dialog buttons through StickerScreenTest.click. They then check the files written to
 * external storage, the intents started, the toasts, and the JSON kept under the MyData
 * preference. The exact counts asserted show that each test expects an empty preference store and
 * an empty storage folder at its start.
 */
package com.gardavia.animatedemojistickers;

import static com.gardavia.animatedemojistickers.HomeScreenTest.touch;
import static com.gardavia.animatedemojistickers.StickerScreenTest.click;
import static com.gardavia.animatedemojistickers.StickerScreenTest.clickNavigation;
import static com.gardavia.animatedemojistickers.StickerScreenTest.openStickerDialog;
import static com.gardavia.animatedemojistickers.StickerScreenTest.unmountStorage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import de.mrapp.android.dialog.MaterialDialog;
import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class FavouritesScreenTest {

    /** Adds the Faces stickers at these positions to the favourites, then opens them from the fav icon. */
    static MyFavoritePage favourites(int... faces) {
        // Called with no positions, category stays null and the fav click below throws, so callers
        // always pass at least one.
        stickeremoji category = null;
        for (int face : faces) {
            // Each position opens a fresh Faces screen (category 0) with storage permission
            // granted. send_btn is the add-to-favourites button, so positions 2, 0 store face_3
            // and then face_1, in that order.
            category = openStickerDialog(0, face, true);
            click(R.id.send_btn);
        }
        category.findViewById(R.id.fav).performClick();
        // Only the last category screen's fav icon is clicked; the page built from its intent
        // reads every favourite stored so far.
        return Robolectric.buildActivity(MyFavoritePage.class, shadowOf(category).getNextStartedActivity()).setup().get();
    }

    static RecyclerView grid(MyFavoritePage page) {
        // The favourites grid reuses the StickerRecList id of the home and category grids.
        return page.findViewById(R.id.StickerRecList);
    }

    static File[] savedImages() {
        // Matches the names that save gives its PNGs: ima, a four-digit group and five two-digit
        // groups joined by dashes, then .png. test.png from share is left out.
        return Environment.getExternalStorageDirectory().listFiles((dir, name) ->
                name.matches("ima\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d\\.png"));
    }

    @Test
    public void showsTheStoredFavouritesOrAnEmptyGrid() {
        // Opened from the home menu before anything was added, the page shows an empty grid, so a
        // missing MyData entry reads as no favourites.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.fav);
        MyFavoritePage empty = Robolectric.buildActivity(MyFavoritePage.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(0, grid(empty).getAdapter().getItemCount());

        MyFavoritePage page = favourites(2, 0);
        assertEquals("Favorite Emojis", page.getTitle().toString());
        assertEquals(2, grid(page).getAdapter().getItemCount());
        // The list keeps the order of adding, not of grid position: adding 2 then 0 puts face_3
        // first and face_1 second.
        assertEquals(R.drawable.face_3, (int) page.lstFav.get(0).myImage);
        assertEquals(R.drawable.face_1, (int) page.lstFav.get(1).myImage);
        // Idling lets the grid lay out its cells before findViewByPosition looks for one.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView cell = grid(page).getLayoutManager().findViewByPosition(1).findViewById(R.id.imgStickers);
        assertTrue(cell.getDrawable() instanceof GifDrawable);

        // The toolbar's navigation arrow finishes the page.
        clickNavigation(page.findViewById(R.id.my_toolbar));
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareWritesThePngAndOffersIt() {
        MyFavoritePage page = favourites(1);
        // Sharing here writes test.png, a decodable bitmap rather than the GIF copy the category
        // screen makes. It then starts a chooser whose wrapped intent sends that file as image/png
        // through a file Uri.
        touch(grid(page), 0, false);
        click(R.id.share_btn);
        File png = new File(Environment.getExternalStorageDirectory(), "test.png");
        assertNotNull(BitmapFactory.decodeFile(png.getPath()));
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        assertEquals(Uri.fromFile(png), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveWritesATimestampedPngOrSaysItFailed() {
        MyFavoritePage page = favourites(1);
        touch(grid(page), 0, false);
        click(R.id.save_btn);
        // Exactly one stamped PNG is written, and the success toast shows without the
        // notsavegallery string.
        assertEquals(1, savedImages().length);
        assertTrue(ShadowToast.showedToast("Emoji is Saved in Gallery"));
        assertFalse(ShadowToast.showedToast(page.getString(R.string.notsavegallery)));

        // With the storage folder gone, the second save fails and only reports it in a toast.
        unmountStorage();
        touch(grid(page), 0, false);
        click(R.id.save_btn);
        assertEquals("The emoji could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteAndOkButtonsOnlyClose() {
        MyFavoritePage page = favourites(1);
        touch(grid(page), 0, false);
        // The dialog is captured first because the favourite button closes it. On this page that
        // button adds nothing and only says the emoji is already there, so lstFav still holds one
        // item after both buttons.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(R.id.send_btn);
        assertFalse(dialog.isShowing());
        assertEquals("This emoji is already in your favourites", ShadowToast.getTextOfLatestToast());
        touch(grid(page), 0, false);
        click(R.id.dialogButtonOK);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, page.lstFav.size());
    }

    @Test
    public void withoutPermissionTheButtonsOnlyAskForIt() {
        MyFavoritePage page = favourites(1);
        // The favourite was stored while permission was granted; it is denied only afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int button : new int[] {R.id.share_btn, R.id.save_btn, R.id.send_btn}) {
            // A page built with no intent still lists the stored favourite, which shows that the
            // page reads favourites from the preferences, not from its intent.
            page = Robolectric.buildActivity(MyFavoritePage.class).setup().get();
            touch(grid(page), 0, false);
            click(button);
            // requestedPermissions[1] is read, so the request carries at least two permissions,
            // with WRITE_EXTERNAL_STORAGE second.
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    shadowOf(page).getLastRequestedPermission().requestedPermissions[1]);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        // None of the three buttons wrote anything while permission was denied.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "test.png").exists());
        assertEquals(0, savedImages().length);
    }

    @Test
    public void longPressRemovesOnYesAndKeepsOnNo() {
        // Stores face_1 then face_2; a long press on cell 0 asks with an AlertDialog.
        MyFavoritePage page = favourites(0, 1);
        touch(grid(page), 0, true);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // No keeps both items.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid(page).getAdapter().getItemCount());

        touch(grid(page), 0, true);
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Yes drops face_1 from the grid and from MyData, whose JSON array then holds only the
        // face_2 entry.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid(page).getAdapter().getItemCount());
        assertEquals("Image is Deleted ", ShadowToast.getTextOfLatestToast());
        assertEquals("[{\"myImage\":" + R.drawable.face_2 + "}]",
                PreferenceManager.getDefaultSharedPreferences(page).getString("MyData", null));

        // After the deletion, a plain tap on the remaining cell still shows exactly one new
        // dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        touch(grid(page), 0, false);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void optionsListSharesOrSaves() {
        MyFavoritePage page = favourites(2);
        // userItemClick opens a MaterialDialog list of options, in which row 1 saves a stamped PNG
        // and row 0 starts an image/png share.
        page.userItemClick(0);
        RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        // Idle so that the list rows are laid out before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        items.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals(1, savedImages().length);

        page.userItemClick(0);
        items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(Looper.getMainLooper()).idle();
        items.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("image/png", ((Intent) shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void backLeaves() {
        MyFavoritePage page = Robolectric.buildActivity(MyFavoritePage.class).setup().get();
        // One back press finishes this page; there is no press-twice step as on the home screen.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
