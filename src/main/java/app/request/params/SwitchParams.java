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
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public SwitchParams setToolId(String toolId) {
        params.toolId = toolId;
        return this;
    }
}
