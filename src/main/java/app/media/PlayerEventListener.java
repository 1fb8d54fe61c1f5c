/*
 * Media3 player listener bound to the PlayerActivity that owns the playlist. It logs the first
 * video track's resolution and bitrate when tracks change, and logs when playback starts buffering
 * and when it is ready again. It moves the activity on by one item both when playback ends and
 * after a playback error. Errors go to AppLogger.logCrash with a message naming the item at the
 * activity's current index, so playlist and index must point at the playing item.
 */
package app.media;

import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.common.collect.UnmodifiableListIterator;
import com.telvidex.app.PlayerActivity;

import java.util.Arrays;

public final class PlayerEventListener implements Player.Listener {
    public final PlayerActivity activity;
    public final ExoPlayer player;
    public final MediaItem mediaItem;

    public PlayerEventListener(PlayerActivity playerActivity, ExoPlayer player, MediaItem mediaItem) {
        super();
        activity = playerActivity;
        this.player = player;
        this.mediaItem = mediaItem;
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        // Walks track groups in order; type 2 is C.TRACK_TYPE_VIDEO, and the length check skips
        // empty groups before getFormat(0) is read.
        UnmodifiableListIterator it=tracks.getGroups().listIterator(0);
        while(it.hasNext()){Tracks.Group group=(Tracks.Group)it.next();if(group.getMediaTrackGroup().type==2&&group.length>0){
        Format format=group.getMediaTrackGroup().getFormat(0);
        // bitrate is in bits per second; dividing by 1e6 and formatting with one decimal turns
        // 2,500,000 into "2.5Mbps", and zero or the -1 unset value falls back to the
        // unknown-bitrate text. String.format uses the default locale, so the decimal separator
        // may differ.
        String bitrate;if(format.bitrate>0){bitrate=(String.format("%.1fMbps",Arrays.copyOf(new Object[]{(float)format.bitrate/1.E6f},1)));}else{bitrate="码率未知";}
        AppLogger.INSTANCE.logMessage(activity,"【视频信息】"+format.width+"x"+format.height+"，"+bitrate);
        // Stops after the first video group, so only one resolution line is logged per tracks
        // change.
        break;}}
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // State 4 is Player.STATE_ENDED: advance to the next playlist item; the checks below match
        // only 2 and 3, so nothing is logged for it.
        if(state==4){activity.moveBy(1);}
        AppLogger logger = AppLogger.INSTANCE;
        // State 2 is STATE_BUFFERING; millisecond positions are divided by 1000 with integer
        // division, so 12,999 ms logs as 12 seconds.
        if(state == 2 ) {//缓冲
            long position=player.getCurrentPosition();
            ExoPlayer exoPlayer=player;
            // 已缓冲位置（毫秒）
            long bufferedPosition;
            bufferedPosition = exoPlayer.getBufferedPosition();
            logger.logMessage(activity,"【视频停顿探针】开始缓冲：播到 "+position/1000+" 秒，已缓冲到 "+bufferedPosition/1000+" 秒");
        }
        // State 3 is STATE_READY, which is also reached on first preparation, not only after a
        // stall.
        if(state==3){
            logger.logMessage(activity,"【视频停顿探针】恢复播放：播到 "+player.getCurrentPosition()/1000+" 秒");
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        AppLogger logger = AppLogger.INSTANCE;
        Thread thread=Thread.currentThread();
        // Names the item at activity.index and maps errorCode to its constant name, e.g. 2001
        // becomes ERROR_CODE_IO_NETWORK_CONNECTION_FAILED; unlisted codes of 1000000 or more read
        // "custom error code", all others "invalid error code".
        String message="视频播放失败："+((MediaItem) activity.playlist.get(activity.index)).uri+"\n错误："+(error.errorCode==-100?"ERROR_CODE_DISCONNECTED":error.errorCode==-6?"ERROR_CODE_NOT_SUPPORTED":error.errorCode==-4?"ERROR_CODE_PERMISSION_DENIED":error.errorCode==-3?"ERROR_CODE_BAD_VALUE":error.errorCode==-2?"ERROR_CODE_INVALID_STATE":error.errorCode==7000?"ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED":error.errorCode==7001?"ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED":error.errorCode==-110?"ERROR_CODE_CONTENT_ALREADY_PLAYING":error.errorCode==-108?"ERROR_CODE_SETUP_REQUIRED":error.errorCode==-107?"ERROR_CODE_SKIP_LIMIT_REACHED":error.errorCode==-106?"ERROR_CODE_NOT_AVAILABLE_IN_REGION":error.errorCode==-105?"ERROR_CODE_PARENTAL_CONTROL_RESTRICTED":error.errorCode==-104?"ERROR_CODE_CONCURRENT_STREAM_LIMIT":error.errorCode==-103?"ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED":error.errorCode==-102?"ERROR_CODE_AUTHENTICATION_EXPIRED":error.errorCode==-109?"ERROR_CODE_END_OF_PLAYLIST":error.errorCode==1000?"ERROR_CODE_UNSPECIFIED":error.errorCode==1001?"ERROR_CODE_REMOTE_ERROR":error.errorCode==1002?"ERROR_CODE_BEHIND_LIVE_WINDOW":error.errorCode==1003?"ERROR_CODE_TIMEOUT":error.errorCode==1004?"ERROR_CODE_FAILED_RUNTIME_CHECK":error.errorCode==2000?"ERROR_CODE_IO_UNSPECIFIED":error.errorCode==2001?"ERROR_CODE_IO_NETWORK_CONNECTION_FAILED":error.errorCode==2002?"ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT":error.errorCode==2003?"ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE":error.errorCode==2004?"ERROR_CODE_IO_BAD_HTTP_STATUS":error.errorCode==2005?"ERROR_CODE_IO_FILE_NOT_FOUND":error.errorCode==2006?"ERROR_CODE_IO_NO_PERMISSION":error.errorCode==2007?"ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED":error.errorCode==2008?"ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE":error.errorCode==3001?"ERROR_CODE_PARSING_CONTAINER_MALFORMED":error.errorCode==3002?"ERROR_CODE_PARSING_MANIFEST_MALFORMED":error.errorCode==3003?"ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED":error.errorCode==3004?"ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED":error.errorCode==4001?"ERROR_CODE_DECODER_INIT_FAILED":error.errorCode==4002?"ERROR_CODE_DECODER_QUERY_FAILED":error.errorCode==4003?"ERROR_CODE_DECODING_FAILED":error.errorCode==4004?"ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES":error.errorCode==4005?"ERROR_CODE_DECODING_FORMAT_UNSUPPORTED":error.errorCode==4006?"ERROR_CODE_DECODING_RESOURCES_RECLAIMED":error.errorCode==5001?"ERROR_CODE_AUDIO_TRACK_INIT_FAILED":error.errorCode==5002?"ERROR_CODE_AUDIO_TRACK_WRITE_FAILED":error.errorCode==5003?"ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED":error.errorCode==5004?"ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED":error.errorCode==6000?"ERROR_CODE_DRM_UNSPECIFIED":error.errorCode==6001?"ERROR_CODE_DRM_SCHEME_UNSUPPORTED":error.errorCode==6002?"ERROR_CODE_DRM_PROVISIONING_FAILED":error.errorCode==6003?"ERROR_CODE_DRM_CONTENT_ERROR":error.errorCode==6004?"ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED":error.errorCode==6005?"ERROR_CODE_DRM_DISALLOWED_OPERATION":error.errorCode==6006?"ERROR_CODE_DRM_SYSTEM_ERROR":error.errorCode==6007?"ERROR_CODE_DRM_DEVICE_REVOKED":error.errorCode==6008?"ERROR_CODE_DRM_LICENSE_EXPIRED":error.errorCode>=1000000?"custom error code":"invalid error code");
        // Passing error as the cause keeps the player's stack trace in the crash log.
        logger.logCrash(activity,thread,new java.lang.Exception(message,error));
        // Skips to the next item so one failing entry does not stop the playlist.
        activity.moveBy(1);
    }
}
