/*
 * Binds each AlbumModel in the caller's list to a recycled album tile. A bitmap held on the model
 * takes priority; otherwise the model's thumb is loaded through ImageLoadUtils. The check mark
 * follows isSelected. The list is kept by reference, so any change the caller makes to it shows on
 * the next redraw.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telnotix.hamster.model.AlbumModel;
import com.telnotix.util.ImageLoadUtils;
import com.ecmoban.android.shopkeeper.yuandingr.R;

import java.util.ArrayList;

/**
 * Album tiles: the picked picture or the thumbnail, marked when selected.
 */
public class AlbumAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<AlbumModel> albumModels;

    public AlbumAdapter(Context context, ArrayList<AlbumModel> albumModels) {
        this.context = context;
        this.albumModels = albumModels;
    }

    @Override
    public int getCount() {
        return albumModels.size();
    }

    @Override
    public Object getItem(int position) {
        return albumModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A view is inflated only when there is none to recycle. A reused tile still holds the
        // previous row's picture and mark until the lines below overwrite both on every bind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
        }
        AlbumModel model = albumModels.get(position);
        ImageView image = (ImageView) view.findViewById(R.id.iv_album_img);
        if (model.getBitmap() != null) {
            image.setImageBitmap(model.getBitmap());
        } else {
            ImageLoadUtils.getInstance().displayImage(image, model.getThumb());
        }
        view.findViewById(R.id.iv_album_check).setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);
        return view;
    }
}
