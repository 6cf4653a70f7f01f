// Stand-in for play-services-analytics' HitBuilders, whose implementation artifacts no registry
// serves: screen-view and event hits built as the library's parameter maps (&t hit type, &cdN custom
// dimensions, &ec/&ea/&el event fields, campaign fields from the utm_ parameters of a URL).
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> map = new HashMap<>();

        @SuppressWarnings("unchecked")
        final T set(String name, String value) {
            if (value != null) {
                map.put(name, value);
            }
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return set("&cd" + index, dimension);
        }

        /** Reads the campaign parameters from the query of a URL (or from a bare query string). */
        public T setCampaignParamsFromUrl(String utmParams) {
            String query = utmParams == null ? "" : utmParams;
            int q = query.indexOf('?');
            Uri uri = Uri.parse("http://x/?" + (q >= 0 ? query.substring(q + 1) : query));
            set("&cc", uri.getQueryParameter("utm_content"));
            set("&cm", uri.getQueryParameter("utm_medium"));
            set("&cn", uri.getQueryParameter("utm_campaign"));
            set("&cs", uri.getQueryParameter("utm_source"));
            set("&ck", uri.getQueryParameter("utm_term"));
            set("&ci", uri.getQueryParameter("utm_id"));
            set("&gclid", uri.getQueryParameter("gclid"));
            return set("&dclid", uri.getQueryParameter("dclid"));
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }
    }
}
