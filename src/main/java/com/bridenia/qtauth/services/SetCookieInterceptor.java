package com.bridenia.qtauth.services;

import d.c0;
import d.u;

import java.io.IOException;
import java.util.HashSet;

public class SetCookieInterceptor implements u {
    @Override
    public c0 intercept(u.a_2 chain) throws IOException {
        // The response is returned unchanged; the Set-Cookie values collected below are not kept
        // or passed on.
        c0 response = chain.a(chain.request());

        // add key from response
        if (!response.f("Set-Cookie").isEmpty()) {
            HashSet<String> key = new HashSet<>();
            for (String header : response.f("Set-Cookie")) {
                key.add(header);
            }
        }
        return response;
    }
}
