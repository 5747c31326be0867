/*
 * Holds a shared JSON text constant built from an empty JSONObject.
 */
package app.constants;

import org.json.JSONObject;

public class JsonConstants {

    // 空Json字符串
    public static final String EMPTY_JSON = new JSONObject().toString();
}
