// Stand-in for ChipsLayoutManager's IChildGravityResolver (com.beloo.widget:ChipsLayoutManager, not served by
// Maven Central): gives the vertical gravity of a chip inside its row.
package com.beloo.widget.chipslayoutmanager.gravity;

public interface IChildGravityResolver {
    /** The android.view.Gravity of the item at this adapter position within its row. */
    int getItemGravity(int position);
}
