/*
 * Adapter that plays each DataClass item as an animated GIF. For every bound row it decodes the
 * item's resource into a GifDrawable and sets it on the GifImageView of a sticker_gridlist item.
 * It reads the list it was given at construction, so MyFavoritePage builds a new instance whenever
 * its list changes.
 */
package com.gardavia.animatedemojistickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.felipecsl.gifimageview.library.GifImageView;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class StickerRecyclerView extends RecyclerView.Adapter<StickerRecyclerView.ContactViewHolder> {


    Context context;
    /**
     * The caller's list itself; indices from the RecyclerView go straight into it.
     */
    private List<DataClass> lstItem;


    public StickerRecyclerView(List<DataClass> lstItem, Context context){
        this.lstItem = lstItem;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return lstItem.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {

        DataClass dc = lstItem.get(position);
        // Starting from null means a resource that fails to decode clears the view, so a recycled
        // holder does not keep showing the previous row's GIF.
        GifDrawable gifFromResource = null;
        try {
            // A new drawable is decoded on every bind, including when a row scrolls back into
            // view.
            gifFromResource = new GifDrawable( context.getResources(),dc.getMyImage());
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.gifDrawableimageView.setImageDrawable(gifFromResource);
    }
    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_gridlist,parent, false);
        ContactViewHolder viewHolder = new ContactViewHolder(itemView);
        return viewHolder;
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearLayout;
        protected GifImageView gifDrawableimageView;



        public ContactViewHolder(final View itemView) {
            super(itemView);

            gifDrawableimageView = itemView.findViewById(R.id.imgStickers);
            linearLayout= itemView.findViewById(R.id.StickerLL);

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }
            );


        }
    }


    public String getSectionTitle(int position)
    {
        return  lstItem.toString();
    }


}
