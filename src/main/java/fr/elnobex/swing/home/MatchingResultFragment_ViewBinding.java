package fr.elnobex.swing.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.b.a_2;

import fr.elnobex.swing.R;

public class MatchingResultFragment_ViewBinding implements Unbinder {
    public MatchingResultFragment_ViewBinding(MatchingResultFragment target, View source) {
        target.matchingResultsViewpager = a_2.c(source, R.id.matching_results_viewpager,
                "field 'matchingResultsViewpager'", ViewPager.class);
        target.placeHolderSearch = a_2.c(source, R.id.placeHolderSearch,
                "field 'placeHolderSearch'", LinearLayout.class);
        target.profileProgress = a_2.c(source, R.id.ProfileProgress,
                "field 'profileProgress'", ProgressBar.class);
    }
}
