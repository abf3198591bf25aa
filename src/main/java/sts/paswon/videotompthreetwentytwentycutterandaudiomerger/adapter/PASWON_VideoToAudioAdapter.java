/*
 * Backs the row list of the video to audio fragment. The constructor copies two parallel string
 * lists into static lists that every instance of this class shares. getCount and getItem use the
 * first list, and getView shows the same position from the second list as the row text. Tapping a
 * row calls the fragment's StartAct with that position. Because the lists are static, creating
 * another adapter replaces what every earlier instance displays.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.R;
import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.fragment.PASWON_VideoToAudioFragment;

public class PASWON_VideoToAudioAdapter extends BaseAdapter {
    PASWON_VideoToAudioFragment frag;
    /**
     * The titles, shared by every instance; this list decides the row count and is what getItem
     * returns.
     */
    public static ArrayList<String> videoList = new ArrayList<String>();
    /**
     * The row texts, indexed by the same position as videoList, so this list needs at least as
     * many entries or getView throws.
     */
    public static ArrayList<String> videoList1 = new ArrayList<String>();

    private final Context mContext;

    ImageLoader imgLoader;
    LayoutInflater infalter;

    int w, h;
    ImageLoader imageLoader;

    public PASWON_VideoToAudioAdapter(Context mContext, PASWON_VideoToAudioFragment frag, ImageLoader imgLoader, ArrayList<String> titles, ArrayList<String> displayNames) {
        this.mContext = mContext;
        this.imgLoader = imgLoader;
        this.frag = frag;
        infalter = LayoutInflater.from(mContext);
        imageLoader = imgLoader;
        // Clearing before addAll stops an earlier adapter's entries from remaining; the elements
        // are copied, so later edits to the caller's lists do not show.
        if (videoList.size() != 0) {
            videoList.clear();
        }
        if (videoList1.size() != 0) {
            videoList1.clear();
        }
        videoList.addAll(titles);
        videoList1.addAll(displayNames);
        w = mContext.getResources().getDisplayMetrics().widthPixels;
        w = w / 2;
        h = w + 80;

    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int i) {
        return videoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        View vi = convertView;
        // A reused row brings its holder in its tag, so the view lookups run only when a row is
        // first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            vi = infalter.inflate(R.layout.paswon_audio_row, arg2, false);
            holder.textView = vi.findViewById(R.id.videoname);
            holder.icon = vi.findViewById(R.id.icon);
            holder.main = vi.findViewById(R.id.main);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        holder.textView.setText(videoList1.get(position));
        holder.id = position;

        // Setting the listener on every bind means a reused row reports the position it currently
        // shows.
        vi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                frag.StartAct(position);
            }
        });

        return vi;
    }

    private class ViewHolder {
        LinearLayout main;
        TextView textView;
        ImageView icon;
        int id;
    }


}
