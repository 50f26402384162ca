// Stand-in for the ijkplayer video player interface: only the members the app calls.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    long getDuration();
}
