package http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback of a request whose final (redirected) URL is what the caller wants.
 */
public interface RedirectCallback extends Callback {

    /**
     * The answer; response.request().url() is the URL after redirects.
     */
    void onRedirect(Response response);

    void onFailure(IOException exception);

    @Override
    default void onResponse(Call call, Response response) {
        onRedirect(response);
    }

    @Override
    default void onFailure(Call call, IOException exception) {
        onFailure(exception);
    }
}
