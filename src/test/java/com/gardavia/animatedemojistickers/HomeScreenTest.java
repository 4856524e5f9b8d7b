/*
 * Covers MainActivity, the home screen, under Robolectric. It also provides touch and
 * categoryIntent, which the sticker and favourites tests use to reach their screens the way a user
 * does. The category grid is checked against its titles and pictures, the options menu against the
 * intent each item starts, and back against the press-twice-to-leave rule.
 */
package com.gardavia.animatedemojistickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** Taps (or long-presses) the grid cell at position, as a finger does. */
    static void touch(RecyclerView grid, int position, boolean longPress) {
        // Idle first so that any pending layout has placed the cell; before layout,
        // findViewByPosition finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        View cell = grid.getLayoutManager().findViewByPosition(position);
        // Aims at the cell's centre in grid coordinates; for example, a 100 by 100 cell at left
        // 200, top 0 is touched at (250, 50).
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        // Down and up share the same downTime; the up's event time is read afresh, so after a long
        // press it lies past the timeout.
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Advancing the looper clock past the long-press timeout, with 100 ms to spare, lets
            // the long-click callback fire before the up arrives; a tap skips this.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The view posts its click to the main looper, so idling here runs the handler, which may
        // start an activity or show a dialog, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that a tap on the home screen's category at position starts. */
    static Intent categoryIntent(int position) {
        // A fresh home screen per call means getNextStartedActivity returns only this tap's
        // intent.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        touch(home.findViewById(R.id.StickerRecList), position, false);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void startShowsTheAssetCategoriesWithTheirPictures() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Animated Emoji Stickers", activity.getTitle().toString());
        RecyclerView grid = activity.findViewById(R.id.StickerRecList);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Position i pairs titles[i] with pictures[i]; each cell's ImageView must also have been
        // created from that same drawable id.
        int[] pictures = {R.drawable.cat_faces, R.drawable.cat_hearts, R.drawable.cat_party};
        String[] titles = {"Faces", "Hearts", "Party"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], activity.lstImages.get(i).myName);
            assertEquals(pictures[i], (int) activity.lstImages.get(i).myImage);
            ImageView picture = grid.getLayoutManager().findViewByPosition(i).findViewById(R.id.imgEmoji);
            assertEquals(pictures[i], shadowOf(picture.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tapOrLongPressOnCategoryOpensItsStickers() {
        Intent intent = categoryIntent(1);
        assertEquals(stickeremoji.class.getName(), intent.getComponent().getClassName());
        assertEquals("Hearts", intent.getStringExtra("CategoryName"));
        // The category's stickers travel in the ImageLst extra as resource names, each ending in
        // CRLF, the same shape as the asset text.
        assertEquals("heart_1\r\nheart_2\r\nheart_3\r\n", intent.getStringExtra("ImageLst"));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A long press on position 2 opens Party, just as a tap would.
        touch(home.findViewById(R.id.StickerRecList), 2, true);
        assertEquals("Party", shadowOf(home).getNextStartedActivity().getStringExtra("CategoryName"));
    }

    @Test
    public void menuItemsStartTheirIntents() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // store is the Play Store page without a scheme; the share text must end with its https
        // form.
        String store = "play.google.com/store/apps/details?id=com.gardavia.animatedemojistickers";

        shadowOf(activity).clickMenuItem(R.id.fb);
        // The fb item's intent carries this page as its data.
        assertEquals(Uri.parse("https://www.facebook.example/sampleapps"), shadowOf(activity).getNextStartedActivity().getData());

        shadowOf(activity).clickMenuItem(R.id.fav);
        assertEquals(MyFavoritePage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.sharethis);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://" + store));

        shadowOf(activity).clickMenuItem(R.id.DeveloperSupport);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // DeveloperSupport starts a chooser that wraps a mail intent; the check rebuilds
        // mailto:address from its scheme and scheme-specific part.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@mail.example", email.getScheme() + ":" + email.getData().getSchemeSpecificPart());
        assertEquals("Feedback for Animated Emoji Stickers", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // With a store app, both store items open market://; without one, the web page.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(Uri.parse("market://details?id=com.gardavia.animatedemojistickers"), shadowOf(activity).getNextStartedActivity().getData());

        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + store)), browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + store)), browser);
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // The two store items differ only in the scheme of their fallback: action_settings uses
        // http and store uses https.
        assertEquals(Uri.parse("http://" + store), shadowOf(activity).getNextStartedActivity().getData());
        shadowOf(activity).clickMenuItem(R.id.store);
        assertEquals(Uri.parse("https://" + store), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backOnceToastsAndTwiceLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back only shows a toast and keeps the activity open; the second, with the
        // clock not moved in between, finishes it.
        activity.onBackPressed();
        assertEquals("Press back again to leave", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
