/*
 * Mixes looping ambient sounds: each swipeable page is one sound category, with round buttons
 * built from raw resources whose names carry that category's prefix. Tapping a button starts or
 * stops a looping MediaPlayer. One floating button pauses or resumes every player, another stops
 * them all, and the slider sets the gain of the player started most recently. All pages share
 * state through static collections. init_data fills them in onCreate, before the pager asks for
 * fragments, and onDestroy empties them. The options menu opens an about screen, a share chooser,
 * and a sleep timer that runs reset on the UI thread.
 */
package com.gd.meditationsoundsmixer;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gd.myapplication.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import mehdi.sakout.fancybuttons.FancyButton;

public class Landing extends AppCompatActivity {
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private AdView adView = null;
    private InterstitialAd interstitialAd;
    /**
     * Sleep timer. At most one is pending, because onTimeSet cancels the previous one before
     * scheduling a new one.
     */
    Timer tim=null;
    /**
     * Used both as the slider range (max 99) and as the log base of the volume curve.
     */
    static final float MAX_VOLUME = 100;
    /**
     * Category keys in tab order. A page with section number n reads index n-1.
     */
    static ArrayList<String> cats_a = new ArrayList<>();
    /**
     * Sound name mapped to its MediaPlayer for every active sound, whether playing or paused.
     */
    static Hashtable playList = new Hashtable<>();
    /**
     * The same players in the order they were started. The top is the one the slider controls.
     */
    static Stack playlist_stck = new Stack<>();
    /**
     * Buttons currently shown in their active color. reset pops them and restores the color kept
     * in each tag.
     */
    static Stack pressedButton = new Stack<>();
    /**
     * Category name mapped to a colon-joined string of drawable id and three colors, as described
     * in init_data.
     */
    static Hashtable cats = new Hashtable<>();
    /**
     * Raw resource name mapped to "rawId:drawableId". getIdentifier gives 0 when no drawable
     * shares the sound's name.
     */
    static Hashtable resource = new Hashtable<>();
    /**
     * True while the mix is meant to be audible. Only the fab1 listener flips it.
     */
    static boolean play = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must run before the adapter is set, because getCount reads cats.size() and each fragment
        // reads cats_a and resource.
        init_data();
        init_ads();

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabDots);
        tabLayout.setupWithViewPager(mViewPager);

    }


    void init_data(){
        //background drawable id : gradient color : button color : active button color
        cats.put("Bass_sounds", R.drawable.bg_bass + ":#497751" + ":#21662d" + ":#012306");
        // For example, "City_sounds" split on ":" yields [drawableId, "#edb687", "#ed7a17",
        // "#4f2500"]. Index 0 is the background image, 1 the gradient top, 2 the button color and
        // 3 the active button color.
        cats.put("City_sounds", R.drawable.bg_city + ":#edb687" + ":#ed7a17" + ":#4f2500");
        cats.put("Guitar_sounds", R.drawable.bg_guitar + ":#efde5d" + ":#ad9d20" + ":#3a3401");
        cats.put("Lake_sounds", R.drawable.bg_lake + ":#6ebbd1" + ":#227c96" + ":#012c38");
        cats.put("Night_sounds", R.drawable.bg_night + ":#544e63" + ":#2c1e4f" + ":#000002");
        cats.put("Thunder_sounds", R.drawable.bg_thunder + ":#555c63" + ":#28425b" + ":#011426");
        cats.put("Village_sounds", R.drawable.bg_village + ":#6bd6a4" + ":#27a369" + ":#023a20");
        cats.put("Rain_sounds", R.drawable.bg_rain + ":#4cb1ff" + ":#198ce5" + ":#073a60");
        cats.put("Birds_sounds", R.drawable.bg_birds + ":#f9e0db" + ":#ff6b4f" + ":#661102");
        cats.put("River_sounds", R.drawable.bg_river + ":#3498dc" + ":#014f84" + ":#002a47");
        cats.put("Forest_sounds", R.drawable.bg_forest + ":#08a317" + ":#086811" + ":#023007");
        // Tab order follows the Hashtable's key order, not the order of the put calls above.
        Set<String> keys = cats.keySet();
        for (String key : keys)
            cats_a.add(key);


        // Every field of R.raw is treated as a sound. Its name is also used to look up a drawable
        // of the same name for its icon.
        ArrayList<String> sounds = getAllSounds();
        for (String sound : sounds) {
            resource.put(sound,
                    getResources().getIdentifier(sound, "raw", getPackageName())+
                            ":"+getResources().getIdentifier(sound, "drawable", getPackageName()));
        }
    }

    /**
     * Counts launches in the "trigger" preference, only when Utils.admobVisibility returns true. A
     * stored 4 becomes 5. The next call sees 5, loads the interstitial and writes 0, so the
     * interstitial loads once per six counted calls.
     */
    void init_ads(){
        adView = (AdView) this.findViewById(R.id.adView);
        interstitialAd = new InterstitialAd(this);
        boolean isAdmobVisible = Utils.admobVisibility(adView, 1);
        if (isAdmobVisible) {
            Utils.loadAdmob(adView);
            int interstitialTrigger = Utils.loadPreferences("trigger", this);
            if (interstitialTrigger == 5) {
                Utils.loadAdmobInterstitial(interstitialAd, this);
                Utils.savePreferences("trigger", 0, this);
            } else {
                Utils.savePreferences("trigger", interstitialTrigger + 1, this);
            }
        }
    }

    /**
     * Reads the static int field named resName from class c by reflection. The object argument is
     * ignored for a static field. The call throws if no field has that name.
     */
    public static int getResId(String resName, Class<?> c) throws Exception {
        Field idField = c.getDeclaredField(resName);
        return idField.getInt(idField);
    }

    /**
     * Builds a vertical gradient from c1 at the top to c2 at the bottom. Color.parseColor throws
     * IllegalArgumentException on a malformed color string.
     */
    static GradientDrawable createColor(String c1, String c2) {
        int[] colors = {Color.parseColor(c1), Color.parseColor(c2)};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setCornerRadius(0f);
        return gd;
    }

    /**
     * Returns the names of all fields declared in R.raw, which are the raw resource names.
     */
    public ArrayList<String> getAllSounds() {
        ArrayList<String> songList = new ArrayList<String>();
        Field[] fields = R.raw.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            songList.add(f.getName());
        }
        return songList;
    }



    /**FRAGMENT INNER CLASS**/
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * sectionNumber is 1-based. onCreateView subtracts one to index cats_a.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final int tabnum = getArguments().getInt(ARG_SECTION_NUMBER);
            final String category = cats_a.get(tabnum-1);
            final View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            final LinearLayout tbr = (LinearLayout) rootView.findViewById(R.id.fragarea);
            final RelativeLayout sl = (RelativeLayout) rootView.findViewById(R.id.seekbararea);
            // Because the player collections are static, a page rebuilt while sounds are active
            // shows the slider. It is hidden only when no player exists.
            if(playlist_stck==null||playlist_stck.empty()||playlist_stck.isEmpty())
            sl.setVisibility(View.INVISIBLE);
            final SeekBar bs = (SeekBar) rootView.findViewById(R.id.seekBar);
            seekbarManager(bs, sl);
            // Buttons appear in the Hashtable's key order for resource.
            Set<String> keys = resource.keySet();

            final String cats_ [] = cats.get(category).toString().split(":");

            TextView cat_tv = (TextView) rootView.findViewById(R.id.myImageViewText);
            cat_tv.setText(category.replaceAll("_", " "));

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int row_button_count = 0;
            LinearLayout ll = null;
            for (String key : keys)
            {
                // A sound belongs to a page when its name contains the lowercased category plus
                // "__". For example, "Rain_sounds" gives "rain_sounds__", which matches a raw name
                // such as "rain_sounds__light_rain".
                if (key.contains(category.toLowerCase() + "__")) {
                    // Rows hold three buttons. At a count of 0 or 3 the filled row, if any, is
                    // attached and a fresh row starts. The last row is attached after the loop.
                    if ((row_button_count == 3) || (row_button_count == 0)) {
                        row_button_count = 0;
                        if (ll != null)tbr.addView(ll);
                        ll = new LinearLayout(getActivity());
                        ll.setLayoutParams(layoutParams);
                        ll.setOrientation(LinearLayout.HORIZONTAL);
                        ll.setDividerPadding(30);
                        ll.setDividerDrawable(getActivity().getResources().getDrawable(R.drawable.spacer_medium));
                        ll.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

                    }

                    final String soundname = key;
                    final FancyButton btn = new FancyButton(container.getContext());
                    btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    btn.setText("");
                    btn.setRadius(800);
                            // res[0] is the raw sound id and res[1] is the icon drawable id, both
                            // parsed from the entry built in init_data.
                            final String res [] = resource.get(key).toString().split(":");
                            btn.setIconResource(Integer.parseInt(res[1]));
                            btn.setPadding(30, 30, 30, 30);
                            // Reads the shared playList, so a sound started on an earlier visit to
                            // this page still shows as active.
                            if (playList.containsKey(soundname))
                                btn.setBackgroundColor(Color.parseColor(cats_[3]));
                            else btn.setBackgroundColor(Color.parseColor(cats_[2]));
                            btn.setFocusBackgroundColor(Color.parseColor(cats_[3]));
                            // The tag keeps the normal color, so both reset methods can restore
                            // the button without knowing its category.
                            btn.setTag(cats_[2]);
                            btn.setIconPadding(5,5,5,5);

                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // When everything is paused, this triggers the listener of the
                                    // fab1 found in the activity. That resumes the existing
                                    // players and sets play back to true before this tap is
                                    // handled.
                                    if(!play){
                                        FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab1);
                                        fab.performClick();
                                    }
                                    if (!playList.containsKey(soundname)) {
                                        //calling ads
                                        int_ads(rootView);
                                        int snd = Integer.parseInt(res[0]);
                                        // MediaPlayer.create returns a player that is already
                                        // prepared, so start can follow at once.
                                        MediaPlayer mp = MediaPlayer.create(v.getContext(), snd);
                                        mp.setLooping(true);
                                        mp.start();

                                        // Maps the slider's linear 0–99 range onto a logarithmic
                                        // gain: 1 - ln(100 - p) / ln(100). For the starting
                                        // position p = 75 this is 1 - ln 25 / ln 100 ≈ 1 - 3.219 /
                                        // 4.605 ≈ 0.30. For p = 0 it is 0. The same formula is
                                        // used in the seek bar listener, so it matches
                                        // bs.setProgress(75) below.
                                        final float volume = (float) (1 - (Math.log(MAX_VOLUME - 75) / Math.log(MAX_VOLUME)));
                                        mp.setVolume(volume, volume);
                                        // The sound is registered in all three collections. The
                                        // stop branch and reset undo each of them, so they stay in
                                        // step.
                                        playList.put(soundname, mp);
                                        playlist_stck.push(mp);
                                        pressedButton.push(btn);
                                        v.setBackgroundColor(Color.parseColor(cats_[3]));
                                        sl.setVisibility(View.VISIBLE);
                                        // If this moves the slider, its listener recomputes the
                                        // same 0.30 gain for this player, which is now at the top
                                        // of the stack.
                                        bs.setProgress(75);
                                    } else {
                                        // Stops and releases the player, then drops it from the
                                        // map, the stack and the pressed-button stack, so it is
                                        // never used after release.
                                        MediaPlayer mp = (MediaPlayer) playList.get(soundname);
                                        mp.stop();
                                        mp.release();
                                        playList.remove(soundname);
                                        playlist_stck.remove(mp);
                                        v.setBackgroundColor(Color.parseColor(cats_[2]));
                                        // The slider is hidden once no sound is left.
                                        if (playlist_stck.isEmpty()) sl.setVisibility(View.INVISIBLE);
                                        pressedButton.remove(btn);
                                    }
                                }
                            });



                    // The label is the part after "__". "rain_sounds__light_rain" becomes
                    // "light_rain", then "light rain", then "Light rain". charAt(0) requires that
                    // part to be non-empty.
                    String soundn = soundname.split("__")[1];
                    soundn = soundn.replace('_', ' ');
                    soundn = Character.toUpperCase(soundn.charAt(0)) + soundn.substring(1);

                    TextView tv = new TextView(getActivity());
                    tv.setText(soundn);
                    RelativeLayout.LayoutParams tvp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    tvp.addRule(RelativeLayout.BELOW,btn.getId());
                    tv.setLayoutParams(tvp);
                    tv.setGravity(Gravity.CENTER);
                    btn.setGravity(Gravity.CENTER);
                    LinearLayout rr = new LinearLayout(getActivity());
                    rr.setOrientation(LinearLayout.VERTICAL);
                    rr.setLayoutParams(tvp);
                    rr.addView(btn);
                    rr.addView(tv);
                    rr.setGravity(Gravity.CENTER);
                    ll.addView(rr);
                    row_button_count += 1;


                }

            }
            // Attaches the final, possibly partial, row that the loop left open.
            tbr.addView(ll);

            ImageView iv = (ImageView) rootView.findViewById(R.id.imageview);
            int imagebg = Integer.parseInt(cats_[0]);
            iv.setBackgroundResource(imagebg);

            RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.mainarea);
            // The page background fades from the category's gradient color at the top to white at
            // the bottom.
            rl.setBackgroundDrawable(Landing.createColor(cats_[1], "#ffffff"));

            fab_actions(rootView);

            return rootView;
        }


        /**
         * fab1 pauses or resumes every player in playList, depending on play. fab2 stops and
         * releases all of them through reset.
         */
        private void fab_actions(View rv){
            final FloatingActionButton fab = (FloatingActionButton) rv.findViewById(R.id.fab1);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Set<String> keys = playList.keySet();
                    if (play) {
                        for (String key : keys) {
                            MediaPlayer mp = (MediaPlayer) playList.get(key);
                            mp.pause();
                        }
                        fab.setImageResource(R.drawable.play);

                    } else {
                        for (String key : keys) {
                            MediaPlayer mp = (MediaPlayer) playList.get(key);
                            mp.start();
                        }
                        fab.setImageResource(R.drawable.pause);
                    }
                    // Flipped after the loop, so play always describes the state the players were
                    // just put into.
                    play = !play;
                }
            });

            final FloatingActionButton fa = (FloatingActionButton) rv.findViewById(R.id.fab2);
            fa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reset();
                }
            });
        }

        /**END FAB ACTIONS**/


        void reset() {
            // Stops and releases every player, whether playing or paused, restores each pressed
            // button to its normal color, and empties all three collections. The play flag is left
            // unchanged.
            if (playList != null) {
                Iterator<Map.Entry> it = playList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry ob = it.next();
                    MediaPlayer mp = (MediaPlayer) ob.getValue();
                    // Every player, playing or paused, is stopped and released. Each entry is
                    // removed through the iterator, which avoids a concurrent modification while
                    // looping.
                    if (mp != null) {
                        mp.stop();
                        mp.release();
                    }
                    it.remove();

                }
            }
            // Each popped button's tag holds the normal color set when the button was built.
            while (!pressedButton.isEmpty()) {
                FancyButton fb = (FancyButton) pressedButton.pop();
                String color = (String) fb.getTag();
                fb.setBackgroundColor(Color.parseColor(color));

            }

            playlist_stck.clear();
            playList.clear();
            pressedButton.clear();
        }



        /**
         * Shares the "trigger" count with the activity's init_ads. App launches and newly started
         * sounds therefore advance the same six-step cycle. A new InterstitialAd is created on
         * every call.
         */
        void int_ads(View v2){
            /**INTERSTITIAL ADS**/
            AdView adView = (AdView) getActivity().findViewById(R.id.adView);
            InterstitialAd interstitialAd = new InterstitialAd(getActivity());
            boolean isAdmobVisible = Utils.admobVisibility(adView, 1);
            if (isAdmobVisible) {
                Utils.loadAdmob(adView);
                int interstitialTrigger = Utils.loadPreferences("trigger", getActivity());
                if (interstitialTrigger == 5) {
                    Utils.loadAdmobInterstitial(interstitialAd, getActivity());
                    Utils.savePreferences("trigger", 0, getActivity());
                } else {
                    Utils.savePreferences("trigger", interstitialTrigger + 1, getActivity());
                }
            }
        }


        void seekbarManager(final SeekBar sb,final RelativeLayout sl){
            // Range 0–99 keeps MAX_VOLUME - progress between 100 and 1, so the logarithm never
            // sees zero. Progress 0 gives gain 1 - ln100/ln100 = 0, and 99 gives 1 - ln1/ln100 =
            // 1.
            sb.setMax((int) MAX_VOLUME - 1);
            sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    try {
                        if(!playlist_stck.isEmpty()) {
                            // Only the most recently started player still active is adjusted.
                            // Earlier sounds keep the gain they had.
                            MediaPlayer mp = (MediaPlayer) playlist_stck.peek();
                            // A paused player is skipped, so moving the slider while paused
                            // changes nothing.
                            if (mp != null && playlist_stck.size() > 0 && mp.isPlaying()) {
                                final float volume = (float) (1 - (Math.log(MAX_VOLUME - progress) / Math.log(MAX_VOLUME)));
                                mp.setVolume(volume, volume);
                            }
                        }
                    }catch(Exception e){
                        // Any exception while reading or adjusting the player hides the slider
                        // instead of propagating out of the listener.
                        sl.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        }

        int getDp(int paddingDp){
            // Converts dp to pixels by screen density and truncates the result. For example, 10 dp
            // at density 2.0 gives 20 px, and at 1.5 gives 15 px.
            return (int)(paddingDp*getContext().getResources().getDisplayMetrics().density);
        }

    }
    /**END FRAGMENT PLACEHOLDER INNER CLASS**/


    /**FRAGMENT PAGER ADAPTER**/
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions are 0-based, while fragments expect a 1-based section number.
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // One page per category. This is 0 unless init_data has already filled cats.
            return cats.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No titles are given, so the TabLayout bound in onCreate shows only its indicators.
            return "";
        }


    }
    /**END FRAGMENT PAGER ADAPTER**/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // About opens AboutActivity with a custom transition. Share opens a chooser. Timer asks
        // for hours and minutes before stopping all sounds. Unknown items return true without
        // calling super.
        int id = item.getItemId();

        switch (id){
            case R.id.menuabout:
                Intent aboutIntent = new Intent(getApplicationContext(),AboutActivity.class);
                startActivity(aboutIntent);
                overridePendingTransition(R.anim.open_next, R.anim.close_main);
                break;
            case R.id.menushare:
                createShareIntent();
                break;

            case R.id.menutimer:
                TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Cancels any pending timer, so only the latest choice stops the sounds.
                        if(tim!=null){
                            tim.cancel();
                        }
                        tim = new Timer();
                        // Delay in ms is hours × 3,600,000 plus minutes × 60,000. For example,
                        // 1:30 gives 5,400,000 ms, and 0:00 fires at once.
                        tim.schedule(new MyTimer(), (selectedHour*60*60*1000)+(selectedMinute*60*1000));
                        ActionMenuItemView m = (ActionMenuItemView) findViewById(R.id.menutimer);
                        // Marks the timer item while a timer is pending. MyTimer sets a different
                        // color when it fires.
                        m.setBackgroundColor(Color.parseColor("#ba6a01"));
                    }
                }, 0, 0, true);
                mTimePicker.setTitle("Stop sounds after ( Hour : Minute ) ");
                mTimePicker.show();
                break;
            default:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Same teardown as the fragment's reset. The sleep timer calls this one, since it runs from
     * the activity.
     */
    void reset() {
        if (playList != null) {
            Iterator<Map.Entry> it = playList.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry ob = it.next();
                MediaPlayer mp = (MediaPlayer) ob.getValue();
                if (mp != null) {
                    mp.stop();
                    mp.release();
                }
                it.remove();

            }
        }
        while (!pressedButton.isEmpty()) {
            FancyButton fb = (FancyButton) pressedButton.pop();
            String color = (String) fb.getTag();
            fb.setBackgroundColor(Color.parseColor(color));
        }

        playlist_stck.clear();
        playList.clear();
        pressedButton.clear();
    }



    /**PAUSING RESUMING**/
    public void onPause(){
        // The banner is paused before the activity pauses and resumed after it resumes.
        if(adView!=null)adView.pause();
        super.onPause();
    }

    public void onResume(){
        super.onResume();
        if (adView != null)adView.resume();
    }

    /**
     * Cancels the sleep timer, releases every player and empties all static collections. The next
     * onCreate then rebuilds cats and cats_a from scratch instead of appending to old entries.
     */
    public void onDestroy() {
        if (adView != null)adView.destroy();
        if(tim!=null){
            tim.cancel();
            tim = null;
        }

        if (playList != null) {
            Iterator<Map.Entry> it = playList.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry ob = it.next();
                MediaPlayer mp = (MediaPlayer) ob.getValue();
                if (mp != null) {
                    mp.stop();
                    mp.release();
                }
                it.remove();

            }
        }
        cats_a.clear();
        playList.clear();
        playlist_stck.clear();
        cats.clear();
        resource.clear();
        pressedButton.clear();
        super.onDestroy();
    }
    /**ENDPAUSERESUMING**/



    Intent createShareIntent() {
        // The message joins intro, extra text, app name, "here" and the store link, separated by
        // single spaces.
        String intro = getResources().getString(R.string.intro_message);
        String extra = getResources().getString(R.string.extra_message);
        String gPlayURL = getResources().getString(R.string.google_play_url);
        String appName = getResources().getString(R.string.app_name);
        String here = getResources().getString(R.string.here);

        String message = intro + " "
                + extra + " " + appName + " " + here + " " + gPlayURL;

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, message);
        // Opens a chooser for any app that accepts plain text. The built intent is also returned
        // to the caller.
        startActivity(Intent.createChooser(i, getResources().getString(R.string.share_to)));
        return i;
    }

    /**
     * TimerTask runs on the Timer's background thread, so the work is posted to the UI thread,
     * where the views and players are touched.
     */
    public class MyTimer extends TimerTask {
        @Override
        public void run() {

            Landing.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reset();
                    ActionMenuItemView m = (ActionMenuItemView) findViewById(R.id.menutimer);
                    m.setBackgroundColor(Color.parseColor("#e98806"));
                }
            });


        }
    }

}
