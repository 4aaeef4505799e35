/*
 * Shows a list of Logo objects as image cells, each with a check mark that is visible only when
 * the logo is guessed. Each cell's bitmap comes from ImageLoader, using the name that
 * handleImageName returns. The list is held by reference, so changes to it appear once the view
 * asks for cells again.
 */
package com.mimetra.logoquiz.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mimetra.image.ImageLoader;
import com.mimetra.logoquiz.R;
import com.mimetra.logoquiz.stage.Logo;

import java.util.ArrayList;

public class LogoListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Logo> logos;
    LayoutInflater inflater;

    public LogoListAdapter(Activity act, ArrayList<Logo> logos) {
        activity = act;
        this.logos = logos;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // The cell count follows the list size; the list must not be null.
        return logos.size();
    }

    @Override
    public Object getItem(int location) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logo logo = this.logos.get(position);
        View view = convertView;
        // Recycled cells are reused, so both the image and the check mark visibility are set on
        // every call.
        if(view == null)
            view = inflater.inflate(R.layout.grid_item_layout, null);

        // The bitmap is loaded synchronously on every getView call; this adapter keeps no cache of
        // its own.
        Bitmap b = ImageLoader.loadBitmap(this.activity, logo.handleImageName());
        
        // update logo image
        ImageView logoImage = (ImageView) view.findViewById(R.id.logo_image_view);
        logoImage.setImageBitmap(b);
        
        // update logo state
        if(logo.guessed) {
            // Both branches set visibility, so a recycled cell never keeps the check mark of a
            // guessed logo shown earlier.
            ImageView checkImage = (ImageView) view.findViewById(R.id.logo_check_view);
            checkImage.setVisibility(View.VISIBLE);
        }
        else {
            ImageView checkImage = (ImageView) view.findViewById(R.id.logo_check_view);
            checkImage.setVisibility(View.GONE);
        }
        
        return view;
    }

}
