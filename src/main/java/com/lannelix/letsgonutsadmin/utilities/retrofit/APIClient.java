package com.lannelix.letsgonutsadmin.utilities.retrofit;

import com.lannelix.letsgonutsadmin.utilities.AppConstant;

import retrofit2.Retrofit;

public class APIClient {
    private static Retrofit retrofit;

    /**
     * One client for the event server; the system property "server" replaces its base URL.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("server", AppConstant.SERVER))
                    .build();
        }
        return retrofit;
    }
}
