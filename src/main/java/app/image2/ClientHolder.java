package app.image2;

import okhttp3.a0_2;

/**
 * Builds one shared client on the first getClient call and reuses it afterwards.
 */
public class ClientHolder {

    public static final ClientHolder instance=new ClientHolder();

    public a0_2 getClient(){

        if (client==null){
            client=new a0_2();
        }

        return client;
    }

    private a0_2 client;

    private ClientHolder(){}

}
