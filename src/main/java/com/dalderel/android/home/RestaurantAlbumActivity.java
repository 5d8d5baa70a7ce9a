/*
 * Shows a grid of photos. onCreate sets up the title bar, reads the URL list from the intent and
 * gives it to AlbumAdapter. The adapter makes or reuses one grid cell per URL and loads that URL's
 * image into the cell's img view.
 */
package com.dalderel.android.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the restaurant photos passed as the "photos" extra (image URLs).
 */
public class RestaurantAlbumActivity extends TitleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_album);
        initTitleView();
        setActionBarTitle(getString(R.string.restaurant_album));

        ArrayList<String> photos = getIntent().getStringArrayListExtra("photos");
        // A missing extra becomes an empty list, so the adapter gets a non-null list and the grid
        // is simply empty.
        if (photos == null) {
            photos = new ArrayList<String>();
        }
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new AlbumAdapter(this, R.layout.restaurant_album_grid_item, photos));
    }

    class AlbumAdapter extends ArrayAdapter<String> {
        private int mResource;

        public AlbumAdapter(Context context, int resource, List<String> photos) {
            super(context, resource, photos);
            mResource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled cell is reused as is. A new one is inflated without attaching it, because
            // the GridView adds it itself.
            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
            }
            ImageView img = (ImageView) v.findViewById(R.id.img);
            // Runs on every bind, for new and recycled cells alike, so the cell always gets the
            // URL for this position rather than the one it last showed.
            ImageUtils.loadImageWithBigMiddleImage(getItem(position), img);
            return v;
        }
    }
}
