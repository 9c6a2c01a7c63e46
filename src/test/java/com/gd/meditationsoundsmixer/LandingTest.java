/*
 * Robolectric tests that drive the Landing activity through its real layout. Each test launches a
 * fresh activity, switches the pager to a category page and taps sound buttons found by their
 * label text. It then inspects the resulting MediaPlayer through Robolectric's shadows. Players
 * are read back through Landing's static playlist_stck and playList, so those statics link the
 * app's state to the test and outlive any one activity instance. Menu actions for the timer, share
 * and about are fired through the shadow activity and checked through the dialog or intent they
 * produce.
 */
package com.gd.meditationsoundsmixer;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gd.myapplication.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LandingTest {
    /**
     * Kept so leave() can pause, stop and destroy the same activity; the destroy test swaps in a
     * second launch, which leave() then tears down instead.
     */
    private ActivityController<Landing> controller;
    private Landing landing;

    @Before
    public void launch() {
        // Reports every data source as a 1000 ms clip starting at offset 0, so the MediaPlayer
        // shadow has media info for each sound the app loads and can prepare and play it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(Landing.class).setup();
        landing = controller.get();
    }

    @After
    public void leave() {
        // Runs Landing's full teardown after every test; the destroy test expects this to release
        // players and drop them from playList.
        controller.pause().stop().destroy();
    }

    /** The page of a category, shown in the pager. */
    private View page(String category) {
        // The page index is the category's position in cats_a, so the name must match an entry
        // exactly, as "Rain_sounds" does; an unknown name gives -1, and the tag lookup below then
        // finds no fragment.
        int position = Landing.cats_a.indexOf(category);
        ((ViewPager) landing.findViewById(R.id.container)).setCurrentItem(position);
        // Idling lets the pager's pending fragment transaction run, so the page fragment and its
        // view exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // Pages are found under the tag FragmentPagerAdapter gives its fragments, built from the
        // container id and the position.
        return landing.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + position).getView();
    }

    /** The sound button above the label. */
    private View button(View page, String label) {
        // findViewsWithText matches any view whose text contains the label, ignoring case, and the
        // first match is taken.
        ArrayList<View> found = new ArrayList<>();
        page.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // The button is taken as the first child of the label's parent, so the layout must place
        // each button before its label in one container.
        return ((ViewGroup) found.get(0).getParent()).getChildAt(0);
    }

    private MediaPlayer tap(View page, String label) {
        button(page, label).performClick();
        // tap is only used for taps that start a sound, so the player just started is expected on
        // top of playlist_stck.
        return (MediaPlayer) Landing.playlist_stck.peek();
    }

    private static int color(View button) {
        // getCurrent picks the state-list layer for the view's present state, so an unpressed
        // button gives its idle or playing colour, not its pressed one.
        return ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    private static int createdFrom(Drawable drawable) {
        // Robolectric records the resource id a drawable was inflated from, so icons and
        // backgrounds are compared by resource instead of by pixels.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static ShadowMediaPlayer.State state(MediaPlayer mp) {
        return shadowOf(mp).getState();
    }

    private void setTimer(int hour, int minute) {
        shadowOf(landing).clickMenuItem(R.id.menutimer);
        // Assumes the dialog opened by the timer item is the latest one shown, so no other dialog
        // may open between the click and this lookup.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void launchShowsToolbarAdPagerAndDots() {
        assertEquals("Meditation Sounds Mixer", ((Toolbar) landing.findViewById(R.id.toolbar)).getTitle());
        assertNotNull(landing.findViewById(R.id.menutimer));
        assertEquals(View.VISIBLE, landing.findViewById(R.id.adView).getVisibility());
        // Eleven categories give eleven pages and one dot tab per page.
        assertEquals(11, ((ViewPager) landing.findViewById(R.id.container)).getAdapter().getCount());
        assertEquals(11, ((TabLayout) landing.findViewById(R.id.tabDots)).getTabCount());
    }

    @Test
    public void categoryPageShowsNameBackgroundGradientAndButtonsThreeToARow() {
        View rain = page("Rain_sounds");
        assertEquals("Rain sounds", ((TextView) rain.findViewById(R.id.myImageViewText)).getText().toString());
        assertEquals(R.drawable.bg_rain, createdFrom(rain.findViewById(R.id.imageview).getBackground()));
        // The main area's gradient runs from the category's colour to white.
        assertArrayEquals(new int[]{Color.parseColor("#4cb1ff"), Color.WHITE},
                ((GradientDrawable) rain.findViewById(R.id.mainarea).getBackground()).getColors());
        LinearLayout rows = rain.findViewById(R.id.fragarea);
        // Buttons go three to a row, so Rain's four sounds give one full row and a second row
        // holding one button.
        assertEquals(2, rows.getChildCount());
        assertEquals(3, ((ViewGroup) rows.getChildAt(0)).getChildCount());
        assertEquals(1, ((ViewGroup) rows.getChildAt(1)).getChildCount());
        // #198ce5 is Rain's idle button colour; #073a60 is the playing colour checked in the next
        // test.
        assertEquals(Color.parseColor("#198ce5"), color(button(rain, "Heavy drops")));
    }

    @Test
    public void tapLoopsSoundAtStartVolumeAndSecondTapReleasesIt() {
        View rain = page("Rain_sounds");
        MediaPlayer mp = tap(rain, "Heavy drops");
        assertTrue(mp.isPlaying());
        assertTrue(mp.isLooping());
        // A new sound starts at 0.30 volume while the slider reads 75, and the slider test expects
        // 50 to give 0.15, so the volume is not proportional to the slider's progress.
        assertEquals(0.30f, shadowOf(mp).getLeftVolume(), 0.01f);
        assertEquals(Color.parseColor("#073a60"), color(button(rain, "Heavy drops")));
        assertEquals(View.VISIBLE, rain.findViewById(R.id.seekbararea).getVisibility());
        assertEquals(75, ((SeekBar) rain.findViewById(R.id.seekBar)).getProgress());

        button(rain, "Heavy drops").performClick();
        // A second tap releases the player rather than just stopping it, so its shadow state is
        // END and playList is left empty.
        assertEquals(ShadowMediaPlayer.State.END, state(mp));
        assertTrue(Landing.playList.isEmpty());
        assertEquals(Color.parseColor("#198ce5"), color(button(rain, "Heavy drops")));
        // INVISIBLE, not GONE, so the slider area keeps its space in the layout once the sound is
        // released.
        assertEquals(View.INVISIBLE, rain.findViewById(R.id.seekbararea).getVisibility());
    }

    @Test
    public void soundsFromSeveralCategoriesPlayTogether() {
        // Switching pages does not stop a sound; each started sound keeps its own entry in
        // playList.
        MediaPlayer rain = tap(page("Rain_sounds"), "Heavy drops");
        MediaPlayer night = tap(page("Night_sounds"), "Crickets");
        assertTrue(rain.isPlaying());
        assertTrue(night.isPlaying());
        assertEquals(2, Landing.playList.size());
    }

    @Test
    public void sliderSetsVolumeOfLastStartedSoundStillPlaying() {
        View rain = page("Rain_sounds");
        SeekBar slider = rain.findViewById(R.id.seekBar);
        MediaPlayer heavy = tap(rain, "Heavy drops");
        MediaPlayer light = tap(rain, "Light rain");
        // The slider drives only the sound started most recently, Light rain, and leaves Heavy
        // drops at its start volume of 0.30.
        slider.setProgress(0);
        assertEquals(0f, shadowOf(light).getLeftVolume(), 0.001f);
        slider.setProgress(100);
        assertEquals(1f, shadowOf(light).getLeftVolume(), 0.001f);
        assertEquals(0.30f, shadowOf(heavy).getLeftVolume(), 0.01f);

        // Once Light rain is released, the slider falls back to the previous sound still playing,
        // so progress 50 now sets Heavy drops to 0.15.
        button(rain, "Light rain").performClick();
        slider.setProgress(50);
        assertEquals(0.15f, shadowOf(heavy).getLeftVolume(), 0.01f);
    }

    @Test
    public void pauseButtonPausesAndResumesAll() {
        View rain = page("Rain_sounds");
        MediaPlayer heavy = tap(rain, "Heavy drops");
        MediaPlayer night = tap(page("Night_sounds"), "Owl");
        ImageView fab = rain.findViewById(R.id.fab1);
        // fab1 toggles. The first click pauses every player on every page and shows the play icon;
        // the second resumes them all and shows pause.
        fab.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(heavy));
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(night));
        assertEquals(R.drawable.play, createdFrom(fab.getDrawable()));

        fab.performClick();
        assertTrue(heavy.isPlaying());
        assertTrue(night.isPlaying());
        assertEquals(R.drawable.pause, createdFrom(fab.getDrawable()));
    }

    @Test
    public void tapWhilePausedResumesTheOthersFirst() {
        View rain = page("Rain_sounds");
        MediaPlayer heavy = tap(rain, "Heavy drops");
        rain.findViewById(R.id.fab1).performClick();
        // Starting a sound while paused also resumes the paused ones and sets Landing.play back to
        // true.
        MediaPlayer light = tap(rain, "Light rain");
        assertTrue(heavy.isPlaying());
        assertTrue(light.isPlaying());
        assertTrue(Landing.play);
    }

    @Test
    public void stopAllReleasesEverySoundAndRestoresIdleColours() {
        View night = page("Night_sounds");
        MediaPlayer crickets = tap(night, "Crickets");
        View rain = page("Rain_sounds");
        MediaPlayer heavy = tap(rain, "Heavy drops");
        // fab2 on one page releases the sounds started on any page, and each button returns to its
        // own category's idle colour, #2c1e4f for Night.
        rain.findViewById(R.id.fab2).performClick();
        assertEquals(ShadowMediaPlayer.State.END, state(crickets));
        assertEquals(ShadowMediaPlayer.State.END, state(heavy));
        assertTrue(Landing.playList.isEmpty());
        assertEquals(Color.parseColor("#198ce5"), color(button(rain, "Heavy drops")));
        assertEquals(Color.parseColor("#2c1e4f"), color(button(night, "Crickets")));
    }

    @Test
    public void timerAtZeroStopsAllAndRestoresItsIcon() throws Exception {
        MediaPlayer heavy = tap(page("Rain_sounds"), "Heavy drops");
        // At 0:00 the timer fires almost at once; while it is set, the menu item's background is
        // #ba6a01, and it turns #e98806 again after firing.
        setTimer(0, 0);
        View timer = landing.findViewById(R.id.menutimer);
        assertEquals(Color.parseColor("#ba6a01"), ((ColorDrawable) timer.getBackground()).getColor());
        // Polls for at most 200 rounds of 10 ms, about 2 s of sleep, idling the main looper each
        // round so posted work runs, and stops as soon as the player stops playing.
        for (int i = 0; i < 200 && heavy.isPlaying(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ShadowMediaPlayer.State.END, state(heavy));
        assertEquals(Color.parseColor("#e98806"), ((ColorDrawable) timer.getBackground()).getColor());
    }

    @Test
    public void shareOpensChooserWithMessage() {
        shadowOf(landing).clickMenuItem(R.id.menushare);
        Intent chooser = shadowOf(landing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a text/plain send intent, whose message is compared in full.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Need a calm moment? Mix rain, birds, rivers and more with Meditation Sounds Mixer Get it here: "
                + "https://play.google.com/store/apps/details?id=com.gd.myapplication", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutOpensWithTransitionAndShowsText() {
        shadowOf(landing).clickMenuItem(R.id.menuabout);
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        // open_next and close_main are the transition's pending enter and exit animations.
        assertEquals(R.anim.open_next, shadowOf(landing).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.close_main, shadowOf(landing).getPendingTransitionExitAnimationResourceId());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // The started intent is replayed into a new AboutActivity, whose first content child must
        // be the TextView holding about_text.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
    }

    @Test
    public void triggerCounterCountsStartAndNewSoundsAndWrapsAfterFive() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(landing);
        // Launching leaves the counter at 1; -1 as the default would show that the key was never
        // written.
        assertEquals(1, preferences.getInt("trigger", -1));
        // Starting from 5, the next new sound wraps the counter to 0 and the one after gives 1;
        // stopping a sound leaves it unchanged.
        preferences.edit().putInt("trigger", 5).apply();
        View rain = page("Rain_sounds");
        tap(rain, "Heavy drops");
        assertEquals(0, preferences.getInt("trigger", -1));
        tap(rain, "Light rain");
        assertEquals(1, preferences.getInt("trigger", -1));
        button(rain, "Light rain").performClick();
        assertEquals(1, preferences.getInt("trigger", -1));
    }

    @Test
    public void destroyCancelsTimerReleasesPlayersAndNextLandingShowsElevenPages() {
        MediaPlayer heavy = tap(page("Rain_sounds"), "Heavy drops");
        setTimer(1, 0);
        // tim holds the running timer, and destroying the activity must set it to null.
        assertNotNull(landing.tim);
        controller.pause().stop().destroy();
        assertNull(landing.tim);
        assertEquals(ShadowMediaPlayer.State.END, state(heavy));
        // playList is static, so after destroy it must no longer hold the released player that a
        // later instance would otherwise see.
        assertFalse(Landing.playList.containsValue(heavy));

        // A second launch must still build eleven pages, and the static cats_a must still hold
        // eleven entries after another onCreate.
        controller = Robolectric.buildActivity(Landing.class).setup();
        landing = controller.get();
        assertEquals(11, ((ViewPager) landing.findViewById(R.id.container)).getAdapter().getCount());
        assertEquals(11, Landing.cats_a.size());
    }
}
