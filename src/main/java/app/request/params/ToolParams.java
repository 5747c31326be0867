/*
 * Request typed to Boolean that copies the current login token from LoginManager into creatorId at
 * construction, so later token changes do not reach it; setToolId returns this for chaining.
 */
package app.request.params;

import app.StringDecoder;
import app.common.account.LoginManager;
import app.net.request.BaseRequest2;

/**
 * <工具收藏>
 */
public class ToolParams extends BaseRequest2<Boolean> {

    public ToolParams() {
        params.creatorId = LoginManager.getInstance().getToken();
    }

    @Override
    public String getActionName() {
        return StringDecoder.decode(new byte[]{29, -113, 12, -76, 25, -122, 63, -105, 25, -100, 23}, new byte[]{124, -1});
    }

    public ToolParams setToolId(String toolId) {
        params.toolId = toolId;
        return this;
    }

}
