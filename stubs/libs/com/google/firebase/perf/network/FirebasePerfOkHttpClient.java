// Stand-in for firebase-perf's FirebasePerfOkHttpClient, which no registry serves here: it hands the
// call on to okhttp unchanged (no performance trace is recorded).
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
