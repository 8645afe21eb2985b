// Stand-in for the MiMo ad SDK's video-player callbacks (a.a.a.a.a.o.a_2, obfuscated names).
package a.a.a.a.a.o;

public class a_2 {
    public interface iI11i1i_2 {
        // prepared
        void a();

        // progress: position and duration in ms
        void a(int current, int total);

        // buffering
        void b();

        // mute changed
        void b(boolean mute);

        // error
        void d();

        // replay
        void e();

        void onVideoStart();

        void onVideoEnd();

        void onVideoPause();

        void onVideoResume();
    }
}
