/*
 * Request typed to UpdateInfo with no parameters of its own, only an action name decoded by
 * StringDecoder.
 */
package app.request.params;

import app.StringDecoder;
import app.version.info.UpdateInfo;
import app.net.request.BaseRequest2;

public class KeyParams extends BaseRequest2<UpdateInfo> {

    @Override
    public String getActionName() {
        return StringDecoder.decode(new byte[]{9, -98, 24, -69, 24, -118, 9, -102, 13}, new byte[]{104, -18});
    }
}
