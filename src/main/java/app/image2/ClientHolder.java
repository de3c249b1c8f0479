/*
 * Lazily creates one shared OkHttpClient on the first getClient call and hands back that same
 * instance afterwards.
 */
package app.image2;

import okhttp3.OkHttpClient;

public class ClientHolder {

    public static final ClientHolder instance=new ClientHolder();

    public OkHttpClient getClient(){

        if (client==null){
            client=new OkHttpClient();
        }

        return client;
    }

    private OkHttpClient client;

    private ClientHolder(){}

}
