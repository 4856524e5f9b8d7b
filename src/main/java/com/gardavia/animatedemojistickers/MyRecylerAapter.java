/*
 * Adapter that shows each DataClass in a list as a still image inside a gridview_templete item,
 * loading the picture from the item's myImage resource. It holds the list passed in, so the
 * caller's later changes appear once the adapter is notified. Creating and binding holders both
 * depend on a non-null context.
 */
package com.gardavia.animatedemojistickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MyRecylerAapter extends RecyclerView.Adapter<MyRecylerAapter.ContactViewHolder> {


    Context c;
    List<DataClass> lstItem;
    public MyRecylerAapter(List<DataClass> lstItem, Context c){
        this.lstItem = lstItem;
        this.c = c;
    }

    @Override
    public int getItemCount() {
        return lstItem.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {

        // With no context the holder is left as inflated, without an image.
        if(c==null)
            return;

        DataClass dc = lstItem.get(position);
        holder.imageView.setImageResource(dc.myImage);

    }
    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Without a context no view is made and null is returned.
        if(c!=null){

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_templete,parent, false);
            ContactViewHolder viewHolder = new ContactViewHolder(itemView,c);
            return viewHolder;
        }
        return null;
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        protected TextView Txtcount;
        public LinearLayout linearLayout;
        protected TextView Txtview;
        protected ImageView imageView;



        public ContactViewHolder(final View itemView, final Context mContext) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imgEmoji);
            linearLayout= itemView.findViewById(R.id.grdLL);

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
