// Stand-in for the FFmpeg wrapper library's running-command handle (the wrapper is not served):
// one ffmpeg run started by h.a(String[], d).
package b.a.a;

public class i {
    Process process;
    volatile boolean finished;
    volatile boolean stopped;
}
