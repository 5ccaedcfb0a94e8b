package network;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * The fields of one panel request, sent as an application/x-www-form-urlencoded POST body by
 * {@link ApiClient#post(String, RequestParams)}. Built by {@link ApiClient}.
 */
public final class RequestParams {

    public final LinkedHashMap<String, String> fields = new LinkedHashMap<>();

    /** Adds a field; a null value is sent as an empty one. */
    public RequestParams add(String name, String value) {
        fields.put(name, value == null ? "" : value);
        return this;
    }

    public String get(String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    public FormBody toBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            builder.add(field.getKey(), field.getValue());
        }
        return builder.build();
    }
}
