/*
 * Backs the row list of the audio cutter fragment. The constructor copies two parallel string
 * lists into static lists that every instance of this class shares. getCount and getItem read the
 * first list, and getView shows the matching entry of the second as the row text. Tapping a row
 * passes its position back to the fragment through StartAct. Because the lists are static,
 * building a new adapter replaces the data that any older instance of this class shows.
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
import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.fragment.PASWON_AudioCutterFragment;

public class PASWON_AudioCutterAdapter extends BaseAdapter {
    PASWON_AudioCutterFragment frag;
    /**
     * Shared by every instance, this list holds the titles, which set the row count and are what
     * getItem returns.
     */
    public static ArrayList<String> videoList = new ArrayList<String>();
    /**
     * Parallel to videoList, this list holds the text shown on each row; it needs at least as many
     * entries as videoList, or getView throws for the extra positions.
     */
    public static ArrayList<String> videoList1 = new ArrayList<String>();

    private final Context mContext;

    ImageLoader imgLoader;
    LayoutInflater infalter;

    int w, h;
    ImageLoader imageLoader;

    public PASWON_AudioCutterAdapter(Context mContext, PASWON_AudioCutterFragment frag, ImageLoader imgLoader, ArrayList<String> titles, ArrayList<String> displayNames) {
        this.mContext = mContext;
        this.imgLoader = imgLoader;
        this.frag = frag;
        infalter = LayoutInflater.from(mContext);
        imageLoader = imgLoader;
        // Clearing first keeps rows from an earlier adapter from adding up; addAll copies the
        // elements, so later edits to the caller's lists do not appear here.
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
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        View vi = convertView;
        // A recycled row already carries its holder in its tag, so the view lookups run only when
        // a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            vi = infalter.inflate(R.layout.paswon_audio_cutter_list, arg2, false);
            holder.textView = vi.findViewById(R.id.videoname);
            holder.icon = vi.findViewById(R.id.icon);
            holder.main = vi.findViewById(R.id.main);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        holder.textView.setText(videoList1.get(position));
        holder.id = position;

        // The listener is replaced on every bind, so a recycled row reports the position it now
        // shows rather than the one it was built for.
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
