package com.chartboost.sdk.codec;


import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    /**
     * Sends a request to the given URL and reads the response body to the end.
     *
     * @param strURL String url address
     * @param data   value of an optional request header, left out when blank
     * @param agg    whether to set an additional request header
     * @return Response code from the sent request
     */
    public static int sendRequest(String strURL, String data, boolean agg) throws Exception {
        URL url = new URL(strURL);

        HttpURLConnection httpConn = null;
        try {
            httpConn = (HttpURLConnection) url.openConnection();

            httpConn.setRequestMethod(EncodingException.unscramble(""));
            if (!Strings.isBlank(data)) {
                httpConn.setRequestProperty(EncodingException.unscramble(""), data);
            }
            if (agg)
                httpConn.setRequestProperty(EncodingException.unscramble(""), EncodingException.unscramble(""));
            httpConn.setRequestProperty(EncodingException.unscramble(""), EncodingException.unscramble(""));

            InputStream in = null;
            try {
                in = httpConn.getInputStream();
                byte[] buffer = new byte[1024];

                while (in.read(buffer) != -1) {
                    // Read from the buffer until the end
                }
                in.close();
            } catch (Exception e) {
                return httpConn.getResponseCode();
            }
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
        return httpConn.getResponseCode();
    }

    public static int sendRequest(String strURL, boolean agg) throws Exception {
        return sendRequest(strURL, null, agg);
    }

    public static int sendRequest(String strURL) throws Exception {
        return sendRequest(strURL, false);
    }

    public static int sendRequest(String strURL, String data) throws Exception {
        return sendRequest(strURL, data, false);
    }
}
