// Stand-in for the YouTube Android Player API library, which no registry serves: a plain ImageView that loads no thumbnail.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnInitializedListener {
    }
}
