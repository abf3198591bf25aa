// Stand-in for the com.vincent.filepicker library: picks video files.
package com.vincent.filepicker.activity;

import android.os.Parcelable;

import com.vincent.filepicker.filter.entity.VideoFile;

public class VideoPickActivity extends BasePickActivity {

    public VideoPickActivity() {
        super("ResultPickVideo", "mp4", "3gp", "mkv", "webm", "mov", "avi");
    }

    @Override
    Parcelable make(String path) {
        return new VideoFile(path);
    }
}
