package com.dalderel.android.home;

import android.view.View;
import android.widget.ImageView;

import com.dalderel.android.R;

/**
 * Shows a 0-5 rating on the five star views (star_1 to star_5) found inside the given root. As on
 * the review screen, ratings above 3 light the stars with star_select and ratings 1 to 3 with the
 * yellow star.
 */
public class Stars {

    private ImageView[] mStars;

    public Stars(View root) {
        mStars = new ImageView[] {
                (ImageView) root.findViewById(R.id.star_1),
                (ImageView) root.findViewById(R.id.star_2),
                (ImageView) root.findViewById(R.id.star_3),
                (ImageView) root.findViewById(R.id.star_4),
                (ImageView) root.findViewById(R.id.star_5),
        };
    }

    public void setRating(int rating) {
        int selected = rating > 3 ? R.drawable.star_select : R.drawable.star_select_yellow;
        for (int i = 0; i < mStars.length; i++) {
            mStars[i].setImageResource(i < rating ? selected : R.drawable.star_unselect);
        }
    }
}
