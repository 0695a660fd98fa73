/*
 * Posts form-encoded requests over HTTPS to the puzzle API and holds one reply: its text, its
 * parsed JSON, the integer under "response" as status and, after fetchLevel(), a LevelInfo.
 * request() appends the client id and token to each call.
 */
package app.pelroria;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public final class ApiRequest {
    public final int clientId;
    public final String endpoint;
    public JSONObject resptJSON;
    public String respt;
    public String token = "";
    public int status = 0;
    public LevelInfo level;

    public ApiRequest(String endpoint, int clientId) {
        this.endpoint = endpoint;
        this.clientId = clientId;
    }

    public ApiRequest(String endpoint, int clientId, String token) {
        this.endpoint = endpoint;
        this.clientId = clientId;
        this.token = token;
    }

    /**
     * Sends the parameters as the body with 5-second connect and read timeouts; reply lines are
     * joined without separators, and I/O errors propagate.
     */
    public static String post(String url, String urlParameters) throws IOException {
        URL obj = new URL(url);
        HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
        con.setRequestMethod("POST");
        con.setConnectTimeout(5000);
        con.setReadTimeout(5000);
        con.setDoOutput(true);
        DataOutputStream wr = new DataOutputStream(con.getOutputStream());
        wr.writeBytes(urlParameters);
        wr.flush();
        wr.close();
        BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();

        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }
        in.close();
        return response.toString();
    }

    public boolean request(String params) {

        try {
            // Example: "mode=checkauth" with clientId 42 and token "" sends
            // "mode=checkauth&aiid=42&token=0"; a token under 2 characters is stored back as "0".
            if (params.length() > 0) params += "&";
            params += "aiid=" + clientId;
            if (token.length() < 2) token = "0";
            params += "&token=" + token;
            respt = post("https://puzzles.example/appsapi/" + endpoint, params);
            resptJSON = new JSONObject(respt);
            status = resptJSON.getInt("response");
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    public int fetchLevel(int target) {
        // Target 0 asks for a random level. Returns 0 on failure, otherwise the status, and builds
        // level only for status 1.
        String params = (target != 0) ? "mode=getlevel&id=" + target : "mode=random";
        if (!request(params)) return 0;
        try {
            if (status == 1) {
                level = new LevelInfo(resptJSON,0);
            }
            return status;
        } catch (Exception ex) {
            return 0;
        }
    }

}
