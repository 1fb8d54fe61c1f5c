package app.media;

import androidx.media3.exoplayer.ExoPlayer;

import com.telvidex.app.PlayerActivity;

import java.util.Arrays;
import java.util.List;

public final class PlayerEventListener implements V.Q_2 {
    public final PlayerActivity activity;
    public final ExoPlayer player;
    public final MediaItem mediaItem;

    @Override
    public void p(V.P_2 value) {
    }

    @Override
    public void u() {
    }

    public PlayerEventListener(PlayerActivity playerActivity, c0.F_2 player, MediaItem mediaItem) {
        super();
        activity = playerActivity;
        this.player = player;
        this.mediaItem = mediaItem;
    }


    @Override
    public final void z(V.M_2 error) {
    }


    @Override
    public final void A(List cues) {
    }

    @Override
    public final void L(boolean flag) {
    }

    @Override
    public final void J(V.H_2 value) {
    }

    @Override
    public final void G(V.e0_2 tracks) {
        x1.G_2 it=tracks.a.listIterator(0);
        while(it.hasNext()){V.d0_2 group=(V.d0_2)it.next();if(group.b.c==2&&group.a>0){
        V.q_2 format=group.b.d[0];
        String bitrate;if(format.i>0){bitrate=(String.format("%.1fMbps",Arrays.copyOf(new Object[]{(float)format.i/1.E6f},1)));}else{bitrate="码率未知";}
        AppLogger.INSTANCE.logMessage(activity,"【视频信息】"+format.t+"x"+format.u+"，"+bitrate);
        break;}}
    }

    @Override
    public final void I(X.c_2 value) {
    }

    @Override
    public final void t(boolean flag) {
    }

    @Override
    public final void m(int width, int height) {
    }

    @Override
    public final void j(V.N_2 value) {
    }

    @Override
    public final void k(boolean flag) {
    }

    @Override
    public final void r(int value, V.S_2 first, V.S_2 second) {
    }

    @Override
    public final void n(int value) {
    }

    @Override
    public final void y(boolean flag) {
    }

    @Override
    public final void D(int value, boolean flag) {
    }

    @Override
    public final void f(V.E_2 value, int code) {
        
    }

    @Override
    public final void q(V.c0_2 value) {
        
    }

    @Override
    public final void E(float volume) {
        
    }

    @Override
    public final void B(int value, boolean flag) {
        
    }

    @Override
    public final void C(V.O_2 value) {
        
    }

    @Override
    public final void g(int value) {
        
    }

    @Override
    public final void e(int state) {
        if(state==4){activity.moveBy(1);}
        AppLogger logger = AppLogger.INSTANCE;
        if(state == 2 ) {//缓冲
            long position=((c0.F_2)player).x();
            c0.F_2 exoPlayer=(c0.F_2)player;
            exoPlayer.d0();
            // 已缓冲位置（毫秒）
            long bufferedPosition;
            bufferedPosition = exoPlayer.getBufferedPosition();
            logger.logMessage(activity,"【视频停顿探针】开始缓冲：播到 "+position/1000+" 秒，已缓冲到 "+bufferedPosition/1000+" 秒");
        }
        if(state==3){
            logger.logMessage(activity,"【视频停顿探针】恢复播放：播到 "+((c0.F_2)player).x()/1000+" 秒");
        }
    }


    @Override
    public final void b(V.h0_2 value) {
        
    }

    @Override
    public final void c(int value) {
        
    }

    @Override
    public final void d(V.J_2 value) {
        
    }

    @Override
    public final void a(V.M_2 error) {
        AppLogger logger = AppLogger.INSTANCE;
        Thread thread=Thread.currentThread();
        String message="视频播放失败："+((MediaItem) activity.playlist.get(activity.index)).uri+"\n错误："+(error.b==-100?"ERROR_CODE_DISCONNECTED":error.b==-6?"ERROR_CODE_NOT_SUPPORTED":error.b==-4?"ERROR_CODE_PERMISSION_DENIED":error.b==-3?"ERROR_CODE_BAD_VALUE":error.b==-2?"ERROR_CODE_INVALID_STATE":error.b==7000?"ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED":error.b==7001?"ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED":error.b==-110?"ERROR_CODE_CONTENT_ALREADY_PLAYING":error.b==-108?"ERROR_CODE_SETUP_REQUIRED":error.b==-107?"ERROR_CODE_SKIP_LIMIT_REACHED":error.b==-106?"ERROR_CODE_NOT_AVAILABLE_IN_REGION":error.b==-105?"ERROR_CODE_PARENTAL_CONTROL_RESTRICTED":error.b==-104?"ERROR_CODE_CONCURRENT_STREAM_LIMIT":error.b==-103?"ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED":error.b==-102?"ERROR_CODE_AUTHENTICATION_EXPIRED":error.b==-109?"ERROR_CODE_END_OF_PLAYLIST":error.b==1000?"ERROR_CODE_UNSPECIFIED":error.b==1001?"ERROR_CODE_REMOTE_ERROR":error.b==1002?"ERROR_CODE_BEHIND_LIVE_WINDOW":error.b==1003?"ERROR_CODE_TIMEOUT":error.b==1004?"ERROR_CODE_FAILED_RUNTIME_CHECK":error.b==2000?"ERROR_CODE_IO_UNSPECIFIED":error.b==2001?"ERROR_CODE_IO_NETWORK_CONNECTION_FAILED":error.b==2002?"ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT":error.b==2003?"ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE":error.b==2004?"ERROR_CODE_IO_BAD_HTTP_STATUS":error.b==2005?"ERROR_CODE_IO_FILE_NOT_FOUND":error.b==2006?"ERROR_CODE_IO_NO_PERMISSION":error.b==2007?"ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED":error.b==2008?"ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE":error.b==3001?"ERROR_CODE_PARSING_CONTAINER_MALFORMED":error.b==3002?"ERROR_CODE_PARSING_MANIFEST_MALFORMED":error.b==3003?"ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED":error.b==3004?"ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED":error.b==4001?"ERROR_CODE_DECODER_INIT_FAILED":error.b==4002?"ERROR_CODE_DECODER_QUERY_FAILED":error.b==4003?"ERROR_CODE_DECODING_FAILED":error.b==4004?"ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES":error.b==4005?"ERROR_CODE_DECODING_FORMAT_UNSUPPORTED":error.b==4006?"ERROR_CODE_DECODING_RESOURCES_RECLAIMED":error.b==5001?"ERROR_CODE_AUDIO_TRACK_INIT_FAILED":error.b==5002?"ERROR_CODE_AUDIO_TRACK_WRITE_FAILED":error.b==5003?"ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED":error.b==5004?"ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED":error.b==6000?"ERROR_CODE_DRM_UNSPECIFIED":error.b==6001?"ERROR_CODE_DRM_SCHEME_UNSUPPORTED":error.b==6002?"ERROR_CODE_DRM_PROVISIONING_FAILED":error.b==6003?"ERROR_CODE_DRM_CONTENT_ERROR":error.b==6004?"ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED":error.b==6005?"ERROR_CODE_DRM_DISALLOWED_OPERATION":error.b==6006?"ERROR_CODE_DRM_SYSTEM_ERROR":error.b==6007?"ERROR_CODE_DRM_DEVICE_REVOKED":error.b==6008?"ERROR_CODE_DRM_LICENSE_EXPIRED":error.b>=1000000?"custom error code":"invalid error code");
        logger.logCrash(activity,thread,new java.lang.Exception(message,error));
        activity.moveBy(1);
    }
}
