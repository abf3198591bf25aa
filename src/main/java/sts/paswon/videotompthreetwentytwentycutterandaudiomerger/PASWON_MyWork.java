package sts.paswon.videotompthreetwentytwentycutterandaudiomerger;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.adapter.PASWON_PagerAdapter;

/**
 * The saved outputs, one tab per tool in the pager adapter's order. Each page lists its own folder
 * and opens a player on a tap.
 */
public class PASWON_MyWork extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paswon_activity_my_work);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Tab order must match PASWON_PagerAdapter.getItem.
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.video_to_audio));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.video_cutter));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.audio_cutter));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.audio_merger));

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new PASWON_PagerAdapter(getSupportFragmentManager(), 4));
        // Swiping selects the tab and selecting a tab turns the page, so both stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
