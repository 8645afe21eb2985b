// Stand-in for the callback of a repackaged OkHttp (package net.ralmero).
package net.ralmero;

import java.io.IOException;

public interface HttpCallback {
    void onFailure(HttpCall call, IOException e);

    void onResponse(HttpCall call, HttpResponse response);
}
