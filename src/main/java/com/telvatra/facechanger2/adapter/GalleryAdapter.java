/*
 * Shows 41 rows, each inflated from a layout whose image is the drawable id stored at the same
 * index of the shared static PhotoArrayLoader.photos. That table is filled by
 * PhotoArrayLoader.LoadPhotos, so it should run before any row is drawn. Position doubles as item
 * and id.
 */
package com.telvatra.facechanger2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvatra.facechanger2.R;
import com.telvatra.facechanger2.utils.PhotoArrayLoader;

public class GalleryAdapter extends BaseAdapter{

    private LayoutInflater inflater = null;

    public GalleryAdapter(Activity a){
        inflater = (LayoutInflater) a.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // The count is fixed and must equal the length of PhotoArrayLoader.photos so every
        // position has a slot.
        return 41;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ProfileHolder holder = new ProfileHolder();
        View item_view = inflater.inflate(R.layout.fame_list_item,null);
        holder.photo = (ImageView)item_view.findViewById(R.id.list_item);
        // Any Exception or Error thrown while setting the image, such as an index past the table,
        // is swallowed, and the row is returned without its image set.
        try {
            holder.photo.setImageResource(PhotoArrayLoader.photos[position]);
        }
        catch (Exception e){
        }
        catch ( Error e){
        }

        return item_view;
    }
    class ProfileHolder{
        ImageView photo;
    }
}
