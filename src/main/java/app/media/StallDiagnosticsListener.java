package app.media;

import com.telvidex.app.PlayerActivity;

public final class StallDiagnosticsListener implements d0.b_2 {
    public final PlayerActivity activity;

    public StallDiagnosticsListener(PlayerActivity playerActivity) {
        super();
        activity = playerActivity;
    }

    @Override
    public final void a(V.M_2 error) {
    }

    @Override
    public final void h(j0.v_2 value) {
    }

    @Override
    public final void c(d0.a_2 eventTime, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        AppLogger.INSTANCE.logMessage(activity,"【视频停顿探针】音频输出断粮：播到 "+eventTime.i/1000+" 秒，缓冲 "+bufferSizeMs+"ms，距上次喂数据 "+elapsedSinceLastFeedMs+"ms");
    }

    @Override
    public final void g(int value, long timeMs, d0.a_2 eventTime) {
    }

    @Override
    public final void f(c0.e value) {
    }

    @Override
    public final void i(d0.a_2 eventTime, int droppedFrames) {
        if(droppedFrames>=10){AppLogger.INSTANCE.logMessage(activity,"【视频停顿探针】解码跟不上丢 "+droppedFrames+" 帧：播到 "+eventTime.i/1000+" 秒");}
    }

    @Override
    public final void b(V.h0_2 value) {
    }

    @Override
    public final void d(d0.a_2 eventTime, j0.v_2 value) {
    }

    @Override
    public final void j(V.T_2 value, A0.d_2 detail) {
    }

    @Override
    public final void e(int value) {
    }
}
