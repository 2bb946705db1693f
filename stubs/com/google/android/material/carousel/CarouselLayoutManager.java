// Stand-in for library-internal code that the first commit names com.google.android.material.carousel.CarouselLayoutManager; only the members its callers use.
// Material's CarouselLayoutManager; requestLayout asks the RecyclerView it is attached to for a
// new layout.
package com.google.android.material.carousel;

import androidx.recyclerview.widget.RecyclerView;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    private RecyclerView recyclerView;

    /** LayoutManager's attach callback: the RecyclerView this now lays out. */
    public void onAttachedToWindow(RecyclerView view) {
        recyclerView = view;
    }

    public void requestLayout() {
        if (recyclerView != null) recyclerView.requestLayout();
    }
}
