/*
 * Holds one sticker category (drawable id, title, raw sticker text and its split lines). Its
 * static helpers read an asset text file into a string and drop empty strings from split results,
 * and the main screen uses both to build its category list.
 */
package com.gardavia.animatedemojistickers;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DataClass {

    public Integer myImage;
    public String[] mylist;
    public String myName;
    public String myStickers;


    public void setMyImage(Integer resource) {
        myImage = resource;
    }

    public Integer getMyImage() {
        return myImage;
    }

    public DataClass(Integer Image, String Name, String Stickers, String[] list) {
        myImage = Image;
        myName = Name;
        myStickers = Stickers;
        mylist = list;
    }

    /**
     * Leaves the name, sticker text and list null, so only the image is set.
     */
    public DataClass(Integer Image) {
        myImage = Image;
    }

    // Reads a whole asset file into a string; returns "" on failure
    public static String ExtractData(Context context, String fileName) {
        String text = "";
        try {
            InputStream is = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read, then decoded with
            // the platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            text = new String(buffer);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return text;
    }

    public static String[] removeEmptyEntries(String[] array) {
        List<String> list = new ArrayList<>();
        // Example: {"a", "", null, "b"} becomes {"a", "b"}. Order is kept, and an input of only
        // empty entries yields an empty array.
        for (String s : array) {
            if (s != null && s.length() > 0) {
                list.add(s);
            }
        }
        return list.toArray(new String[list.size()]);
    }
}
