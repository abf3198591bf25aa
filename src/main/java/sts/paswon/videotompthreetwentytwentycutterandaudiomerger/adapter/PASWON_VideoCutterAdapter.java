/*
 * Shows video thumbnails in a grid for the video cutter fragment. The constructor copies file
 * paths and display names into static lists that every instance shares, and it derives a cell size
 * from the screen width. getView sizes each new cell, sizes the centred play button, and loads the
 * thumbnail from the file path through Glide. A tap on either the cell or the play button sends
 * the position to the fragment's StartAct.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.R;
import sts.paswon.videotompthreetwentytwentycutterandaudiomerger.fragment.PASWON_VideoCutterFragment;

public class PASWON_VideoCutterAdapter extends BaseAdapter {
    PASWON_VideoCutterFragment frag;
    public static ArrayList<String> videoList = new ArrayList<String>();
    /**
     * Display names parallel to videoList; getView reads the entry at each position, so this list
     * needs at least as many entries as videoList.
     */
    public static ArrayList<String> videoList1 = new ArrayList<String>();

    private final Context mContext;

    ImageLoader imgLoader;
    LayoutInflater infalter;

    int w, h;
    ImageLoader imageLoader;

    public PASWON_VideoCutterAdapter(Context mContext, PASWON_VideoCutterFragment frag, ImageLoader imgLoader, ArrayList<String> titles, ArrayList<String> displayNames) {
        this.mContext = mContext;
        this.imgLoader = imgLoader;
        this.frag = frag;
        infalter = LayoutInflater.from(mContext);
        imageLoader = imgLoader;

        // Clearing first leaves only this adapter's data, since the lists belong to the class and
        // not the instance; addAll copies the caller's elements.
        if (videoList.size() != 0) {
            videoList.clear();
        }
        if (videoList1.size() != 0) {
            videoList1.clear();
        }
        videoList.addAll(titles);
        videoList1.addAll(displayNames);
        // A cell is a third of the screen wide and 50 px taller than wide; on a 1080 px wide
        // screen, w is 360 and h is 410.
        w = mContext.getResources().getDisplayMetrics().widthPixels;
        w = w / 3;
        h = w + 50;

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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        View vi = convertView;

        if (convertView == null) {
            holder = new ViewHolder();
            vi = infalter.inflate(R.layout.row_myvideo, arg2, false);
            // This size is set only on fresh inflation, and recycled cells keep it; subtracting 15
            // gives 345 by 395 on a 1080 px screen.
            vi.setLayoutParams(new AbsListView.LayoutParams(w - 15, h - 15));
            holder.ivVideoThumb = vi.findViewById(R.id.ivVideoThumb);
            holder.play_btn = vi.findViewById(R.id.play_btn);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        Uri uri = Uri.parse("file://" + videoList.get(position).toString());

        String fileNameWithOutExt = videoList1.get(position);

        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.colorAccent)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100)
                .displayer(new RoundedBitmapDisplayer(0)).build();


        // Scales the play button from 87 by 88 px on a 1080 px wide screen; integer division
        // truncates, so a 720 px screen gives 58 by 58.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * 87) / 1080, (mContext.getResources().getDisplayMetrics().widthPixels * 88) / 1080);

        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.play_btn.setLayoutParams(params);

        // Glide crops the image to fill the view and shows gray until it arrives; loading into the
        // holder's view makes Glide drop any load still pending for a recycled cell.
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                .load(uri.toString()).centerCrop().placeholder(R.color.gray);

        requestBuilder.into(holder.ivVideoThumb);

        // Both listeners are rebuilt on every bind, so a recycled cell passes the position it now
        // shows.
        vi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                frag.StartAct(position);
            }
        });

        holder.play_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                frag.StartAct(position);
            }
        });

        return vi;
    }

    private class ViewHolder {
        ImageView ivVideoThumb, play_btn;
    }


}
