// Stand-in for the YouTube Android Player API library, which no registry serves: the app only names this type.
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {
}
