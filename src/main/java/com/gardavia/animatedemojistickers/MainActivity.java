/*
 * Main screen: reads three asset text files into a list of sticker categories and shows them in a
 * RecyclerView. Tapping or long-pressing an item opens the stickeremoji screen with that
 * category's raw sticker text and title. onCreate also loads a banner, sets up an interstitial and
 * starts the shared rewarded ad. The options menu opens external links, a share sheet, the
 * favorites page and an email chooser, and the back button needs two presses to leave, showing an
 * ad on the second.
 */
package com.gardavia.animatedemojistickers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    public List<DataClass> lstImages = new ArrayList();
    MyRecylerAapter adapterView;
    public List<Uri> lstFav;
    Context context;
    InterstitialAd myInterstitialAd;
    TextView textNum;
    private AdView mAdview;
    AdRequest adRequest;
    RecyclerView recyclerView;
    int adcounter=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context=this;

        setTitle("Animated Emoji Stickers");

        adRequest = new AdRequest.Builder().build();


        mAdview = findViewById(R.id.adView);
        mAdview.loadAd(adRequest);
        myInterstitialAd = new InterstitialAd(this);
        myInterstitialAd.setAdUnitId(getString(R.string.interstitialID));

        // Must run before fillGrid, which hands lstImages to the adapter.
        loadImage();

        // Initialization must come before loading, because AdVideoPre's static ad object is null
        // until it is initialized.
        AdVideoPre.initGoogleRewardedAd(this);
        AdVideoPre.loadGoogleRewardedAd();


        fillGrid();

        Gson gson= new GsonBuilder().create();
        String json = gson.toJson(lstFav);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("MyData", json);
        editor.clear();
    }

    public void fillGrid(){
        recyclerView= findViewById(R.id.StickerRecList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        adapterView = new MyRecylerAapter(lstImages, this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // This replaces the LinearLayoutManager set just above, so the items are laid out by
        // FlowLayoutManager.
        recyclerView.setLayoutManager(new FlowLayoutManager().maxItemsPerLine(android.R.attr.x));
        recyclerView.setAdapter(adapterView);

        // Tap and long press do the same thing. Each opens stickeremoji with the category's raw
        // sticker block under ImageLst and its title under CategoryName, both looked up by adapter
        // position.
        recyclerView.addOnItemTouchListener(new ItemReclyerViewClickListner(context, recyclerView, new ItemReclyerViewClickListner.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intnt = new Intent(context, stickeremoji.class);
                intnt.putExtra("ImageLst", lstImages.get(position).myStickers);
                intnt.putExtra("CategoryName", lstImages.get(position).myName);
                startActivity(intnt);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                Intent intnt = new Intent(context, stickeremoji.class);
                intnt.putExtra("ImageLst", lstImages.get(position).myStickers);
                intnt.putExtra("CategoryName", lstImages.get(position).myName);
                startActivity(intnt);
            }
        }));

    }

    /**
     * Builds lstImages by index. Entry i pairs the i-th drawable name from titletxt.txt with the
     * i-th title from titlenames.txt and the i-th @-separated block from allstickerslist.txt. The
     * last two files must therefore have at least as many non-empty entries as the first, or the
     * indexing throws.
     */
    public void loadImage(){

        String strFileTit = DataClass.ExtractData(context,"titletxt.txt");
        String strFileNames = DataClass.ExtractData(context,"titlenames.txt");
        String strFile = DataClass.ExtractData(context,"allstickerslist.txt");
        // Example: "@a\nb@c" splits to {"", "a\nb", "c"}, and once empties are removed Items[0] is
        // "a\nb".
        String[] Items = strFile.split("@");
        // Titles and drawable names are split on CRLF only, so a file with bare LF line ends comes
        // through as a single entry.
        String[] Titles = strFileNames.split("\r\n");
        Items = DataClass.removeEmptyEntries(Items);
        Titles = DataClass.removeEmptyEntries(Titles);

        String[] CatStickers = strFileTit.split("\r\n");
        CatStickers=DataClass.removeEmptyEntries(CatStickers);

        for (int i = 0; i < CatStickers.length; i++) {

            // Continuing the example, "a\nb" gives Stickers {"a", "b"}, while the unsplit block is
            // kept as well for the intent extra.
            String[] Stickers = Items[i].split("\n");

            // getIdentifier returns 0 when no drawable has this name, and that 0 is stored as the
            // image.
            int pic= getResources().getIdentifier(CatStickers[i], "drawable", getPackageName());

            lstImages.add(new DataClass(pic,Titles[i],Items[i],Stickers));



        }



    }

    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.menu_main,menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item){
        // Any id not matched below falls through to the superclass handler.
        switch(item.getItemId()) {
            case R.id.fb:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://www.facebook.example/sampleapps"));
                startActivity(intent);
                return true;
            case R.id.fav:
                   startActivity(new Intent(context, MyFavoritePage.class));

                return true;
            case R.id.sharethis:

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my Application at:" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                return true;
            case R.id.action_settings:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent storeIntent = new Intent(Intent.ACTION_VIEW,uri);
                // These flags open the store page as its own document task and keep it out of this
                // app's history.
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(storeIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,

                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return true;
            case R.id.DeveloperSupport:
                sendEmail();
                return true;

            case R.id.store:
                shareStore();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Uses the same store-then-web fallback as the settings item, but without the extra flags and
     * with https for the web link.
     */
    public void shareStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    protected void sendEmail() {
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps, which are shown in a
        // chooser with the subject prefilled.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for " + getResources().getString(R.string.app_name));
        startActivity(Intent.createChooser(emailIntent, "Feedback & Developer's Support"));
    }
    /**
     * Counts back presses. It is reset only on the exiting press, so there is no time limit
     * between the hint and the exit.
     */
    int counter=0;
    // First press shows a hint; second press shows an ad and leaves
    public void onBackPressed() {

        counter++;
        if(counter==1){

            Toast.makeText(this, R.string.leveapp, Toast.LENGTH_SHORT).show();

        }
        else if(counter==2) {
            // A loaded rewarded ad takes priority; otherwise Ad.showInterstitial is called.
            // finish() runs right after either call, without waiting for the ad to close.
            if (AdVideoPre.isAdReady()) {
                AdVideoPre.showGoogleRewardedAd(this);

            } else {
                Ad.showInterstitial(this);
            }
         counter=0;
        this.finish();}
    }
}
