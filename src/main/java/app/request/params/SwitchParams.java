/*
 * Request typed to Boolean that copies the login token from LoginManager into creatorId when it is
 * built. setToolId returns the same object, so callers can chain it before sending.
 */
package app.request.params;

import app.StringDecoder;
import app.common.account.LoginManager;
import app.net.request.BaseRequest2;

/**
 * <工具下载>
 */
public class SwitchParams extends BaseRequest2<Boolean> {

    public SwitchParams() {
        params.creatorId = LoginManager.getInstance().getToken();
    }

    @Override
    public String getActionName() {
        return StringDecoder.decode(new byte[]{-92, -87, -75, -118, -78, -80, -79, -70, -83}, new byte[]{-59, -39});
    }

    public SwitchParams setToolId(String toolId) {
        params.toolId = toolId;
        return this;
    }
}
