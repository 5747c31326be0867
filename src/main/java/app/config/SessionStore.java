/*
 * Request whose constructor sets params.creatorId to the login token; load sends it through
 * BaseRequest2's execute.
 */
package app.config;

import app.StringDecoder;
import app.common.account.LoginManager;
import app.net.request.BaseRequest2;
import app.tool.upload.UploadCredential;

/**
 * <上传凭证>
 */
public class SessionStore extends BaseRequest2<UploadCredential> {

    public SessionStore() {
        params.creatorId = LoginManager.getInstance().getToken();
    }

    @Override
    public String getActionName() {
        // The action name is kept as XOR-encoded bytes and decoded by StringDecoder on every call.
        return StringDecoder.decode(new byte[]{59, 113, 34, 110, 47, 101, 26, 110, 37, 100, 32}, new byte[]{78, 1});
    }

    public void load() {
        execute();
    }
}
