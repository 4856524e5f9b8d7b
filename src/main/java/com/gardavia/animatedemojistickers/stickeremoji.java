/*
 * Shows one category of animated emoji stickers in a flowing grid and lets the user share, save or
 * favourite each one through a custom dialog. onCreate reads the category's drawable names from
 * the launching intent into lstImages, restores lstFav from JSON in the default SharedPreferences,
 * then builds the RecyclerView whose positions index lstImages. Tapping or long-pressing an item
 * opens the dialog. Share and save copy the GIF's raw bytes to external storage. Favourite appends
 * to lstFav and rewrites the stored JSON. Ads are loaded on create and shown when images load and
 * when the screen is left.
 */
package com.gardavia.animatedemojistickers;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public  class stickeremoji  extends AppCompatActivity {
    AdRequest adRequest;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested together whenever the storage check fails, although only WRITE_EXTERNAL_STORAGE is
     * ever checked before an action; REQUEST_EXTERNAL_STORAGE is the request code passed with
     * them.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET, Manifest.permission.WRITE_SETTINGS
    };
    Context context;
    RecyclerView recyclerView;

    /**
     * Filled once by loadImage and wrapped by the adapter, so a recycler position is also an index
     * into this list.
     */
    public List<DataClass> lstImages = new ArrayList<>();
    public StickerRecyclerView adapterView;
    /**
     * Starts empty and is replaced by the parsed stored list in onCreate when one exists; every
     * favourite action appends here before the whole list is saved.
     */
    public List<DataClass> lstFav = new ArrayList<>();
    private AdView mAdview;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickeremoji);
        context = this;
        // Initialisation comes before the load call; AdVideoPre.isAdReady is checked later when
        // the screen is left.
        AdVideoPre.initGoogleRewardedAd(this);
        AdVideoPre.loadGoogleRewardedAd();
        adRequest = new AdRequest.Builder().build();
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        Drawable upArrow = toolbar.getNavigationIcon();
        upArrow.setColorFilter( getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView favouritesButton=findViewById(R.id.fav);
        favouritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent favouritesIntent = new Intent(context, MyFavoritePage.class);
                startActivity(favouritesIntent);
            }
        });

        mAdview =findViewById(R.id.adView);
        mAdview.loadAd(adRequest);
        // loadImage must fill lstImages before fillGrid hands that list to the adapter; reading
        // favourites in between does not touch it.
        loadImage();

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Null means nothing was ever favourited, so lstFav stays empty; otherwise the stored JSON
        // array replaces it.
        String strJson = mPrefs.getString("MyData", null);
        if (strJson!=null){
            Gson gson = new Gson();

            // The anonymous TypeToken keeps the generic element type, so Gson builds DataClass
            // objects rather than generic maps.
            java.lang.reflect.Type type = new TypeToken<List<DataClass>>() {}.getType();
            lstFav = gson.fromJson(strJson, type);

        }
        fillGrid();
    }

    int adcounter = 0;
    @Override
    public void onBackPressed() {
        finish();
        if (AdVideoPre.isAdReady()) {
            AdVideoPre.showGoogleRewardedAd(this);
        } else {
            Ad.showInterstitial(this);
        }
        super.onBackPressed();

    }
    /**
     * Requires the ImageLst extra, since split on a missing one throws NullPointerException. Names
     * are separated by CRLF: "smile\r\n\r\nwink" splits into three entries with an empty middle
     * one, and the array returned by removeEmptyEntries replaces the split result before lookup.
     */
    public void loadImage() {
        Ad.showInterstitial(this);
        String strtext = getIntent().getStringExtra("ImageLst");
        String title = getIntent().getStringExtra("CategoryName");
        setTitle(title);
        String[] strImages = strtext.split("\r\n");
        strImages = DataClass.removeEmptyEntries(strImages);
        for (int i = 0; i < strImages.length; i++) {
            // getIdentifier returns 0 when no drawable has that name, and that 0 is still added,
            // so each remaining name keeps one list slot.
            int imageId = getResources().getIdentifier(strImages[i], "drawable", getPackageName());
            lstImages.add(new DataClass (imageId));
        }
    }
    public void fillGrid() {
        recyclerView = findViewById(R.id.StickerRecList);

        RecyclerView.LayoutManager myLayoutManager = new LinearLayoutManager(this);

        adapterView = new StickerRecyclerView(lstImages, this);
        recyclerView.setLayoutManager(myLayoutManager);
        recyclerView.setLayoutManager(new FlowLayoutManager().maxItemsPerLine(android.R.attr.x));
        recyclerView.setAdapter(adapterView);
        // Both a tap and a long press open the same dialog for the touched position.
        recyclerView.addOnItemTouchListener(new ItemReclyerViewClickListner(context, recyclerView, new ItemReclyerViewClickListner.ClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                userItemClick(position);

            }

            @Override
            public void onItemLongClick(View view, int position) {

                userItemClick(position);

            }
        }));
    }
    public void userItemClick(int position) {
        dialog(position);

    }

    /**
     * Maps the chosen index to an action: 0 shares, 1 saves, 2 adds to favourites, each behind the
     * same write-permission check as the dialog buttons.
     */
    private DialogInterface.OnClickListener creatLister(final int itemPosition) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
//                    Share Button
                    if (ActivityCompat.checkSelfPermission(stickeremoji.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // With permission missing, this branch only asks for it and nothing is
                        // shared, so the user must choose again after granting.
                        ActivityCompat.requestPermissions(stickeremoji.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                    }
                    else {
                        Integer MyImageSource = lstImages.get(itemPosition).myImage;
                        shareImage(MyImageSource);
                    }

                } else if (which == 1) {


                    if (ActivityCompat.checkSelfPermission(stickeremoji.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(stickeremoji.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                    }
                    else {
                        Integer MyImageSource = lstImages.get(itemPosition).myImage;
                        saveImage(MyImageSource);
                    }

                } else if (which == 2) {

                    if (ActivityCompat.checkSelfPermission(stickeremoji.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(stickeremoji.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                    }
                    else {
                        // No duplicate check is made, so adding the same sticker twice stores it
                        // twice. The whole list is re-serialised each time, and commit writes it
                        // synchronously.
                        lstFav.add(lstImages.get(itemPosition));

                        Gson gson = new GsonBuilder().create();
                        String strJson = gson.toJson(lstFav);
                        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = mPrefs.edit();
                        editor.putString("MyData", strJson);
                        editor.commit();

                        Toast.makeText(stickeremoji.this, R.string.favritelist, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        };
    }
    /**
     * Gives a 24-hour timestamp to the second, with fields separated by hyphens, in the device's
     * default time zone; two saves within one second get the same name.
     */
    private String getcurrentDateAndTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
    }
    /**
     * Asks the media scanner to index the finished file so it appears in the media store; the
     * callback only logs the scanned path and the resulting uri.
     */
    private void requestMediaScan(final File myFile) {
        MediaScannerConnection.scanFile(this, new String[] { myFile.toString() },
                null,
        new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.e("External Storage", "Scanned" + path + ":");
                Log.e("External Storage", "-> uri=" + uri);
            }
        });
    }
    /**
     * Shown on an IOException from both saveImage and shareImage.
     */
    private void UnableToSave() {
        Toast.makeText(this, R.string.notsavegallery, Toast.LENGTH_SHORT).show();
    }
    private void AbleTosave() {
        Toast.makeText(this, "Emoji is Saved in Gallery", Toast.LENGTH_SHORT).show();
    }
    /**
     * Each action button gets its own Animation instance from the same resource. The share, save
     * and favourite buttons dismiss the dialog only after their action runs, so it stays open
     * while permission is being requested.
     */
    private void dialog(final int position) {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.custom);

        TextView msgTitle=dialog.findViewById(R.id.text);
        msgTitle.setText(R.string.dialogetitle);

        Button btnshareEmoji=dialog.findViewById(R.id.share_btn);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.paranimation);
        btnshareEmoji.startAnimation(animation);
        btnshareEmoji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(stickeremoji.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(stickeremoji.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }
                else {
                    Integer MyImageSource = lstImages.get(position).myImage;
                    shareImage(MyImageSource);
                    dialog.dismiss();
                }
            }
        });
        Button btnSaveEmoji=dialog.findViewById(R.id.save_btn);
        Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.paranimation);
        btnSaveEmoji.startAnimation(animation1);
        btnSaveEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ActivityCompat.checkSelfPermission(stickeremoji.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(stickeremoji.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                } else {

                    Integer MyImageSource = lstImages.get(position).myImage;
                    saveImage(MyImageSource);
                    dialog.dismiss();
                }
            }
        });


        Button btnAddfavoriteList=dialog.findViewById(R.id.send_btn);
        Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.paranimation);
        btnAddfavoriteList.startAnimation(animation2);
        btnAddfavoriteList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ActivityCompat.checkSelfPermission(stickeremoji.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(stickeremoji.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                } else {

                    // Same append and rewrite as the creatLister favourite branch, under the
                    // "MyData" key that onCreate reads back.
                    lstFav.add(lstImages.get(position));

                    Gson gson = new GsonBuilder().create();
                    String strJson = gson.toJson(lstFav);
                    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putString("MyData", strJson);
                    editor.commit();

                    Toast.makeText(stickeremoji.this, R.string.favritelist, Toast.LENGTH_SHORT).show();                    dialog.dismiss();
                }
            }
        });



        // OK only closes the dialog and performs no action.
        Button OKbtn=dialog.findViewById(R.id.dialogButtonOK);
        OKbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }
    /**
     * Copies the raw resource to "ima" + timestamp + ".gif" in the external storage root, so a
     * later save or share keeps it, unless a save comes in the same second.
     */
    public boolean saveImage( Integer MyImageSource) {
        String sharePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = "ima" + getcurrentDateAndTime() + ".gif";
        File outputImgFile = new File(sharePath, fileName);

        try {
            // The 512,000-byte buffer (1024 * 500) caps each read. A 1,200,000-byte GIF needs at
            // least three reads, and each write copies only the count actually read.
            byte[] data = new byte[1024 * 500];
            int read;

            // a numeric name is resolved by getIdentifier to the id itself
           InputStream src = getResources().openRawResource(getResources().getIdentifier(MyImageSource.toString(),
                    "drawable", getPackageName()));
            // FileOutputStream creates or truncates the target. An IOException while opening,
            // reading or writing skips the scan and the success toast and returns false.
            FileOutputStream output = new FileOutputStream(outputImgFile);
            while ((read = src.read(data)) != -1) {
                output.write(data, 0, read);
            }
            output.close();
            // The scan is requested only after the stream is closed and the file is complete.
            requestMediaScan(outputImgFile);
        } catch (IOException e) {
            UnableToSave();
            return false;
        }
        Toast.makeText(this, R.string.gallerysave, Toast.LENGTH_SHORT).show();

        return true;
    }
    public boolean shareImage( Integer MyImageSource) {

        // Each share replaces the last shared copy, sharingGif.gif.
        String sharePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = "sharingGif.gif";
        File outputImgFile = new File(sharePath, fileName);

        try {
            byte[] data = new byte[1024 * 500];
            int read;

            // Same byte copy as saveImage, with no media scan afterwards because the file is only
            // handed to the share target.
            InputStream src = getResources().openRawResource(getResources().getIdentifier(MyImageSource.toString(),
                    "drawable", getPackageName()));
            FileOutputStream output = new FileOutputStream(outputImgFile);
            while ((read = src.read(data)) != -1) {
                output.write(data, 0, read);
            }
            output.close();
        } catch (IOException ex) {
            UnableToSave();
            return false;
        }

        // Reached only after a complete copy. The file Uri goes out as EXTRA_STREAM with type
        // image/gif, and the chooser lets the user pick the receiving app.
        Intent intent = new Intent(Intent.ACTION_SEND);

        Uri uri = Uri.fromFile(outputImgFile);
        intent.setType("image/gif");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share Emoji"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:

                onBackPressed();
                if (AdVideoPre.isAdReady()) {
                    AdVideoPre.showGoogleRewardedAd(this);
                } else {
                    Ad.showInterstitial(this);
                }

                return true;
            // Any other menu item is left to the superclass.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
