/*
 * Request typed to LoginInfo that sets no parameters of its own and only supplies an action name
 * decoded by StringDecoder.
 */
package app.request.params;

import app.StringDecoder;
import app.model.LoginInfo;
import app.net.request.BaseRequest2;

public class AppParams extends BaseRequest2<LoginInfo> {
    @Override
    public String getActionName() {
        return StringDecoder.decode(new byte[]{37, -95, 52, -99, 43, -74, 45, -65}, new byte[]{68, -47});
    }
}
