/*
 * A RecyclerView adapter that shows each PICTURE's thumb, loaded through ImageLoadUtils. Each
 * holder looks its ImageView up once, when it is created. A tap asks the holder for its current
 * adapter position at click time and passes it to the listener.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnotix.hamster.model.PICTURE;
import com.telnotix.util.ImageLoadUtils;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

/**
 * A row of album thumbnails; a tap reports the picture's position.
 */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.Holder> {

    private final Context context;
    private final ArrayList<PICTURE> pictures;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The ImageView is cached when the holder is created, so binding skips findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_picture);
        }
    }

    public PictureAdapter(Context context, ArrayList<PICTURE> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The thumb is loaded again on every bind, replacing whatever picture the recycled holder
        // showed before.
        ImageLoadUtils.getInstance().displayImage(holder.image, pictures.get(position).getThumb());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read when the tap happens rather than captured at bind
                // time, so it stays correct after items shift. While the item is being removed it
                // can be RecyclerView.NO_POSITION (-1), and the listener receives that value
                // unchanged.
                if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }
}
