// Stand-in for the com.vincent.filepicker library: picks audio files.
package com.vincent.filepicker.activity;

import android.os.Parcelable;

import com.vincent.filepicker.filter.entity.AudioFile;

public class AudioPickActivity extends BasePickActivity {

    public AudioPickActivity() {
        super("ResultPickAudio", "mp3", "m4a", "wav", "aac", "ogg", "flac", "amr");
    }

    @Override
    Parcelable make(String path) {
        return new AudioFile(path);
    }
}
