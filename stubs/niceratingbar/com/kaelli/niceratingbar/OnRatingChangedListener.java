// Stand-in for NiceRatingBar's OnRatingChangedListener: told the rating the user tapped.
package com.kaelli.niceratingbar;

public interface OnRatingChangedListener {
    void onRatingChanged(float rating);
}
