/*
 * Shows the user's favorite emojis as a flowing grid of animated stickers and lets each one be
 * shared, saved to external storage or removed. The list is kept as JSON of DataClass under the
 * "MyData" default preference. onCreate starts the ads, then loadImage fills lstFav from
 * preferences, and fillGrid builds the adapter over that same list and wires tap and long-press
 * handling. A tap opens the custom dialog, whose share and save buttons first check write
 * permission; a long press asks for confirmation, removes the item, writes the shorter list back
 * and rebuilds the grid. Leaving by the back key shows a rewarded or interstitial ad before
 * finishing.
 */
package com.gardavia.animatedemojistickers;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import de.mrapp.android.dialog.MaterialDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyFavoritePage extends AppCompatActivity  {


    /**
     * Set to this activity in onCreate and used where an inner listener needs a Context, as for
     * the preference write and the touch listener.
     */
    Context context;
    public StickerRecyclerView adapterView;
    RecyclerView recyclerView;
    /**
     * The list the adapter shows. loadImage replaces this reference with the deserialized list,
     * and removals change it in place, so grid positions index straight into it. It stays empty
     * when nothing was saved.
     */
    public List<DataClass> lstFav = new ArrayList<DataClass>();
    /**
     * Request code passed with every permission prompt from the dialog buttons.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * The whole set is asked for whenever the write-storage check fails, not just the one
     * permission that is checked.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.WRITE_SETTINGS,

    };
    private AdView mAdview;
    AdRequest adRequest;
    InterstitialAd myInterstitialAd;
    int adcounter = 0;
    /**
     * The listener added by the last fillGrid call, kept so the next call can take it off before
     * adding a fresh one.
     */
    ItemReclyerViewClickListner gridTouchListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_favorite_page);

        context = this;
        // Starting the rewarded ad load here gives it the whole life of the screen to become ready
        // for onBackPressed.
        AdVideoPre.initGoogleRewardedAd(this);
        AdVideoPre.loadGoogleRewardedAd();


        setTitle("Favorite Emojis");

        //Ads
        // Loading banner

        mAdview=findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);

        //End of Admob

        //Tool bar lode
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        // Tints the toolbar's navigation icon black; getNavigationIcon is dereferenced directly,
        // so the layout has to give the toolbar a navigation icon.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        setSupportActionBar(toolbar);

        // The toolbar arrow closes the screen with finish() alone, so it does not go through
        // onBackPressed and shows no ad.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();


            }
        });



        // Order matters: the adapter built in fillGrid keeps the list reference it is given, and
        // loadImage swaps lstFav for a new list, so loading after the grid was built would leave
        // the grid on the old empty list.
        loadImage();
        fillGrid();
    }

    public void loadImage(){
        // Reads the same default preferences and key that the removal handler writes, so a removal
        // survives restarts.
        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        Gson gson = new Gson();
        String json = appSharedPrefs.getString("MyData", null);

        // With no stored value lstFav keeps what it held; otherwise Gson maps the JSON array back
        // to a list of DataClass through the TypeToken's generic type.
        if(json!=null){
            Type type = new TypeToken<List<DataClass>>() {}.getType();
            lstFav = gson.fromJson(json, type);
        }

    }

    /**
     * Builds a new adapter over the current lstFav each time it is called, and replaces the touch
     * listener of the call before. The removal handler calls it again so the grid shows the
     * shorter list.
     */
    public void fillGrid(){

        //get recycler view
        recyclerView = findViewById(R.id.StickerRecList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //create adapter
        adapterView = new StickerRecyclerView(lstFav, this);
        recyclerView.setLayoutManager(linearLayoutManager);
        //Link layout to view
        recyclerView.setLayoutManager(new FlowLayoutManager().maxItemsPerLine(android.R.attr.x));
        recyclerView.setAdapter(adapterView);

        //Fire on click and long click listener in the Grid
        recyclerView.removeOnItemTouchListener(gridTouchListener);
        recyclerView.addOnItemTouchListener(gridTouchListener = new ItemReclyerViewClickListner(context, recyclerView, new ItemReclyerViewClickListner.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                // A short tap goes to the custom dialog, not to userItemClick.
                dialog(position);
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyFavoritePage.this, R.style.MyDialogTheme);
                builder.setTitle("Remove Emoji");
                builder.setMessage("Do You Want to Remove the emoji from Favorite List ?");
                builder.setCancelable(true);

                builder.setPositiveButton("yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)  {
                        // Uses the position captured at the long press; removing shifts later
                        // items down by one, so removing index 2 of 5 leaves 4 items, with the old
                        // index 3 now at 2.
                        lstFav.remove(position);
                        Gson gson = new GsonBuilder().create();
                        String json = gson.toJson(lstFav);
                        // commit writes synchronously, so the stored JSON already holds the
                        // shorter list when the grid is rebuilt.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("MyData", json).commit();
                        Toast.makeText(MyFavoritePage.this, "Image is Deleted ", Toast.LENGTH_SHORT).show();
                        // Rebuilds the adapter so the grid's positions match lstFav again.
                        fillGrid();
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.setIcon(R.drawable.warning);
                AlertDialog alert = builder.create();
                alert.show();
            }
        }));
    }

    /**
     * Offers the actions as a list dialog with the item's image as header; creatLister maps the
     * chosen row to an action.
     */
    public void userItemClick(int itemPosition) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(MyFavoritePage.this, R.style.MaterialDialog_Light);
        builder.showHeader(true);
        builder.setHeaderIcon(lstFav.get(itemPosition).myImage);
        builder.setItems(R.array.FavarrayOptions, creatLister(itemPosition));
        builder.create().show();

    }

    private DialogInterface.OnClickListener creatLister(final int itemPosition) {
        return (new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Row 0 shares and row 1 saves; any other row of FavarrayOptions closes the dialog
                // with no action.
                if (item == 0) {
                    Integer img =lstFav.get(itemPosition).myImage;
                    shareImage(img);
                }
                else
                if (item == 1) {
                    Integer img =lstFav.get(itemPosition).myImage;
                    saveImage(img);
                }
            }
        });
    }



    /**
     * Decodes the drawable resource and writes it as "test.png" at the root of external storage,
     * then offers it through a share chooser. Each share overwrites the same file. If writing
     * throws, it says so and returns false without sharing.
     */
    public boolean shareImage(int drawable){
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawable);
        String path = Environment.getExternalStorageDirectory().toString();

        OutputStream outStream = null;
        // Write to SD Card
        File file = new File(path, "test.png");
        try
        {
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            UnableToSave();
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            UnableToSave();
            return false;
        }

        // The chooser receives a file-scheme URI pointing to the PNG just written.
        Uri imageUri = Uri.fromFile(file);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Set the MIME type
        shareIntent.setType("image/png");
        // Add the URI to the Intent.
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Broadcast the Intent.
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
        return true;
    }

    /**
     * Builds the per-item dialog; each button reads lstFav at the captured position only when it
     * is pressed.
     */
    private void dialog(final int position) {

        // custom dialog
        final Dialog dialog = new Dialog(this,R.style.CustomDialog);
        dialog.setContentView(R.layout.custom);
        dialog.setTitle("DialogBox");
        // set the custom dialog components - text, image and button
        TextView Text = dialog.findViewById(R.id.text);
        Text.setText(R.string.dialogetitle);

        //share btn
        Button ShareButton = dialog.findViewById(R.id.share_btn);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.paranimation);
        ShareButton.startAnimation(anim);
        ShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without write permission this tap only prompts and returns with the dialog still
                // open; sharing happens on a tap made while the permission is held.
                int permission = ActivityCompat.checkSelfPermission(MyFavoritePage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // We don't have storage write permission so prompt the user
                    ActivityCompat.requestPermissions(
                            MyFavoritePage.this,
                            PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE
                    );
                }
                else {
                    Integer img =lstFav.get(position).myImage;
                    shareImage(img);
                    dialog.dismiss();
                }
            }
        });
        //save btn
        Button SaveButton = dialog.findViewById(R.id.save_btn);
        Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.paranimation);
        SaveButton.startAnimation(anim1);
        SaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the share button: a tap without the permission only prompts.
                int permission = ActivityCompat.checkSelfPermission(MyFavoritePage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // We don't have storage write permission so prompt the user
                    ActivityCompat.requestPermissions(
                            MyFavoritePage.this,
                            PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE
                    );
                }
                else {
                    Integer img =lstFav.get(position).myImage;
                    saveImage(img);
                    dialog.dismiss();
                }
            }
        });
        //favorite btn
        Button FavoriteButton = dialog.findViewById(R.id.send_btn);
        Animation anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.paranimation);
        FavoriteButton.startAnimation(anim2);
        FavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item on this screen is already a favorite, so once the gate passes the
                // button just closes the dialog and says so.
                int permission = ActivityCompat.checkSelfPermission(MyFavoritePage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // We don't have storage write permission so prompt the user
                    ActivityCompat.requestPermissions(
                            MyFavoritePage.this,
                            PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE
                    );
                }
                else {
                    dialog.dismiss();
                    Toast.makeText(MyFavoritePage.this, R.string.alreadyfavritelist, Toast.LENGTH_SHORT).show();

                }
            }
        });
        Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Writes a new PNG named from the current time into the root of external storage, asks the
     * media scanner to index it and reports the result by toast; returns false, with a failure
     * toast, when opening or writing the file throws.
     */
    public boolean saveImage(int drawable){
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawable);

        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String datetime = getcurrentDateAndTime();

        File myDir = new File(root);
        if (!myDir.exists()) {
// create the directory if it is missing
            myDir.mkdir();
        }

        // Names have seconds resolution: a time of 14:05:07 ends the name in -14-05-07.png, so two
        // saves within the same second write one file, the second overwriting the first.
        String fname = "ima" + datetime + ".png";
        File file = new File(myDir, fname);

        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
// PNG is a lossless format, the compression factor is ignored
            out.flush();
            out.close();
            // The scan runs asynchronously; the toasts below show before it finishes.
            requestMediaScan(file);
            // Together with the gallerysave toast below, a successful save shows two messages.
            AbleTosave();
        }

        catch (FileNotFoundException e)
        {
            UnableToSave();
            return false;
        }

        catch (IOException e)
        {
            UnableToSave();
            return false;
        }
        // Shown only after a save that worked.
        Toast.makeText(this, R.string.gallerysave, Toast.LENGTH_SHORT).show();

        return true;
    }


    /**
     * Formats the current time in the device's default time zone and locale with the pattern used
     * for saved file names.
     */
    private String getcurrentDateAndTime()
    {
        Calendar c = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return df.format(c.getTime());
    }


    /**
     * Passes null for MIME types so the scanner goes by the .png extension; the callback only logs
     * the scanned path and the resulting content URI.
     */
    private void requestMediaScan(File file)
    {
        // Tell the media scaner about the new file so that it is
        // immediately available to the user.
        MediaScannerConnection.scanFile(this, new String[] { file.toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {

            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.e("External Storage", "Scanned" + path + ":");
                Log.e("External Storage", "-> uri=" + uri);
            }

        });}


    private void UnableToSave()
    {
        Toast.makeText(this, R.string.notsavegallery, Toast.LENGTH_SHORT).show();

    }
    private void AbleTosave()
    {
        Toast.makeText(this, "Emoji is Saved in Gallery", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onBackPressed() {
        // Prefers the rewarded ad when it is loaded and falls back to the interstitial; either way
        // the activity then finishes.
        if (AdVideoPre.isAdReady())
            AdVideoPre.showGoogleRewardedAd(this);
        else
            Ad.showInterstitial(this);
        finish();
        super.onBackPressed();
    }
}
