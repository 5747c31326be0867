/*
 * List-type request for Category items whose toolId is set from the app_key string resource at
 * construction; the action name is decoded by StringDecoder.
 */
package app.request.params;

import com.ralrivia.cctool.app.App;
import com.ralrivia.danke.R;

import app.StringDecoder;
import app.model.Category;
import app.net.request.ListTypeRequest;

/**
 * <工具列表-app>
 */
public class ToolKeyParams extends ListTypeRequest<Category> {

    public ToolKeyParams() {
        params.toolId = App.getAppInstance().getString(R.string.app_key);
    }

    @Override
    public String getActionName() {
        return StringDecoder.decode(new byte[]{81, 72, 70, 76, 85, 70, 64, 80, 126, 64, 65, 93}, new byte[]{50, 41});
    }

}
