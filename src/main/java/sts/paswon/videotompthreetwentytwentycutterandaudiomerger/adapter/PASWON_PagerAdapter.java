/*
 * Supplies the four tool screens to a view pager. getItem maps a tab position to a newly created
 * fragment, and getCount returns the tab count given to the constructor. This adapter may drop
 * pages that are off screen and call getItem again later, so each call builds a fresh fragment.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.fragment.PASWON_AudioCutterFragment;
import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.fragment.PASWON_AudioMergerFragment;
import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.fragment.PASWON_VideoCutterFragment;
import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.fragment.PASWON_VideoToAudioFragment;

public class PASWON_PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PASWON_PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 to 3 produce a fragment; any other position returns null.
        switch (position) {
            case 0:
                return new PASWON_VideoToAudioFragment();
            case 1:
                return new PASWON_VideoCutterFragment();
            case 2:
                return new PASWON_AudioCutterFragment();
            case 3:
                return new PASWON_AudioMergerFragment();

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
