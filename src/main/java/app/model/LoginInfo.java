/*
 * Login result holding a user id and an authorization token, read from snake_case JSON keys.
 */
package app.model;

import com.alibaba.fastjson.annotation.JSONField;

public class LoginInfo {
    @JSONField(name = "user_id")
    public String userId;
    @JSONField(name = "authorization_token")
    public String authorizationToken;
}
