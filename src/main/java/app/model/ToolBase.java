package app.model;

import java.io.Serializable;

/**
 * 接口返回实体的基类，可作为列表项
 */
public class ToolBase extends MultiItem implements Serializable {
}
