/*
 * Shows the .mp4 files from the app's video-cutter folder on external storage in a grid and opens
 * a chosen one in PASWON_PlayVideo. onCreateView sets the context, the image loader and the grid,
 * then starts loadCursordata. That task fills the static path and name lists in the background via
 * getVideo, then on the main thread reverses them and gives them to a PASWON_VideoCutterAdapter
 * along with this fragment and the image loader. Paths in arrFiles and names in arrFiles1 must
 * stay aligned by index, and StartAct uses positions into arrFiles.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.PASWON_PlayVideo;
import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.R;
import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.adapter.PASWON_VideoCutterAdapter;

public class PASWON_VideoCutterFragment extends Fragment {

    ImageLoader imgLoader;
    /**
     * Absolute paths of the matched videos, paired index by index with the names in arrFiles1.
     */
    public static ArrayList<String> arrFiles = new ArrayList<>();
    public static ArrayList<String> arrFiles1 = new ArrayList<>();

    GridView gd;
    Context c;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.paswon_video_cutter_fragment, container, false);

        // Replaced on every onCreateView, so an older adapter still points at the previous lists.
        arrFiles = new ArrayList<>();
        arrFiles1 = new ArrayList<>();

        // Needed first: initImageLoader builds its configuration from c, and getVideo reads a
        // string through it.
        c = getActivity();

        initImageLoader();
        gd = rootView.findViewById(R.id.lvImageList);

        new loadCursordata().execute();

        return rootView;
    }

    /**
     * position refers to arrFiles after the reversal in onPostExecute. The video screen receives
     * fromEdit false and the absolute path, and the hosting activity is finished right after.
     */
    public void StartAct(int position) {

        String fileinput = arrFiles.get(position).toString();

        File inFile = new File(fileinput);

        Intent intent = new Intent(getActivity(), PASWON_PlayVideo.class);
        intent.putExtra("fromEdit", false);
        intent.putExtra("path", inFile.getAbsolutePath());
        startActivity(intent);
        getActivity().finish();
    }

    public void getVideo() {

        arrFiles.clear();
        arrFiles1.clear();

        // If the folder does not exist or listFiles returns null, nothing is added and the grid
        // gets no adapter.
        File file1 = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + c.getString(R.string.video_cutter));
        if (file1.exists()) {
            File listFile[] = file1.listFiles();
            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    // Only names ending in mp4 with more than 10 whole KiB count; 10240 bytes
                    // gives exactly 10 and is skipped, while 11264 bytes gives 11 and is kept.
                    if (listFile[i].getName().endsWith("mp4")
                            && listFile[i].length() / 1024 > 10) {
                        arrFiles.add(listFile[i].getAbsolutePath());
                        arrFiles1.add(listFile[i].getName());
                    }
                }
            }
        }
    }

    /**
     * Sets up the shared ImageLoader with memory and disk caches and resets each view before it
     * loads; c must already be set.
     */
    private void initImageLoader() {
        imgLoader = ImageLoader.getInstance();
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(c)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        imgLoader.init(config);
    }

    class loadCursordata extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Off the main thread; the constant true result is not used afterwards.
            getVideo();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Both lists flip together so each index still pairs a path with its own name.
            Collections.reverse(arrFiles);
            Collections.reverse(arrFiles1);
            // An empty result leaves the grid with no adapter.
            if ((PASWON_VideoCutterFragment.arrFiles.size() != 0)) {

                PASWON_VideoCutterAdapter videoFileAdapter = new PASWON_VideoCutterAdapter(c, PASWON_VideoCutterFragment.this, imgLoader, arrFiles, arrFiles1);
                gd.setAdapter(videoFileAdapter);
            }
        }
    }

}
