/*
 * Builds a form-encoded HTTP POST to a fixed URL, sends it and decodes the JSON reply into a given
 * class. Callers start with For(url), chain addParameter calls and finish with getResult. Every
 * failure, from the network through to JSON decoding, is reported as ServerNotFoundException.
 */
package elbezo.bf3stats.helpers;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import elbezo.bf3stats.exceptions.ServerNotFoundException;

public class JsonRequestBuilder {

    private static final String TAG = "JsonRequestBuilder";
    private String url;
    private HttpPost httpPost;
    private ArrayList<NameValuePair> parameters;

    /**
     * A static factory, so a request can be written as one chain:
     * For(url).addParameter(...).getResult(...).
     */
    public static JsonRequestBuilder For(String url) {
        return new JsonRequestBuilder(url);
    }

    private JsonRequestBuilder(String url) {
        this.url = url;
        this.httpPost = new HttpPost();
        this.parameters = new ArrayList<NameValuePair>();

        httpPost.addHeader("Connection", "keep-alive");
        httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.getParams().setParameter("http.protocol.expect-continue", false);
    }

    public JsonRequestBuilder addParameter(String name, String value) {
        // Parameters keep their insertion order, and a repeated name is sent twice rather than
        // replaced.
        parameters.add(new BasicNameValuePair(name, value));
        return this;
    }

    /**
     * A fresh client and POST are built on each call, so one builder can run its request more than
     * once.
     */
    public <T> T getResult(Class<T> classOfT) throws ServerNotFoundException {
        HttpClient httpClient = createHttpClient();
        HttpPost httpPost = createHttpPost();

        try {

            ResponseHandler<String> handler = new BasicResponseHandler();
            // BasicResponseHandler returns the body as a string for 2xx statuses. It throws
            // HttpResponseException, a ClientProtocolException, for statuses of 300 and above, so
            // those also end in ServerNotFoundException.
            String result = httpClient.execute(httpPost, handler);
            // The full response body goes to the debug log.
            Log.d(TAG, result);

            return JsonHelper.fromJson(result, classOfT);

        } catch (ClientProtocolException cp) {
            throw new ServerNotFoundException();
        } catch (IOException ioe) {
            throw new ServerNotFoundException();
        } catch (Exception e) {
            throw new ServerNotFoundException();
        }
    }

    private HttpClient createHttpClient() {
        HttpClient httpClient = new DefaultHttpClient();
        // Socket reads time out after 30000 ms, i.e. 30 seconds of inactivity.
        httpClient.getParams().setParameter("http.socket.timeout", 30000);
        return httpClient;
    }

    private HttpPost createHttpPost() {
        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("Connection", "keep-alive");
        httpPost.addHeader("Expect", "200,100-continue");
        httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.getParams().setParameter("http.protocol.expect-continue", false);

        // With no parameters the POST carries no entity at all.
        if (parameters.size() > 0) {
            UrlEncodedFormEntity requestEntity;
            try {
                requestEntity = new UrlEncodedFormEntity(parameters);
                httpPost.setEntity(requestEntity);
            } catch (UnsupportedEncodingException ue) {
                ue.printStackTrace();
            }
        }

        return httpPost;
    }

}
