// Stand-in for the FFmpeg wrapper library's response handler (the wrapper is not served). The tool
// screens implement it; h calls it on the main thread: a() at the start, b(String) with each line
// ffmpeg prints, a(String) on success or c(String) on failure with all the output, then b().
package b.a.a;

public interface d {
    void a();

    void b(String line);

    void a(String output);

    void c(String output);

    void b();
}
