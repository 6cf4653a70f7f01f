package com.bridenia.qtauth.services;

import android.app.Application;
import android.preference.PreferenceManager;
import app.auth.AuthApp;
import com.bridenia.prothomalo.format.CookieConstants;
import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashSet;

public class SetCookieInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The response is returned unchanged; the Set-Cookie values collected below are kept in
        // the default preferences, where PollLoginActivity reads them.
        Response response = chain.proceed(chain.request());

        // add cookies from response
        if (!response.headers("Set-Cookie").isEmpty()) {
            HashSet<String> cookies = new HashSet<>();
            for (String header : response.headers("Set-Cookie")) {
                cookies.add(header);
            }
            Application app = AuthApp.Companion.getApplication();
            if (app != null) {
                PreferenceManager.getDefaultSharedPreferences(app).edit()
                        .putStringSet(CookieConstants.Companion.getCookiePreferencesName(), cookies).apply();
            }
        }
        return response;
    }
}
